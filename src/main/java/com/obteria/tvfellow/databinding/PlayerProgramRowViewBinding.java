/*
 * Declares typed access to the player program row layout. It has seven public views assigned once
 * in the constructor, and six bindable values (a channel, a background image string, two Boolean
 * switches, a Localization and a ProgramEntry.Epg) held in protected fields. Each value has an
 * abstract setter left to an implementation and a getter that returns the field unchanged. The
 * inflate overloads build R.layout.player_program_row_view through inflateInternal, and the bind
 * overloads wrap a view already built from it; forms without a component fall back to
 * DataBindingUtil's default.
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obteria.com.vanek_core.model.channel.ChannelData;
import com.obteria.com.vanek_core.model.program.ProgramEntry;
import com.obteria.com.vanek_core.model.util.Localization;
import com.obteria.tvfellow.R;

public abstract class PlayerProgramRowViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView currentPlayingChannelIndicator;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ConstraintLayout gradientConstraintLayout;

  @NonNull
  public final ImageView programOverviewImageBackground;

  @NonNull
  public final TextView programOverviewTextName;

  @NonNull
  public final View selectedView;

  @NonNull
  public final TextView time;

  /**
   * Bindable fields start as null, so each getter returns null until its setter has run.
   */
  @Bindable
  protected ChannelData mChannel;

  @Bindable
  protected String mImageBackground;

  /**
   * A boxed Boolean, so it can be null as well as true or false, and its getter returns the box as
   * is.
   */
  @Bindable
  protected Boolean mIsChannelLogoVisible;

  @Bindable
  protected Localization mLocalization;

  @Bindable
  protected ProgramEntry.Epg mProgramEntry;

  @Bindable
  protected Boolean mTimeWithDate;

  /**
   * View arguments come in alphabetical order of field name, and an implementation must pass its
   * mapped slots in that order.
   */
  protected PlayerProgramRowViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView currentPlayingChannelIndicator, TextView duration,
      ConstraintLayout gradientConstraintLayout, ImageView programOverviewImageBackground,
      TextView programOverviewTextName, View selectedView, TextView time) {
    super(_bindingComponent, _root, _localFieldCount);
    this.currentPlayingChannelIndicator = currentPlayingChannelIndicator;
    this.duration = duration;
    this.gradientConstraintLayout = gradientConstraintLayout;
    this.programOverviewImageBackground = programOverviewImageBackground;
    this.programOverviewTextName = programOverviewTextName;
    this.selectedView = selectedView;
    this.time = time;
  }

  /**
   * The setters are abstract, so what a change triggers, such as dirty bits or a rebind, is up to
   * the implementation.
   */
  public abstract void setChannel(@Nullable ChannelData Channel);

  public abstract void setImageBackground(@Nullable String ImageBackground);

  public abstract void setIsChannelLogoVisible(@Nullable Boolean IsChannelLogoVisible);

  public abstract void setLocalization(@Nullable Localization Localization);

  /**
   * Takes the nested Epg type of ProgramEntry, not ProgramEntry itself.
   */
  public abstract void setProgramEntry(@Nullable ProgramEntry.Epg ProgramEntry);

  public abstract void setTimeWithDate(@Nullable Boolean TimeWithDate);

  @Nullable
  public ChannelData getChannel() {
    return mChannel;
  }

  @Nullable
  public String getImageBackground() {
    return mImageBackground;
  }

  @Nullable
  public Boolean getIsChannelLogoVisible() {
    return mIsChannelLogoVisible;
  }

  @Nullable
  public Localization getLocalization() {
    return mLocalization;
  }

  @Nullable
  public ProgramEntry.Epg getProgramEntry() {
    return mProgramEntry;
  }

  @Nullable
  public Boolean getTimeWithDate() {
    return mTimeWithDate;
  }

  @NonNull
  public static PlayerProgramRowViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerProgramRowViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root still supplies layout params but the inflated view is not
    // added to it.
    return ViewDataBinding.<PlayerProgramRowViewBinding>inflateInternal(inflater, R.layout.player_program_row_view, root, attachToRoot, component);
  }

  @NonNull
  public static PlayerProgramRowViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerProgramRowViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the layout is inflated unattached, so no container layout params are applied.
    return ViewDataBinding.<PlayerProgramRowViewBinding>inflateInternal(inflater, R.layout.player_program_row_view, null, false, component);
  }

  public static PlayerProgramRowViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlayerProgramRowViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from player_program_row_view for the cast to hold.
    return (PlayerProgramRowViewBinding)bind(component, view, R.layout.player_program_row_view);
  }
}
