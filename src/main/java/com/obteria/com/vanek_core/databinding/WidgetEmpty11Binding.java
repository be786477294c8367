/*
 * Binds the widget_empty_1_1 layout and exposes two of its views, a LinearLayout and a
 * ConstraintLayout, as final fields; it has no bindable variables. Every inflate overload ends in
 * inflateInternal with that layout id. bind casts the result of the base lookup for a view that is
 * already inflated. The overloads without a component pass DataBindingUtil.getDefaultComponent(),
 * so the deprecated forms that take an explicit component are where both paths meet.
 */
package com.obteria.com.vanek_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obteria.com.vanek_core.R;

public abstract class WidgetEmpty11Binding extends ViewDataBinding {
  @NonNull
  public final LinearLayout selectorRoot;

  @NonNull
  public final ConstraintLayout widgetRoot;

  /**
   * Subclasses pass views already found in the inflated tree. The base constructor keeps the root
   * and the local field count, and both views are stored as given.
   */
  protected WidgetEmpty11Binding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout selectorRoot, ConstraintLayout widgetRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectorRoot = selectorRoot;
    this.widgetRoot = widgetRoot;
  }

  @NonNull
  public static WidgetEmpty11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static WidgetEmpty11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return inflateInternal(inflater, R.layout.widget_empty_1_1, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static WidgetEmpty11Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static WidgetEmpty11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent with attachToRoot false, as in LayoutInflater, returns a tree that is not
    // attached to any parent.
    return inflateInternal(inflater, R.layout.widget_empty_1_1, null, false, bindingComponent);
  }

  @NonNull
  public static WidgetEmpty11Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  @NonNull
  public static WidgetEmpty11Binding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The base bind looks the view up by the widget_empty_1_1 id, and the cast assumes the view
    // was inflated from that layout.
    return (WidgetEmpty11Binding) bind(bindingComponent, view, R.layout.widget_empty_1_1);
  }
}
