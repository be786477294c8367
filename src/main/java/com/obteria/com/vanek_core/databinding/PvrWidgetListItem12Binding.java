package com.obteria.com.vanek_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obteria.com.vanek_core.R;

/**
 * Base binding for pvr_widget_list_item_1_2. It only exposes six views and declares no bindable
 * variables.
 */
public abstract class PvrWidgetListItem12Binding extends ViewDataBinding {
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final ImageView isNewIndicator;

  @NonNull
  public final AppCompatTextView nameText;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View separatorLine;

  @NonNull
  public final AppCompatTextView seriesText;

  @NonNull
  public final AppCompatTextView subNameText;

  /**
   * The subclass passes the views in this parameter order. Reordering these parameters requires
   * reordering the subclass's casts.
   */
  protected PvrWidgetListItem12Binding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guidelineEnd, ImageView isNewIndicator, AppCompatTextView nameText,
      View separatorLine, AppCompatTextView seriesText, AppCompatTextView subNameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guidelineEnd = guidelineEnd;
    this.isNewIndicator = isNewIndicator;
    this.nameText = nameText;
    this.separatorLine = separatorLine;
    this.seriesText = seriesText;
    this.subNameText = subNameText;
  }

  /**
   * @param inflater The LayoutInflater used to inflate the binding.
   * @param root The ViewGroup whose layout params will be used to inflate the content.
   * @param attachToRoot Whether this binding should be immediately attached to the root view.
   * @return The PvrWidgetListItem12Binding for the inflated layout.
   */
  @NonNull
  public static PvrWidgetListItem12Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @param inflater The LayoutInflater used to inflate the binding.
   * @param root The ViewGroup whose layout params will be used to inflate the content.
   * @param attachToRoot Whether this binding should be immediately attached to the root view.
   * @param component The DataBindingComponent associated with this binding.
   * @return The PvrWidgetListItem12Binding for the inflated layout.
   */
  @Deprecated
  @NonNull
  public static PvrWidgetListItem12Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast is valid only because the layout id matches this binding class.
    return (PvrWidgetListItem12Binding) ViewDataBinding.inflateInternal(inflater, R.layout.pvr_widget_list_item_1_2, root, attachToRoot, component);
  }

  /**
   * @param inflater The LayoutInflater used to inflate the binding.
   * @return The PvrWidgetListItem12Binding for the inflated layout.
   */
  @NonNull
  public static PvrWidgetListItem12Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @param inflater The LayoutInflater used to inflate the binding.
   * @param component The DataBindingComponent associated with this binding.
   * @return The PvrWidgetListItem12Binding for the inflated layout.
   */
  @Deprecated
  @NonNull
  public static PvrWidgetListItem12Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is returned detached.
    return (PvrWidgetListItem12Binding) ViewDataBinding.inflateInternal(inflater, R.layout.pvr_widget_list_item_1_2, null, false, component);
  }

  /**
   * @param view The root view of the inflated layout.
   * @return The PvrWidgetListItem12Binding bound to view.
   */
  @NonNull
  public static PvrWidgetListItem12Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @param view The root view of the inflated layout.
   * @param component The DataBindingComponent associated with this binding.
   * @return The PvrWidgetListItem12Binding bound to view.
   */
  @Deprecated
  @NonNull
  public static PvrWidgetListItem12Binding bind(@NonNull View view,
      @Nullable Object component) {
    // view must be the root of a pvr_widget_list_item_1_2 layout for the cast to hold.
    return (PvrWidgetListItem12Binding)bind(component, view, R.layout.pvr_widget_list_item_1_2);
  }
}
