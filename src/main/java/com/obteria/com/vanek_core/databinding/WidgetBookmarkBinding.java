/*
 * Typed holder for the widget_bookmark layout. It holds a ProgressBar and an ImageSwitcher, a
 * LinearLayout and a ConstraintLayout container, and the included footer and bottom text layouts
 * as their own bindings. Unlike the banner binding it declares no variables, so callers work only
 * through the public view fields and the two child bindings. The inflate and bind overloads reach
 * ViewDataBinding.inflateInternal or bind with the widget_bookmark layout id, substituting
 * DataBindingUtil's default component when none is passed.
 */
package com.obteria.com.vanek_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obteria.com.vanek_core.R;

public abstract class WidgetBookmarkBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar imageLoadingProgressbar;

  @NonNull
  public final ImageSwitcher imageSwitcher;

  @NonNull
  public final LinearLayout selectorRoot;

  /**
   * Child binding for the included bottom text layout; its views are reached through this object.
   */
  @NonNull
  public final WidgetBottomTextViewBinding widgetBottomTextView;

  /**
   * Child binding for the included footer layout.
   */
  @NonNull
  public final WidgetFooterBinding widgetFooterLayout;

  @NonNull
  public final ConstraintLayout widgetRoot;

  /**
   * The parameter order differs from the banner binding, with the progress bar before the image
   * switcher, so a subclass must pass arguments in this order.
   */
  protected WidgetBookmarkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar imageLoadingProgressbar, ImageSwitcher imageSwitcher, LinearLayout selectorRoot,
      WidgetBottomTextViewBinding widgetBottomTextView, WidgetFooterBinding widgetFooterLayout,
      ConstraintLayout widgetRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageLoadingProgressbar = imageLoadingProgressbar;
    this.imageSwitcher = imageSwitcher;
    this.selectorRoot = selectorRoot;
    this.widgetBottomTextView = widgetBottomTextView;
    this.widgetFooterLayout = widgetFooterLayout;
    this.widgetRoot = widgetRoot;
  }

  /**
   * With a non-null root and attachToRoot false, the inflater still uses root's layout params for
   * the new views.
   */
  @NonNull
  public static WidgetBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.widget_bookmark, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static WidgetBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.widget_bookmark, root, attachToRoot, component);
  }

  /**
   * Inflates detached with no parent, so the caller adds getRoot() to a hierarchy.
   */
  @NonNull
  public static WidgetBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.widget_bookmark, null, false, component)
   */
  @NonNull
  @Deprecated
  public static WidgetBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.widget_bookmark, null, false, component);
  }

  /**
   * Wraps an already inflated view using the default component.
   */
  public static WidgetBookmarkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   *
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static WidgetBookmarkBinding bind(@NonNull View view, @Nullable Object component) {
    return (WidgetBookmarkBinding)bind(component, view, R.layout.widget_bookmark);
  }
}
