/*
 * Gives typed access to the connect_fragment layout as a data binding. It exposes no child views,
 * so callers reach only the root through the inherited getRoot. Every inflate and bind overload
 * ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with the
 * R.layout.connect_fragment id, and the library returns the concrete subclass for that layout.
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

public abstract class ConnectFragmentBinding extends ViewDataBinding {
  /**
   * Only subclasses construct it; the local field count goes straight to ViewDataBinding.
   */
  protected ConnectFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ConnectFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the app-wide default binding component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConnectFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ConnectFragmentBinding>inflateInternal(inflater, R.layout.connect_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ConnectFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConnectFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so no parent layout params apply and the
    // caller must add the root view itself.
    return ViewDataBinding.<ConnectFragmentBinding>inflateInternal(inflater, R.layout.connect_fragment, null, false, component);
  }

  public static ConnectFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ConnectFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view tree having been inflated from connect_fragment.
    return (ConnectFragmentBinding)bind(component, view, R.layout.connect_fragment);
  }
}
