/*
 * Declares the typed holder for the epg_matrix layout. It covers a CoordinatorLayout with app bar,
 * toolbar, search field, EPG view and Compose status overlay, plus a nested binding for an
 * included toolbar layout. It also carries three bindable variables (the fragment, a Resource and
 * the view model); the subclass supplies their setters, and the getters return the stored fields.
 * The static inflate and bind overloads all resolve to the epg_matrix layout through
 * ViewDataBinding, so callers get an instance of the subclass without naming it.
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
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.obteria.com.vanek_core.model.Resource;
import com.obteria.com.vanek_core.viewmodel.all.EpgMatrixViewModel;
import com.obteria.tvfellow.R;
import com.obteria.tvfellow.epgmatrix.EpgCustomView;
import com.obteria.tvfellow.epgmatrix.EpgMatrixFragment;

public abstract class EpgMatrixBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CoordinatorLayout coordinatorRootLayout;

  @NonNull
  public final EpgCustomView epgCustomView;

  @NonNull
  public final AppCompatEditText searchFilterEditText;

  @NonNull
  public final ComposeView statusOverlay;

  /**
   * Unlike the other fields this is a binding, not a view. The subclass invalidates it, queries it
   * and executes it together with this one.
   */
  @NonNull
  public final FloatingActionToolbarBinding timeToolbar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * These fields stay null until the matching setter runs, and the getters below return them as
   * they are.
   */
  @Bindable
  protected EpgMatrixFragment mEpgMatrixFragment;

  @Bindable
  protected Resource mResource;

  @Bindable
  protected EpgMatrixViewModel mViewmodel;

  /**
   * _localFieldCount is how many observable objects the base class tracks for this binding; the
   * subclass passes 2.
   */
  protected EpgMatrixBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, CoordinatorLayout coordinatorRootLayout,
      EpgCustomView epgCustomView, AppCompatEditText searchFilterEditText,
      ComposeView statusOverlay, FloatingActionToolbarBinding timeToolbar, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.coordinatorRootLayout = coordinatorRootLayout;
    this.epgCustomView = epgCustomView;
    this.searchFilterEditText = searchFilterEditText;
    this.statusOverlay = statusOverlay;
    this.timeToolbar = timeToolbar;
    this.toolbar = toolbar;
  }

  @NonNull
  public static EpgMatrixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EpgMatrixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<EpgMatrixBinding>inflateInternal(inflater, R.layout.epg_matrix, root, attachToRoot, component);
  }

  @NonNull
  public static EpgMatrixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EpgMatrixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a container itself.
    return ViewDataBinding.<EpgMatrixBinding>inflateInternal(inflater, R.layout.epg_matrix, null, false, component);
  }

  public static EpgMatrixBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EpgMatrixBinding bind(@NonNull View view, @Nullable Object component) {
    return (EpgMatrixBinding)bind(component, view, R.layout.epg_matrix);
  }

  public abstract void setEpgMatrixFragment(@Nullable EpgMatrixFragment epgMatrixFragment);

  @Nullable
  public EpgMatrixFragment getEpgMatrixFragment() {
    return mEpgMatrixFragment;
  }

  public abstract void setResource(@Nullable Resource resource);

  @Nullable
  public Resource getResource() {
    return mResource;
  }

  /**
   * Setting the view model is what connects the search field's text watcher to it once the pending
   * bindings execute.
   */
  public abstract void setViewmodel(@Nullable EpgMatrixViewModel viewmodel);

  @Nullable
  public EpgMatrixViewModel getViewmodel() {
    return mViewmodel;
  }
}
