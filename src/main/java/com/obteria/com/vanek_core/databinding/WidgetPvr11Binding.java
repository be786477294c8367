/*
 * Declares the typed view fields and two bindable model values for the widget_pvr_1_1 layout, with
 * static helpers that inflate or bind that layout into an instance. Each overload without a
 * component argument fetches DataBindingUtil.getDefaultComponent() and delegates to the deprecated
 * overload that takes one, which hands the layout id to ViewDataBinding. The setters are abstract,
 * so a concrete subclass decides how stored values reach the views.
 */
package com.obteria.com.vanek_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obteria.com.vanek_core.R;
import com.obteria.com.vanek_core.model.channel.ChannelData;
import com.obteria.com.vanek_core.model.program.ProgramEntry;

public abstract class WidgetPvr11Binding extends ViewDataBinding {
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayout selectorRoot;

  /**
   * Included layouts appear as their own binding objects, not as plain views, so their inner views
   * are reached through these fields.
   */
  @NonNull
  public final WidgetBottomTextViewBinding widgetBottomTextView;

  @NonNull
  public final WidgetFooterBinding widgetFooterLayout;

  @NonNull
  public final ConstraintLayout widgetRoot;

  /**
   * Holds whatever the subclass setter last stored, and getProgramEntry returns it unchanged, null
   * included.
   */
  @Bindable
  protected ProgramEntry.Epg mProgramEntry;

  @Bindable
  protected ChannelData mChannel;

  /**
   * Only subclasses call this, passing views already taken from the inflated layout, while
   * _localFieldCount tells the superclass how many fields it observes.
   */
  protected WidgetPvr11Binding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView list, LinearLayout selectorRoot,
      WidgetBottomTextViewBinding widgetBottomTextView, WidgetFooterBinding widgetFooterLayout,
      ConstraintLayout widgetRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
    this.selectorRoot = selectorRoot;
    this.widgetBottomTextView = widgetBottomTextView;
    this.widgetFooterLayout = widgetFooterLayout;
    this.widgetRoot = widgetRoot;
  }

  public abstract void setProgramEntry(@Nullable ProgramEntry.Epg programEntry);

  @Nullable
  public ProgramEntry.Epg getProgramEntry() {
    return mProgramEntry;
  }

  public abstract void setChannel(@Nullable ChannelData channel);

  @Nullable
  public ChannelData getChannel() {
    return mChannel;
  }

  @NonNull
  public static WidgetPvr11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetPvr11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the new view is added to root; with false, root only supplies layout
    // parameters.
    return ViewDataBinding.<WidgetPvr11Binding>inflateInternal(inflater, R.layout.widget_pvr_1_1, root, attachToRoot, component);
  }

  @NonNull
  public static WidgetPvr11Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetPvr11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is inflated detached and without parent layout parameters.
    return ViewDataBinding.<WidgetPvr11Binding>inflateInternal(inflater, R.layout.widget_pvr_1_1, null, false, component);
  }

  public static WidgetPvr11Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetPvr11Binding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from widget_pvr_1_1 and casts the result to this type.
    return (WidgetPvr11Binding)bind(component, view, R.layout.widget_pvr_1_1);
  }
}
