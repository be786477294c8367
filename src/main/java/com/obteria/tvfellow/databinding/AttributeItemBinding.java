/*
 * Typed entry point for the attribute_item layout, which exposes no view fields. The inflate
 * overloads create the tree from R.layout.attribute_item through ViewDataBinding.inflateInternal,
 * and bind wraps a view that already exists. The overloads without a component argument use
 * DataBindingUtil.getDefaultComponent().
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obteria.tvfellow.R;

public abstract class AttributeItemBinding extends ViewDataBinding {
  /**
   * Passes the component, the root and the count of observed local fields straight to
   * ViewDataBinding.
   */
  protected AttributeItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static AttributeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AttributeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Hands the attribute_item layout id, the caller's parent and the attach flag to
    // inflateInternal unchanged.
    return ViewDataBinding.<AttributeItemBinding>inflateInternal(inflater, R.layout.attribute_item, root, attachToRoot, component);
  }

  @NonNull
  public static AttributeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AttributeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and attach set to false, leaving the inflated tree detached for the
    // caller to place.
    return ViewDataBinding.<AttributeItemBinding>inflateInternal(inflater, R.layout.attribute_item, null, false, component);
  }

  public static AttributeItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AttributeItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Relies on the view having been inflated from attribute_item, the layout id the base lookup
    // uses.
    return (AttributeItemBinding)bind(component, view, R.layout.attribute_item);
  }
}
