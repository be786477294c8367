/*
 * Declares the binding for the recording_space_entry_view layout, exposing twelve of its views as
 * final fields. These are five TextViews, one LinearLayout and six plain Views. It declares no
 * bindable variables, so the binding only gives typed access to these views. Instances come from
 * the static inflate and bind methods, which use this layout's id and DataBindingUtil's default
 * component when none is given.
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obteria.tvfellow.R;

public abstract class RecordingSpaceEntryViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView UsedSpacePercentText;

  @NonNull
  public final LinearLayout entryBackground;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View freeSpaceLegend;

  @NonNull
  public final TextView freeSpaceText;

  /**
   * This and the other two progressSpace fields are plain Views, not a ProgressBar, so no progress
   * value can be set through their type.
   */
  @NonNull
  public final View progressSpaceFull;

  @NonNull
  public final View progressSpaceScheduled;

  @NonNull
  public final View progressSpaceUsed;

  @NonNull
  public final View scheduledSpaceLegend;

  @NonNull
  public final TextView scheduledSpaceText;

  @NonNull
  public final TextView totalSpaceText;

  @NonNull
  public final View usedSpaceLegend;

  @NonNull
  public final TextView usedSpaceText;

  /**
   * Parameters come in the same order as the fields, and a concrete subclass passes each view from
   * its slot; swapping two of the same type would still compile but attach the wrong view to a
   * field.
   */
  protected RecordingSpaceEntryViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView UsedSpacePercentText, LinearLayout entryBackground,
      View freeSpaceLegend, TextView freeSpaceText, View progressSpaceFull,
      View progressSpaceScheduled, View progressSpaceUsed, View scheduledSpaceLegend,
      TextView scheduledSpaceText, TextView totalSpaceText, View usedSpaceLegend,
      TextView usedSpaceText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.UsedSpacePercentText = UsedSpacePercentText;
    this.entryBackground = entryBackground;
    this.freeSpaceLegend = freeSpaceLegend;
    this.freeSpaceText = freeSpaceText;
    this.progressSpaceFull = progressSpaceFull;
    this.progressSpaceScheduled = progressSpaceScheduled;
    this.progressSpaceUsed = progressSpaceUsed;
    this.scheduledSpaceLegend = scheduledSpaceLegend;
    this.scheduledSpaceText = scheduledSpaceText;
    this.totalSpaceText = totalSpaceText;
    this.usedSpaceLegend = usedSpaceLegend;
    this.usedSpaceText = usedSpaceText;
  }

  @NonNull
  public static RecordingSpaceEntryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecordingSpaceEntryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RecordingSpaceEntryViewBinding>inflateInternal(inflater, R.layout.recording_space_entry_view, root, attachToRoot, component);
  }

  @NonNull
  public static RecordingSpaceEntryViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecordingSpaceEntryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and unattached; the caller adds the returned root itself.
    return ViewDataBinding.<RecordingSpaceEntryViewBinding>inflateInternal(inflater, R.layout.recording_space_entry_view, null, false, component);
  }

  public static RecordingSpaceEntryViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecordingSpaceEntryViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a general ViewDataBinding for the given layout id, so the result is
    // cast.
    return (RecordingSpaceEntryViewBinding)bind(component, view, R.layout.recording_space_entry_view);
  }
}
