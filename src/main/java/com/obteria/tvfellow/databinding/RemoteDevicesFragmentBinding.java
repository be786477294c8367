/*
 * Declares the typed view fields and bindable variables for the remote devices screen layout, plus
 * static entry points that inflate or bind that layout. The overloads without a component pass
 * DataBindingUtil's default component to the overloads that take one. Those resolve
 * R.layout.remote_devices_fragment through ViewDataBinding and return the concrete subclass. The
 * constructor only stores the view references it is given. The four variable setters are abstract,
 * and the getters return whatever the subclass last stored.
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obteria.com.vanek_core.model.Resource;
import com.obteria.com.vanek_core.viewmodel.all.ProgramViewModel;
import com.obteria.tvfellow.R;
import com.obteria.tvfellow.utils.BaseFragment;

/**
 * Each public view field is final and set once in the constructor, so it always refers to a view
 * inside the layout bound at construction.
 */
public abstract class RemoteDevicesFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CoordinatorLayout coordinatorRootLayout;

  @NonNull
  public final AppCompatEditText editTextSearchFilter;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final CollapsingToolbarLayout mainCollapsingToolbar;

  @NonNull
  public final RecyclerView programListRecyclerView;

  @NonNull
  public final ComposeView statusOverlay;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  @Bindable
  protected BaseFragment mFragment;

  @Bindable
  protected ObservableBoolean mShowFabMenu;

  @Bindable
  protected Resource mResource;

  @Bindable
  protected ProgramViewModel mViewmodel;

  /**
   * _localFieldCount tells the superclass how many observable fields the subclass tracks for
   * change callbacks.
   */
  protected RemoteDevicesFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, CoordinatorLayout coordinatorRootLayout,
      AppCompatEditText editTextSearchFilter, FloatingActionButton fab,
      CollapsingToolbarLayout mainCollapsingToolbar, RecyclerView programListRecyclerView,
      ComposeView statusOverlay, SwipeRefreshLayout swipeRefreshLayout, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.coordinatorRootLayout = coordinatorRootLayout;
    this.editTextSearchFilter = editTextSearchFilter;
    this.fab = fab;
    this.mainCollapsingToolbar = mainCollapsingToolbar;
    this.programListRecyclerView = programListRecyclerView;
    this.statusOverlay = statusOverlay;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  public abstract void setFragment(@Nullable BaseFragment fragment);

  @Nullable
  public BaseFragment getFragment() {
    return mFragment;
  }

  public abstract void setShowFabMenu(@Nullable ObservableBoolean showFabMenu);

  @Nullable
  public ObservableBoolean getShowFabMenu() {
    return mShowFabMenu;
  }

  public abstract void setResource(@Nullable Resource resource);

  @Nullable
  public Resource getResource() {
    return mResource;
  }

  public abstract void setViewmodel(@Nullable ProgramViewModel viewmodel);

  @Nullable
  public ProgramViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static RemoteDevicesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards the default component to the overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RemoteDevicesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, so the returned root belongs to no view
    // group until the caller adds it.
    return ViewDataBinding.<RemoteDevicesFragmentBinding>inflateInternal(inflater, R.layout.remote_devices_fragment, null, false, component);
  }

  @NonNull
  public static RemoteDevicesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RemoteDevicesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated root is added to root. With false, root only supplies
    // layout params.
    return ViewDataBinding.<RemoteDevicesFragmentBinding>inflateInternal(inflater, R.layout.remote_devices_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static RemoteDevicesFragmentBinding bind(@NonNull View view) {
    // Forwards the default component to the overload below.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RemoteDevicesFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to an already inflated view; the cast assumes the view came from
    // remote_devices_fragment.
    return (RemoteDevicesFragmentBinding)bind(component, view, R.layout.remote_devices_fragment);
  }
}
