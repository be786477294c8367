/*
 * Exposes the views of the recording_entry_view layout as final fields, plus six bindable inputs
 * that a subclass turns into view state. Callers get an instance from the static inflate or bind
 * factories, which pass the layout id to ViewDataBinding and DataBindingUtil. They then call the
 * abstract setters, and the subclass records what changed and schedules a rebind. Getters return
 * whatever the last setter stored, which is null until that setter has been called.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obteria.com.vanek_core.model.channel.ChannelData;
import com.obteria.com.vanek_core.model.recording.Recording;
import com.obteria.tvfellow.R;

public abstract class RecordingEntryViewBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardview;

  /**
   * This holds the binding object for the included channel_logo_or_text layout rather than a View.
   * Reach its root view through getRoot().
   */
  @NonNull
  public final ChannelLogoOrTextBinding channelTextOrLogo;

  @NonNull
  public final TextView durationText;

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
  public final TextView programOverviewTextSubname;

  @NonNull
  public final ProgressBar progressDuration;

  @NonNull
  public final Guideline progressDurationGuideline;

  @NonNull
  public final TextView pvrIndicatorTextView;

  @NonNull
  public final Barrier rightBarrier;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView seasonEpisodeText;

  /**
   * Only the subclass setters write these backing fields, so each getter below returns null until
   * its matching setter has run.
   */
  @Bindable
  protected String mPvrIndicatorText;

  @Bindable
  protected Boolean mTimeWithDate;

  @Bindable
  protected Boolean mIsChannelLogoVisible;

  @Bindable
  protected String mImageBackground;

  @Bindable
  protected Recording mProgramEntry;

  @Bindable
  protected ChannelData mChannel;

  /**
   * Stores the views that the subclass resolved. _localFieldCount tells the base class how many
   * observable slots to reserve for change listeners.
   */
  protected RecordingEntryViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardview, ChannelLogoOrTextBinding channelTextOrLogo, TextView durationText,
      ConstraintLayout gradientConstraintLayout, ProgressBar imageLoadingProgressbar,
      TextView programOverviewContextButton, ImageView programOverviewImageBackground,
      TextView programOverviewTextName, TextView programOverviewTextSubname,
      ProgressBar progressDuration, Guideline progressDurationGuideline,
      TextView pvrIndicatorTextView, Barrier rightBarrier, LinearLayout root,
      TextView seasonEpisodeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardview = cardview;
    this.channelTextOrLogo = channelTextOrLogo;
    this.durationText = durationText;
    this.gradientConstraintLayout = gradientConstraintLayout;
    this.imageLoadingProgressbar = imageLoadingProgressbar;
    this.programOverviewContextButton = programOverviewContextButton;
    this.programOverviewImageBackground = programOverviewImageBackground;
    this.programOverviewTextName = programOverviewTextName;
    this.programOverviewTextSubname = programOverviewTextSubname;
    this.progressDuration = progressDuration;
    this.progressDurationGuideline = progressDurationGuideline;
    this.pvrIndicatorTextView = pvrIndicatorTextView;
    this.rightBarrier = rightBarrier;
    this.root = root;
    this.seasonEpisodeText = seasonEpisodeText;
  }

  public abstract void setPvrIndicatorText(@Nullable String pvrIndicatorText);

  @Nullable
  public String getPvrIndicatorText() {
    return mPvrIndicatorText;
  }

  public abstract void setTimeWithDate(@Nullable Boolean timeWithDate);

  @Nullable
  public Boolean getTimeWithDate() {
    return mTimeWithDate;
  }

  public abstract void setIsChannelLogoVisible(@Nullable Boolean isChannelLogoVisible);

  @Nullable
  public Boolean getIsChannelLogoVisible() {
    return mIsChannelLogoVisible;
  }

  public abstract void setImageBackground(@Nullable String imageBackground);

  @Nullable
  public String getImageBackground() {
    return mImageBackground;
  }

  public abstract void setProgramEntry(@Nullable Recording programEntry);

  @Nullable
  public Recording getProgramEntry() {
    return mProgramEntry;
  }

  public abstract void setChannel(@Nullable ChannelData channel);

  @Nullable
  public ChannelData getChannel() {
    return mChannel;
  }

  /**
   * Inflates with the default binding component. When attachToRoot is false, root only supplies
   * layout parameters, and the caller must add getRoot() to a parent itself.
   */
  @NonNull
  public static RecordingEntryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate overload ends here and passes the fixed layout id, so the object returned always
   * matches recording_entry_view.
   */
  @NonNull
  @Deprecated
  public static RecordingEntryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RecordingEntryViewBinding>inflateInternal(inflater, R.layout.recording_entry_view, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the root view gets no parent layout parameters and is not
   * attached anywhere.
   */
  @NonNull
  public static RecordingEntryViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecordingEntryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RecordingEntryViewBinding>inflateInternal(inflater, R.layout.recording_entry_view, null, false, component);
  }

  /**
   * Wraps a view that is already inflated. The view must be the root of a recording_entry_view
   * layout, because the layout id is fixed.
   */
  public static RecordingEntryViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecordingEntryViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a ViewDataBinding, so this cast narrows it to the type callers expect.
    return (RecordingEntryViewBinding)bind(component, view, R.layout.recording_entry_view);
  }
}
