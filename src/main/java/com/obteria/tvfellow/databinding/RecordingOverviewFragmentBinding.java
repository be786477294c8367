/*
 * Exposes the views of the recording_overview_fragment layout as final fields. Callers use them to
 * drive the app bar, toolbar, swipe-to-refresh list, empty-state text and a Compose overlay
 * directly. One bindable input, an ObservableBoolean, is stored through an abstract setter that
 * the subclass implements. Instances come from the static inflate or bind factories, and each of
 * them passes the fixed layout id to ViewDataBinding or DataBindingUtil.
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.obteria.tvfellow.R;

public abstract class RecordingOverviewFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CoordinatorLayout coordinatorRootLayout;

  @NonNull
  public final TextView emptyViewText;

  @NonNull
  public final RecyclerView listRecyclerView;

  @NonNull
  public final CollapsingToolbarLayout mainCollapsingToolbar;

  /**
   * This ComposeView hosts Jetpack Compose content inside the View-based layout. The caller sets
   * its content; this binding never does.
   */
  @NonNull
  public final ComposeView statusOverlay;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Stays null until setShowFabMenu runs. getShowFabMenu returns the last value stored.
   */
  @Bindable
  protected ObservableBoolean mShowFabMenu;

  /**
   * Each field is assigned once here, from the slot array that the subclass resolved.
   */
  protected RecordingOverviewFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBarLayout, CoordinatorLayout coordinatorRootLayout,
      TextView emptyViewText, RecyclerView listRecyclerView,
      CollapsingToolbarLayout mainCollapsingToolbar, ComposeView statusOverlay,
      SwipeRefreshLayout swipeRefreshLayout, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.coordinatorRootLayout = coordinatorRootLayout;
    this.emptyViewText = emptyViewText;
    this.listRecyclerView = listRecyclerView;
    this.mainCollapsingToolbar = mainCollapsingToolbar;
    this.statusOverlay = statusOverlay;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  public abstract void setShowFabMenu(@Nullable ObservableBoolean showFabMenu);

  @Nullable
  public ObservableBoolean getShowFabMenu() {
    return mShowFabMenu;
  }

  /**
   * When attachToRoot is false, the caller must attach getRoot() itself, and root only supplies
   * layout parameters.
   */
  @NonNull
  public static RecordingOverviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecordingOverviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RecordingOverviewFragmentBinding>inflateInternal(inflater, R.layout.recording_overview_fragment, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the view is built detached and without parent layout parameters.
   */
  @NonNull
  public static RecordingOverviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecordingOverviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RecordingOverviewFragmentBinding>inflateInternal(inflater, R.layout.recording_overview_fragment, null, false, component);
  }

  /**
   * The view must be the root of an inflated recording_overview_fragment layout, because the
   * layout id is fixed.
   */
  public static RecordingOverviewFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecordingOverviewFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind returns a ViewDataBinding, so this cast narrows it to this type.
    return (RecordingOverviewFragmentBinding)bind(component, view, R.layout.recording_overview_fragment);
  }
}
