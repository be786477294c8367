/*
 * Typed holder for the views of the value_selection_view layout: two indicator images and two text
 * views under a ConstraintLayout root. Each static inflate or bind overload falls through to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id fixed. When the
 * caller gives no component, DataBindingUtil's default component is used, and the returned object
 * is a concrete subclass such as ValueSelectionViewBindingImpl, cast to this type. Callers read
 * the public view fields directly, because this class declares no binding variables.
 */
package com.obteria.com.vanek_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obteria.com.vanek_core.R;

public abstract class ValueSelectionViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView leftIndicator;

  @NonNull
  public final AppCompatTextView optionItem;

  @NonNull
  public final AppCompatTextView optionItemHeadline;

  @NonNull
  public final ImageView rightIndicator;

  @NonNull
  public final ConstraintLayout valueSelectionViewRoot;

  /**
   * Subclasses pass in the views they located. _localFieldCount tells ViewDataBinding how many
   * observed fields to track, and the fields are final, so a binding keeps the same views for its
   * whole lifetime.
   */
  protected ValueSelectionViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView leftIndicator, AppCompatTextView optionItem, AppCompatTextView optionItemHeadline,
      ImageView rightIndicator, ConstraintLayout valueSelectionViewRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftIndicator = leftIndicator;
    this.optionItem = optionItem;
    this.optionItemHeadline = optionItemHeadline;
    this.rightIndicator = rightIndicator;
    this.valueSelectionViewRoot = valueSelectionViewRoot;
  }

  /**
   * root may be null. With a non-null root and attachToRoot false, the inflater still uses root to
   * build the layout params for the new views.
   */
  @NonNull
  public static ValueSelectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.value_selection_view, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ValueSelectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.value_selection_view, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot() to a view
   * hierarchy itself.
   */
  @NonNull
  public static ValueSelectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.value_selection_view, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ValueSelectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.value_selection_view, null, false, component);
  }

  /**
   * Wraps an already inflated view instead of inflating a new one, using the default component.
   */
  public static ValueSelectionViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   *
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ValueSelectionViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library resolving value_selection_view to a subclass of this type.
    return (ValueSelectionViewBinding)bind(component, view, R.layout.value_selection_view);
  }
}
