/*
 * Binds the layout named by R.layout.widget_messages to a typed object. Its final fields give
 * direct access to an image, a loading progress bar, two layout containers, and the bindings of
 * two included sub-layouts. The static inflate and bind overloads follow a shared pattern: each
 * overload without a component gets the default from DataBindingUtil and delegates to a deprecated
 * overload, which passes R.layout.widget_messages to the ViewDataBinding helpers. A subclass has
 * to supply all six references through the constructor.
 */
package com.obteria.com.vanek_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obteria.com.vanek_core.R;

/**
 * Data binding for {@code layout/widget_messages.xml}.
 */
@SuppressWarnings("unchecked")
public abstract class WidgetMessagesBinding extends ViewDataBinding {
  /**
   * Holds a plain ImageView. The picture binding declares a field with the same name as an
   * ImageSwitcher instead.
   */
  @NonNull
  public final ImageView image;

  /**
   * The progress bar is exposed as a field only, and no method in this class changes its
   * visibility.
   */
  @NonNull
  public final ProgressBar imageLoadingProgressbar;

  /**
   * The subclass fills this from slot 0 of its bindings array, which is the root of the inflated
   * tree.
   */
  @NonNull
  public final LinearLayout selectorRoot;

  /**
   * Child binding for an included sub-layout, with its own views and pending-binding state.
   */
  @NonNull
  public final WidgetBottomTextViewBinding widgetBottomTextView;

  /**
   * Holds the WidgetFooterBinding of the included footer, which gives access to that binding's
   * widgetFooter and widgetFooterRoot.
   */
  @NonNull
  public final WidgetFooterBinding widgetFooterLayout;

  /**
   * Refers to the ConstraintLayout that contains the two included sub-layouts.
   */
  @NonNull
  public final ConstraintLayout widgetRoot;

  /**
   * Each of the six references is assigned once here, so every field is final and none may be
   * null.
   */
  protected WidgetMessagesBinding(Object bindingComponent, View root, int localFieldCount,
      @NonNull ImageView image, @NonNull ProgressBar imageLoadingProgressbar,
      @NonNull LinearLayout selectorRoot, @NonNull WidgetBottomTextViewBinding widgetBottomTextView,
      @NonNull WidgetFooterBinding widgetFooterLayout,
      @NonNull ConstraintLayout widgetRoot) {
    super(bindingComponent, root, localFieldCount);
    this.image = image;
    this.imageLoadingProgressbar = imageLoadingProgressbar;
    this.selectorRoot = selectorRoot;
    this.widgetBottomTextView = widgetBottomTextView;
    this.widgetFooterLayout = widgetFooterLayout;
    this.widgetRoot = widgetRoot;
  }

  /**
   * If attachToRoot is true, the inflated views are added to root as well as taking its layout
   * parameters.
   */
  @NonNull
  public static WidgetMessagesBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * All inflate overloads arrive here or at the two-argument deprecated variant, and both hand
   * R.layout.widget_messages to inflateInternal.
   */
  @Deprecated
  @NonNull
  public static WidgetMessagesBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    return ViewDataBinding.<WidgetMessagesBinding>inflateInternal(inflater, R.layout.widget_messages, root, attachToRoot, bindingComponent);
  }

  /**
   * Passes a null parent and false, so the returned tree is detached and no LayoutParams from a
   * parent are applied.
   */
  @NonNull
  public static WidgetMessagesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WidgetMessagesBinding inflate(LayoutInflater inflater, Object bindingComponent) {
    return ViewDataBinding.<WidgetMessagesBinding>inflateInternal(inflater, R.layout.widget_messages, null, false, bindingComponent);
  }

  /**
   * Wraps a view that has already been inflated, and uses the default component.
   */
  @NonNull
  public static WidgetMessagesBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Delegates to ViewDataBinding.bind and narrows the result to this type.
   */
  @Deprecated
  @NonNull
  public static WidgetMessagesBinding bind(View view, Object bindingComponent) {
    return (WidgetMessagesBinding)bind(bindingComponent, view, R.layout.widget_messages);
  }
}
