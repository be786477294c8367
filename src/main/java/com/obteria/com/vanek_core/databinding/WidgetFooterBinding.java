/*
 * Binds the layout named by R.layout.widget_footer to a typed object that exposes its two views as
 * final fields. Callers either inflate the layout through one of the static inflate overloads or
 * wrap a view that already exists with bind. Each overload that takes no component fetches the
 * default component from DataBindingUtil and passes it on to the deprecated overload that does the
 * work.
 */
package com.obteria.com.vanek_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obteria.com.vanek_core.R;

/**
 * Data binding for {@code layout/widget_footer.xml}.
 */
@SuppressWarnings("unchecked")
public abstract class WidgetFooterBinding extends ViewDataBinding {
  /**
   * Both view fields are set once in the constructor and are never reassigned, so the instances
   * they hold belong to the inflated view tree for the lifetime of the binding.
   */
  @NonNull
  public final ImageView widgetFooter;

  @NonNull
  public final ConstraintLayout widgetFooterRoot;

  /**
   * The localFieldCount argument is passed to ViewDataBinding unchanged, and the subclass that
   * calls this constructor decides its value.
   */
  protected WidgetFooterBinding(Object bindingComponent, View root, int localFieldCount,
      @NonNull ImageView widgetFooter, @NonNull ConstraintLayout widgetFooterRoot) {
    super(bindingComponent, root, localFieldCount);
    this.widgetFooter = widgetFooter;
    this.widgetFooterRoot = widgetFooterRoot;
  }

  /**
   * When attachToRoot is false, root only supplies layout parameters and the inflated views are
   * not added to it.
   */
  @NonNull
  public static WidgetFooterBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate path ends in this method or the two-argument variant, and both hand
   * R.layout.widget_footer to inflateInternal.
   */
  @Deprecated
  @NonNull
  public static WidgetFooterBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    return ViewDataBinding.<WidgetFooterBinding>inflateInternal(inflater, R.layout.widget_footer, root, attachToRoot, bindingComponent);
  }

  /**
   * Passes no parent, so no LayoutParams from a parent are applied and the returned tree is
   * detached.
   */
  @NonNull
  public static WidgetFooterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WidgetFooterBinding inflate(LayoutInflater inflater, Object bindingComponent) {
    return ViewDataBinding.<WidgetFooterBinding>inflateInternal(inflater, R.layout.widget_footer, null, false, bindingComponent);
  }

  /**
   * Wraps a view that has already been inflated instead of creating a new one.
   */
  @NonNull
  public static WidgetFooterBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WidgetFooterBinding bind(View view, Object bindingComponent) {
    // The cast relies on the library returning a binding made for R.layout.widget_footer.
    return (WidgetFooterBinding)bind(bindingComponent, view, R.layout.widget_footer);
  }
}
