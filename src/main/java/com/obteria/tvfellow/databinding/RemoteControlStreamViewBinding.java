/*
 * Holds typed references to the eleven image views of the remote_control_stream_view layout, named
 * for playback, volume, mute and program keys, and offers static factories that inflate that
 * layout or bind a view already inflated from it. The non-deprecated overloads supply
 * DataBindingUtil's default component and delegate to the deprecated ones, which pass
 * R.layout.remote_control_stream_view to ViewDataBinding. Since the fields are final and assigned
 * only in the constructor, a binding returned by any factory already holds every view.
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obteria.tvfellow.R;

public abstract class RemoteControlStreamViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView fastForward;

  @NonNull
  public final ImageView fastRewind;

  @NonNull
  public final ImageView mute;

  @NonNull
  public final ImageView pausePlay;

  @NonNull
  public final ImageView progDown;

  @NonNull
  public final ImageView progUp;

  @NonNull
  public final ImageView slowForward;

  @NonNull
  public final ImageView slowRewind;

  @NonNull
  public final ImageView stop;

  @NonNull
  public final ImageView volumeDown;

  @NonNull
  public final ImageView volumeUp;

  /**
   * Stores each view as located by the concrete subclass, in the alphabetical order of the
   * parameter list; the local field count goes unchanged to the ViewDataBinding base.
   */
  protected RemoteControlStreamViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView fastForward, ImageView fastRewind, ImageView mute,
      ImageView pausePlay, ImageView progDown, ImageView progUp, ImageView slowForward,
      ImageView slowRewind, ImageView stop, ImageView volumeDown, ImageView volumeUp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fastForward = fastForward;
    this.fastRewind = fastRewind;
    this.mute = mute;
    this.pausePlay = pausePlay;
    this.progDown = progDown;
    this.progUp = progUp;
    this.slowForward = slowForward;
    this.slowRewind = slowRewind;
    this.stop = stop;
    this.volumeDown = volumeDown;
    this.volumeUp = volumeUp;
  }

  @NonNull
  public static RemoteControlStreamViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and forwards the other arguments without changing them.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RemoteControlStreamViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view becomes a child of root; with false, root only
    // supplies layout parameters and may be null.
    return ViewDataBinding.<RemoteControlStreamViewBinding>inflateInternal(inflater, R.layout.remote_control_stream_view, root, attachToRoot, component);
  }

  @NonNull
  public static RemoteControlStreamViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RemoteControlStreamViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the caller places getRoot() into a container
    // itself.
    return ViewDataBinding.<RemoteControlStreamViewBinding>inflateInternal(inflater, R.layout.remote_control_stream_view, null, false, component);
  }

  public static RemoteControlStreamViewBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RemoteControlStreamViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast only holds for a view inflated from remote_control_stream_view.
    return (RemoteControlStreamViewBinding)bind(component, view, R.layout.remote_control_stream_view);
  }
}
