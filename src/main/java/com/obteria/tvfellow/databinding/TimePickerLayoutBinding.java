/*
 * Binding for the time_picker_layout layout, exposing its time picker. Callers get an instance
 * through the static inflate or bind factories. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() on to the deprecated ones, which hand the layout id to
 * ViewDataBinding to build the concrete binding.
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obteria.tvfellow.R;

public abstract class TimePickerLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TimePicker timePicker;

  /**
   * The subclass passes the picker it found in the inflated tree and the count of observed fields.
   */
  protected TimePickerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TimePicker timePicker) {
    super(_bindingComponent, _root, _localFieldCount);
    this.timePicker = timePicker;
  }

  @NonNull
  public static TimePickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TimePickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the parent only supplies layout parameters.
    return ViewDataBinding.<TimePickerLayoutBinding>inflateInternal(inflater, R.layout.time_picker_layout, root, attachToRoot, component);
  }

  @NonNull
  public static TimePickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TimePickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and unattached; the caller adds the root to a hierarchy.
    return ViewDataBinding.<TimePickerLayoutBinding>inflateInternal(inflater, R.layout.time_picker_layout, null, false, component);
  }

  public static TimePickerLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TimePickerLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the concrete binding class, which extends this one, so the cast holds.
    return (TimePickerLayoutBinding)bind(component, view, R.layout.time_picker_layout);
  }
}
