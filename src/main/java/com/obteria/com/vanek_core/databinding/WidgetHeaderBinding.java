/*
 * Binds the layout named by R.layout.widget_header to a typed object that exposes its image, its
 * root ConstraintLayout, and a nested binding for an included sub-layout. The static inflate and
 * bind overloads work as they do for the other layout bindings: the overloads without a component
 * read the default from DataBindingUtil and delegate to the deprecated overloads that take one.
 * Because headerChannelLogo is itself a binding and not a View, a subclass has to keep it in step
 * when bindings are invalidated or executed.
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
 * Data binding for {@code layout/widget_header.xml}.
 */
@SuppressWarnings("unchecked")
public abstract class WidgetHeaderBinding extends ViewDataBinding {
  /**
   * This is a complete child binding with its own views and pending state, reached through this
   * field rather than through findViewById.
   */
  @NonNull
  public final ChannelLogoOrTextWidgetBinding headerChannelLogo;

  @NonNull
  public final ImageView widgetHeader;

  @NonNull
  public final ConstraintLayout widgetHeaderRoot;

  /**
   * The three child references are assigned only here, and the subclass takes them from the
   * bindings array it maps from the view tree.
   */
  protected WidgetHeaderBinding(Object bindingComponent, View root, int localFieldCount,
      @NonNull ChannelLogoOrTextWidgetBinding headerChannelLogo,
      @NonNull ImageView widgetHeader, @NonNull ConstraintLayout widgetHeaderRoot) {
    super(bindingComponent, root, localFieldCount);
    this.headerChannelLogo = headerChannelLogo;
    this.widgetHeader = widgetHeader;
    this.widgetHeaderRoot = widgetHeaderRoot;
  }

  /**
   * The parent root is used for layout parameters, and it also receives the inflated views when
   * attachToRoot is true.
   */
  @NonNull
  public static WidgetHeaderBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WidgetHeaderBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    return ViewDataBinding.<WidgetHeaderBinding>inflateInternal(inflater, R.layout.widget_header, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static WidgetHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passing null and false makes inflateInternal return a tree that is not attached to any parent.
   */
  @Deprecated
  @NonNull
  public static WidgetHeaderBinding inflate(LayoutInflater inflater, Object bindingComponent) {
    return ViewDataBinding.<WidgetHeaderBinding>inflateInternal(inflater, R.layout.widget_header, null, false, bindingComponent);
  }

  @NonNull
  public static WidgetHeaderBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Looks up or creates the binding for the given view under R.layout.widget_header and narrows
   * the result to this type.
   */
  @Deprecated
  @NonNull
  public static WidgetHeaderBinding bind(View view, Object bindingComponent) {
    return (WidgetHeaderBinding)bind(bindingComponent, view, R.layout.widget_header);
  }
}
