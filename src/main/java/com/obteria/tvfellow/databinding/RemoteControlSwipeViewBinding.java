/*
 * Holds typed references to the fourteen views of the remote_control_swipe_view layout and offers
 * static factories that inflate that layout or bind a view already inflated from it. The fields
 * mix three types: backKey, okKey and trackpadTextView are TextViews, gestureView, keyBorderTop
 * and separatorTouchKeys are plain Views, and the other eight are ImageViews, so a caller must use
 * the declared type of each. The non-deprecated factories supply DataBindingUtil's default
 * component and delegate to the deprecated overloads, which pass the layout id to ViewDataBinding.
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

public abstract class RemoteControlSwipeViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView backKey;

  @NonNull
  public final ImageView blueKey;

  @NonNull
  public final View gestureView;

  @NonNull
  public final ImageView greenKey;

  @NonNull
  public final ImageView homeKey;

  @NonNull
  public final ImageView infoKey;

  @NonNull
  public final View keyBorderTop;

  @NonNull
  public final TextView okKey;

  @NonNull
  public final ImageView redKey;

  @NonNull
  public final ImageView searchKey;

  @NonNull
  public final View separatorTouchKeys;

  @NonNull
  public final TextView trackpadTextView;

  @NonNull
  public final ImageView tvKey;

  @NonNull
  public final ImageView yellowKey;

  /**
   * Assigns each view as located by the concrete subclass; the local field count goes unchanged to
   * the ViewDataBinding base.
   */
  protected RemoteControlSwipeViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView backKey, ImageView blueKey, View gestureView,
      ImageView greenKey, ImageView homeKey, ImageView infoKey, View keyBorderTop, TextView okKey,
      ImageView redKey, ImageView searchKey, View separatorTouchKeys, TextView trackpadTextView,
      ImageView tvKey, ImageView yellowKey) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backKey = backKey;
    this.blueKey = blueKey;
    this.gestureView = gestureView;
    this.greenKey = greenKey;
    this.homeKey = homeKey;
    this.infoKey = infoKey;
    this.keyBorderTop = keyBorderTop;
    this.okKey = okKey;
    this.redKey = redKey;
    this.searchKey = searchKey;
    this.separatorTouchKeys = separatorTouchKeys;
    this.trackpadTextView = trackpadTextView;
    this.tvKey = tvKey;
    this.yellowKey = yellowKey;
  }

  @NonNull
  public static RemoteControlSwipeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and otherwise forwards the call unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RemoteControlSwipeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; with false, root only provides
    // layout parameters and can be null.
    return ViewDataBinding.<RemoteControlSwipeViewBinding>inflateInternal(inflater, R.layout.remote_control_swipe_view, root, attachToRoot, component);
  }

  @NonNull
  public static RemoteControlSwipeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RemoteControlSwipeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and nothing is attached, so the caller must add getRoot() to a container.
    return ViewDataBinding.<RemoteControlSwipeViewBinding>inflateInternal(inflater, R.layout.remote_control_swipe_view, null, false, component);
  }

  public static RemoteControlSwipeViewBinding bind(@NonNull View view) {
    // Binds to a view that already exists, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RemoteControlSwipeViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from remote_control_swipe_view.
    return (RemoteControlSwipeViewBinding)bind(component, view, R.layout.remote_control_swipe_view);
  }
}
