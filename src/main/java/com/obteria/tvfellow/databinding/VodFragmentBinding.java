/*
 * Gives typed access to the views of the vod_fragment layout: a coordinator root, an app bar with
 * a collapsing toolbar and a toolbar, and two ComposeViews. The binding declares no variables, so
 * it only holds view references. The inflate and bind overloads without a component pass
 * DataBindingUtil.getDefaultComponent() on to the deprecated overloads, which create the binding
 * through ViewDataBinding.
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.obteria.tvfellow.R;

public abstract class VodFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final CoordinatorLayout coordinatorRootLayout;

  @NonNull
  public final CollapsingToolbarLayout mainCollapsingToolbar;

  @NonNull
  public final ComposeView statusOverlay;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The view references are final and assigned once from the views the subclass found. Callers can
   * use them right after inflation, for example to set content on composeView or statusOverlay.
   */
  protected VodFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, ComposeView composeView, CoordinatorLayout coordinatorRootLayout,
      CollapsingToolbarLayout mainCollapsingToolbar, ComposeView statusOverlay, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.composeView = composeView;
    this.coordinatorRootLayout = coordinatorRootLayout;
    this.mainCollapsingToolbar = mainCollapsingToolbar;
    this.statusOverlay = statusOverlay;
    this.toolbar = toolbar;
  }

  @NonNull
  public static VodFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated tree is added to root, and root is then the view the
    // fragment hierarchy sees.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VodFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.vod_fragment and returns its binding, which is typed by the generic
    // argument.
    return ViewDataBinding.<VodFragmentBinding>inflateInternal(inflater, R.layout.vod_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static VodFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VodFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the layout's root layout parameters are not resolved against any
    // container.
    return ViewDataBinding.<VodFragmentBinding>inflateInternal(inflater, R.layout.vod_fragment, null, false, component);
  }

  public static VodFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VodFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that is already inflated. The layout id selects the binding class, and the
    // result is cast to this type.
    return (VodFragmentBinding)bind(component, view, R.layout.vod_fragment);
  }
}
