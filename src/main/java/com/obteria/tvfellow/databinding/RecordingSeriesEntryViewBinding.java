/*
 * Declares the binding for the recording_series_entry_view layout. It holds the layout's views as
 * final fields, the included channel_logo_or_text layout as a nested ChannelLogoOrTextBinding, and
 * a bindable RecordingSeries variable. The constructor only stores what a concrete subclass passes
 * in. The subclass also implements setSeries, while getSeries reads the same mSeries field back.
 * Instances come from the static inflate and bind methods, which use this layout's id and
 * DataBindingUtil's default component when none is given.
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obteria.com.vanek_core.model.recording.RecordingSeries;
import com.obteria.tvfellow.R;

public abstract class RecordingSeriesEntryViewBinding extends ViewDataBinding {
  @NonNull
  public final ChannelLogoOrTextBinding channelTextOrLogo;

  @NonNull
  public final TextView episodeCountText;

  @NonNull
  public final ConstraintLayout gradientConstraintLayout;

  @NonNull
  public final ProgressBar imageLoadingProgressbar;

  @NonNull
  public final TextView lastEpisodeDateText;

  @NonNull
  public final TextView newCountText;

  @NonNull
  public final ImageView programOverviewImageBackground;

  @NonNull
  public final TextView programOverviewTextName;

  /**
   * Written by the subclass's setSeries and read by getSeries; it is null until a series is set.
   */
  @Bindable
  protected RecordingSeries mSeries;

  protected RecordingSeriesEntryViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ChannelLogoOrTextBinding channelTextOrLogo, TextView episodeCountText,
      ConstraintLayout gradientConstraintLayout, ProgressBar imageLoadingProgressbar,
      TextView lastEpisodeDateText, TextView newCountText, ImageView programOverviewImageBackground,
      TextView programOverviewTextName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.channelTextOrLogo = channelTextOrLogo;
    this.episodeCountText = episodeCountText;
    this.gradientConstraintLayout = gradientConstraintLayout;
    this.imageLoadingProgressbar = imageLoadingProgressbar;
    this.lastEpisodeDateText = lastEpisodeDateText;
    this.newCountText = newCountText;
    this.programOverviewImageBackground = programOverviewImageBackground;
    this.programOverviewTextName = programOverviewTextName;
  }

  /**
   * RecordingSeriesEntryViewBindingImpl implements this by storing the argument in mSeries.
   */
  public abstract void setSeries(@Nullable RecordingSeries series);

  @Nullable
  public RecordingSeries getSeries() {
    // Returns null until setSeries has been called with a series.
    return mSeries;
  }

  @NonNull
  public static RecordingSeriesEntryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecordingSeriesEntryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated root is added to root; the binding is returned either
    // way.
    return ViewDataBinding.<RecordingSeriesEntryViewBinding>inflateInternal(inflater, R.layout.recording_series_entry_view, root, attachToRoot, component);
  }

  @NonNull
  public static RecordingSeriesEntryViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecordingSeriesEntryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root gets no layout parameters from one and is left unattached for the
    // caller to add.
    return ViewDataBinding.<RecordingSeriesEntryViewBinding>inflateInternal(inflater, R.layout.recording_series_entry_view, null, false, component);
  }

  public static RecordingSeriesEntryViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecordingSeriesEntryViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a general ViewDataBinding for the given layout id, so the result is
    // cast to this type.
    return (RecordingSeriesEntryViewBinding)bind(component, view, R.layout.recording_series_entry_view);
  }
}
