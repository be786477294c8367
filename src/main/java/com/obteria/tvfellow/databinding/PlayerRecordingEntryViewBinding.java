/*
 * Exposes the five views of R.layout.player_recording_entry_view: a channel indicator text, an
 * image, name and start-time texts, and a selection view. It also provides static factories that
 * create or attach a binding for that layout. Every factory routes to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the same layout id, using
 * DataBindingUtil.getDefaultComponent() when no component is given.
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obteria.tvfellow.R;

public abstract class PlayerRecordingEntryViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView currentPlayingChannelIndicator;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView programOverviewTextName;

  @NonNull
  public final TextView programOverviewTextStartTime;

  /**
   * Typed as a plain View, so widget-specific calls need a cast.
   */
  @NonNull
  public final View selectedView;

  /**
   * Subclasses pass the views in this order. Three of them are TextViews, so swapping two would
   * still compile but point fields at the wrong views.
   */
  protected PlayerRecordingEntryViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView currentPlayingChannelIndicator, ImageView imageView,
      TextView programOverviewTextName, TextView programOverviewTextStartTime, View selectedView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.currentPlayingChannelIndicator = currentPlayingChannelIndicator;
    this.imageView = imageView;
    this.programOverviewTextName = programOverviewTextName;
    this.programOverviewTextStartTime = programOverviewTextStartTime;
    this.selectedView = selectedView;
  }

  @NonNull
  public static PlayerRecordingEntryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the parent's layout parameters; attachToRoot decides whether the new view is also
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerRecordingEntryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PlayerRecordingEntryViewBinding>inflateInternal(inflater, R.layout.player_recording_entry_view, root, attachToRoot, component);
  }

  @NonNull
  public static PlayerRecordingEntryViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerRecordingEntryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent with attachToRoot false, so the view is created detached.
    return ViewDataBinding.<PlayerRecordingEntryViewBinding>inflateInternal(inflater, R.layout.player_recording_entry_view, null, false, component);
  }

  public static PlayerRecordingEntryViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlayerRecordingEntryViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id chooses which binding class is built for the view, and the cast expects that
    // class to be a subclass of this type.
    return (PlayerRecordingEntryViewBinding)bind(component, view, R.layout.player_recording_entry_view);
  }
}
