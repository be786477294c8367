/*
 * Declares the views of the widget_pvr_space_1_1 layout as final fields, among them three progress
 * bars, two label and value text pairs, two guidelines and the included footer and bottom text
 * bindings, plus two bindable model values. A concrete subclass supplies the views through the
 * protected constructor and implements the two abstract setters, and the getters return whatever
 * those setters last stored. The static inflate and bind helpers fetch the default component when
 * none is passed and route to the deprecated overloads, which hand the layout id to
 * ViewDataBinding.
 */
package com.obteria.com.vanek_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obteria.com.vanek_core.R;
import com.obteria.com.vanek_core.model.channel.ChannelData;
import com.obteria.com.vanek_core.model.program.ProgramEntry;

public abstract class WidgetPvrSpace11Binding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final AppCompatTextView freeLabel;

  @NonNull
  public final AppCompatTextView freeValue;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ProgressBar pvrProgressFree;

  @NonNull
  public final ProgressBar pvrProgressUsed;

  @NonNull
  public final ProgressBar pvrProrgessPlaned;

  @NonNull
  public final AppCompatTextView scheduledLabel;

  @NonNull
  public final AppCompatTextView scheduledValue;

  @NonNull
  public final LinearLayout selectorRoot;

  /**
   * Included layouts are exposed as binding objects, so their own views are reached through these
   * fields rather than directly.
   */
  @NonNull
  public final WidgetBottomTextViewBinding widgetBottomTextView;

  @NonNull
  public final WidgetFooterBinding widgetFooterLayout;

  @NonNull
  public final ConstraintLayout widgetRoot;

  /**
   * Read back by getProgramEntry exactly as the subclass setter stored it, and may be null.
   */
  @Bindable
  protected ProgramEntry.Epg mProgramEntry;

  @Bindable
  protected ChannelData mChannel;

  /**
   * Arguments arrive in the same order as the fields, sorted by name. Several share a type, such
   * as the three ProgressBars and four AppCompatTextViews, so a swapped argument would still
   * compile and bind the wrong view.
   */
  protected WidgetPvrSpace11Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout, AppCompatTextView freeLabel, AppCompatTextView freeValue,
      Guideline guidelineEnd, Guideline guidelineStart, ProgressBar pvrProgressFree,
      ProgressBar pvrProgressUsed, ProgressBar pvrProrgessPlaned, AppCompatTextView scheduledLabel,
      AppCompatTextView scheduledValue, LinearLayout selectorRoot,
      WidgetBottomTextViewBinding widgetBottomTextView, WidgetFooterBinding widgetFooterLayout,
      ConstraintLayout widgetRoot) {
    // The superclass is set up first so the base binding exists before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.freeLabel = freeLabel;
    this.freeValue = freeValue;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.pvrProgressFree = pvrProgressFree;
    this.pvrProgressUsed = pvrProgressUsed;
    this.pvrProrgessPlaned = pvrProrgessPlaned;
    this.scheduledLabel = scheduledLabel;
    this.scheduledValue = scheduledValue;
    this.selectorRoot = selectorRoot;
    this.widgetBottomTextView = widgetBottomTextView;
    this.widgetFooterLayout = widgetFooterLayout;
    this.widgetRoot = widgetRoot;
  }

  /**
   * Abstract, so the subclass decides whether storing a value also schedules a rebind.
   */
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
  public static WidgetPvrSpace11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetPvrSpace11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout is fixed by id. With attachToRoot true, the new view is added to root; with
    // false, root only supplies layout parameters.
    return ViewDataBinding.<WidgetPvrSpace11Binding>inflateInternal(inflater, R.layout.widget_pvr_space_1_1, root, attachToRoot, component);
  }

  @NonNull
  public static WidgetPvrSpace11Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetPvrSpace11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the view starts detached and without parent layout parameters.
    return ViewDataBinding.<WidgetPvrSpace11Binding>inflateInternal(inflater, R.layout.widget_pvr_space_1_1, null, false, component);
  }

  public static WidgetPvrSpace11Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetPvrSpace11Binding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from widget_pvr_space_1_1 and casts the result to this type.
    return (WidgetPvrSpace11Binding)bind(component, view, R.layout.widget_pvr_space_1_1);
  }
}
