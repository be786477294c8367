/*
 * Declares typed access to the player program entry layout. It has seven public fields, one of
 * them the nested channel_logo_or_text binding, each assigned once in the constructor, and it
 * holds no bindable values. The inflate overloads pass R.layout.player_program_entry_view to
 * inflateInternal, with or without a parent and attach flag. The bind overloads wrap a view
 * already built from that layout, and the forms without a component use DataBindingUtil's default.
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obteria.tvfellow.R;

public abstract class PlayerProgramEntryViewBinding extends ViewDataBinding {
  /**
   * This is a binding rather than a view: its root sits inside this layout, and the implementation
   * runs its pending work from its own executeBindings.
   */
  @NonNull
  public final ChannelLogoOrTextBinding channelTextOrLogo;

  @NonNull
  public final TextView currentPlayingChannelIndicator;

  @NonNull
  public final TextView programOverviewTextChannelSorter;

  @NonNull
  public final TextView programOverviewTextName;

  @NonNull
  public final TextView programOverviewTextStartTime;

  /**
   * Filled from slot 0 of the mapped views, the layout's outermost ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final View selectedView;

  /**
   * Arguments arrive in alphabetical order of field name, not layout order, and the implementation
   * passes each mapped slot into its position here.
   */
  protected PlayerProgramEntryViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ChannelLogoOrTextBinding channelTextOrLogo,
      TextView currentPlayingChannelIndicator, TextView programOverviewTextChannelSorter,
      TextView programOverviewTextName, TextView programOverviewTextStartTime,
      ConstraintLayout root, View selectedView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.channelTextOrLogo = channelTextOrLogo;
    this.currentPlayingChannelIndicator = currentPlayingChannelIndicator;
    this.programOverviewTextChannelSorter = programOverviewTextChannelSorter;
    this.programOverviewTextName = programOverviewTextName;
    this.programOverviewTextStartTime = programOverviewTextStartTime;
    this.root = root;
    this.selectedView = selectedView;
  }

  @NonNull
  public static PlayerProgramEntryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerProgramEntryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated view is added to root; when false, root only supplies
    // layout params.
    return ViewDataBinding.<PlayerProgramEntryViewBinding>inflateInternal(inflater, R.layout.player_program_entry_view, root, attachToRoot, component);
  }

  @NonNull
  public static PlayerProgramEntryViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerProgramEntryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the layout is inflated unattached, so no container layout params are applied.
    return ViewDataBinding.<PlayerProgramEntryViewBinding>inflateInternal(inflater, R.layout.player_program_entry_view, null, false, component);
  }

  public static PlayerProgramEntryViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlayerProgramEntryViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from player_program_entry_view for the cast to hold.
    return (PlayerProgramEntryViewBinding)bind(component, view, R.layout.player_program_entry_view);
  }
}
