/*
 * Holds the views and bindable values for one program entry cell built from the
 * program_entry_view_constraint layout, plus static factories that inflate or bind that layout.
 * The implementing class finds the views and hands them to the constructor, which stores them in
 * final fields. The implementing class's setters write the five bindable values into protected
 * fields, and its binding pass reads them back. Getters only return the last stored value. The
 * factory overloads without a component argument pass DataBindingUtil's default component to the
 * deprecated overloads, which do the actual work.
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obteria.com.vanek_core.model.channel.ChannelData;
import com.obteria.com.vanek_core.model.program.ProgramEntry;
import com.obteria.tvfellow.R;

public abstract class ProgramEntryViewConstraintBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardview;

  @NonNull
  public final CardView cellbackground;

  @NonNull
  public final ChannelLogoOrTextBinding channelTextOrLogo;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ConstraintLayout gradientConstraintLayout;

  @NonNull
  public final ProgressBar imageLoadingProgressbar;

  @NonNull
  public final TextView programOverviewContextButton;

  @NonNull
  public final ImageView programOverviewImageBackground;

  @NonNull
  public final TextView programOverviewTextName;

  @NonNull
  public final ProgressBar progressDuration;

  @NonNull
  public final Guideline progressDurationGuideline;

  @NonNull
  public final TextView pvrIndicatorTextView;

  /**
   * Top-level LinearLayout of the cell, handed in from binding slot 0 by the implementing class.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView time;

  /**
   * Null counts as false when the logo visibility is worked out, so a null value hides the channel
   * logo.
   */
  @Bindable
  protected Boolean mIsChannelLogoVisible;

  /**
   * Drives the name-dependent visibility, progress, duration text, recording card and formatted
   * time of the cell.
   */
  @Bindable
  protected ProgramEntry.Epg mProgramEntry;

  @Bindable
  protected ChannelData mChannel;

  @Bindable
  protected Boolean mTimeWithDate;

  @Bindable
  protected String mImageBackground;

  /**
   * _localFieldCount is the number of observable slots the superclass tracks; the implementing
   * class passes 1, for the included channel binding.
   */
  protected ProgramEntryViewConstraintBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView cardview, CardView cellbackground,
      ChannelLogoOrTextBinding channelTextOrLogo, TextView duration,
      ConstraintLayout gradientConstraintLayout, ProgressBar imageLoadingProgressbar,
      TextView programOverviewContextButton, ImageView programOverviewImageBackground,
      TextView programOverviewTextName, ProgressBar progressDuration,
      Guideline progressDurationGuideline, TextView pvrIndicatorTextView, LinearLayout root,
      TextView time) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardview = cardview;
    this.cellbackground = cellbackground;
    this.channelTextOrLogo = channelTextOrLogo;
    this.duration = duration;
    this.gradientConstraintLayout = gradientConstraintLayout;
    this.imageLoadingProgressbar = imageLoadingProgressbar;
    this.programOverviewContextButton = programOverviewContextButton;
    this.programOverviewImageBackground = programOverviewImageBackground;
    this.programOverviewTextName = programOverviewTextName;
    this.progressDuration = progressDuration;
    this.progressDurationGuideline = progressDurationGuideline;
    this.pvrIndicatorTextView = pvrIndicatorTextView;
    this.root = root;
    this.time = time;
  }

  /**
   * The implementation stores the value, marks it dirty and schedules a rebind, so views change on
   * the next binding pass rather than at once.
   */
  public abstract void setIsChannelLogoVisible(@Nullable Boolean isChannelLogoVisible);

  @Nullable
  public Boolean getIsChannelLogoVisible() {
    return mIsChannelLogoVisible;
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

  public abstract void setTimeWithDate(@Nullable Boolean timeWithDate);

  @Nullable
  public Boolean getTimeWithDate() {
    return mTimeWithDate;
  }

  public abstract void setImageBackground(@Nullable String imageBackground);

  @Nullable
  public String getImageBackground() {
    return mImageBackground;
  }

  /**
   * Inflates with the default binding component; attachToRoot has the usual LayoutInflater
   * meaning, and when it is false root only supplies layout parameters.
   */
  @NonNull
  public static ProgramEntryViewConstraintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ProgramEntryViewConstraintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by resource id and returns the binding created for it,
    // typed as this class.
    return ViewDataBinding.<ProgramEntryViewConstraintBinding>inflateInternal(inflater, R.layout.program_entry_view_constraint, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the result is not attached and gets no parent layout parameters.
   */
  @NonNull
  public static ProgramEntryViewConstraintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ProgramEntryViewConstraintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ProgramEntryViewConstraintBinding>inflateInternal(inflater, R.layout.program_entry_view_constraint, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  public static ProgramEntryViewConstraintBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProgramEntryViewConstraintBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id is passed so that the binding class matching this layout is created for the
    // view.
    return (ProgramEntryViewConstraintBinding)bind(component, view, R.layout.program_entry_view_constraint);
  }
}
