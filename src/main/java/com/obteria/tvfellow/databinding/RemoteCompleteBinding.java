/*
 * Declares the binding for the remote_complete layout. It exposes the root CoordinatorLayout plus
 * an AppBarLayout, Toolbar, TabLayout and ViewPager as final fields, and a bindable
 * RemoteViewModel variable. The constructor stores the views that a concrete subclass pulls from
 * the inflated layout. setViewmodel is left to that subclass, while getViewmodel reads mViewmodel.
 * Static inflate and bind methods use this layout's id and DataBindingUtil's default component
 * when none is passed.
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.obteria.com.vanek_core.viewmodel.mobile.RemoteViewModel;
import com.obteria.tvfellow.R;

public abstract class RemoteCompleteBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CoordinatorLayout coordinatorRootLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager viewpager;

  @Bindable
  protected RemoteViewModel mViewmodel;

  protected RemoteCompleteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, CoordinatorLayout coordinatorRootLayout, TabLayout tabLayout,
      Toolbar toolbar, ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.coordinatorRootLayout = coordinatorRootLayout;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewpager = viewpager;
  }

  /**
   * Each of RemoteCompleteBindingImpl, RemoteCompleteBindingSw600dpLandImpl and
   * RemoteCompleteBindingSw820dpLandImpl only stores the argument in mViewmodel.
   */
  public abstract void setViewmodel(@Nullable RemoteViewModel viewmodel);

  @Nullable
  public RemoteViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static RemoteCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RemoteCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RemoteCompleteBinding>inflateInternal(inflater, R.layout.remote_complete, root, attachToRoot, component);
  }

  @NonNull
  public static RemoteCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RemoteCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and unattached; the caller must add the returned root.
    return ViewDataBinding.<RemoteCompleteBinding>inflateInternal(inflater, R.layout.remote_complete, null, false, component);
  }

  public static RemoteCompleteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RemoteCompleteBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a general ViewDataBinding for this layout id, so the result is cast.
    return (RemoteCompleteBinding)bind(component, view, R.layout.remote_complete);
  }
}
