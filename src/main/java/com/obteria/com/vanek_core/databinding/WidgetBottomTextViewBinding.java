/*
 * Typed holder for the widget_bottom_text_view layout, with an upper and a bottom
 * AppCompatTextView under a ConstraintLayout root. The banner and bookmark bindings each hold one
 * of these for their included copy of the layout. It can also be inflated or bound on its own
 * through the static overloads. These route to ViewDataBinding.inflateInternal or bind with this
 * layout id, using the default component when none is given.
 */
package com.obteria.com.vanek_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obteria.com.vanek_core.R;

public abstract class WidgetBottomTextViewBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView bottomText;

  @NonNull
  public final AppCompatTextView upperText;

  @NonNull
  public final ConstraintLayout widgetBottomTextRoot;

  /**
   * The constructor takes bottomText before upperText, so a subclass must match this order or the
   * two text views swap.
   */
  protected WidgetBottomTextViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView bottomText, AppCompatTextView upperText,
      ConstraintLayout widgetBottomTextRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomText = bottomText;
    this.upperText = upperText;
    this.widgetBottomTextRoot = widgetBottomTextRoot;
  }

  /**
   * root may be null; with attachToRoot false, a non-null root still supplies layout params.
   */
  @NonNull
  public static WidgetBottomTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.widget_bottom_text_view, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static WidgetBottomTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.widget_bottom_text_view, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the caller adds getRoot() to a hierarchy.
   */
  @NonNull
  public static WidgetBottomTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.widget_bottom_text_view, null, false, component)
   */
  @NonNull
  @Deprecated
  public static WidgetBottomTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.widget_bottom_text_view, null, false, component);
  }

  /**
   * Wraps an existing view of this layout using the default component.
   */
  public static WidgetBottomTextViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   *
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static WidgetBottomTextViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id resolving to a subclass of this type.
    return (WidgetBottomTextViewBinding)bind(component, view, R.layout.widget_bottom_text_view);
  }
}
