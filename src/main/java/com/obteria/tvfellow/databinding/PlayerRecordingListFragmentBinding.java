/*
 * Gives typed access to the three views of R.layout.player_recording_list_fragment: a
 * RecyclerView, a ComposeView status overlay and the SwipeRefreshLayout. Static factories inflate
 * that layout or bind an existing view of it. All factories end in ViewDataBinding.inflateInternal
 * or bind with this layout id, and those without a component pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obteria.tvfellow.R;

public abstract class PlayerRecordingListFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView listRecyclerView;

  @NonNull
  public final ComposeView statusOverlay;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Stores the views the subclass supplies, in the order list, overlay, refresh layout. The local
   * field count goes unchanged to ViewDataBinding.
   */
  protected PlayerRecordingListFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView listRecyclerView, ComposeView statusOverlay,
      SwipeRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listRecyclerView = listRecyclerView;
    this.statusOverlay = statusOverlay;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @NonNull
  public static PlayerRecordingListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. The view joins root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerRecordingListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The other inflate forms route either here or to the parentless overload below.
    return ViewDataBinding.<PlayerRecordingListFragmentBinding>inflateInternal(inflater, R.layout.player_recording_list_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static PlayerRecordingListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerRecordingListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root is detached and has no parent layout parameters.
    return ViewDataBinding.<PlayerRecordingListFragmentBinding>inflateInternal(inflater, R.layout.player_recording_list_fragment, null, false, component);
  }

  public static PlayerRecordingListFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlayerRecordingListFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from player_recording_list_fragment. The cast relies on the layout
    // id picking this binding's subclass.
    return (PlayerRecordingListFragmentBinding)bind(component, view, R.layout.player_recording_list_fragment);
  }
}
