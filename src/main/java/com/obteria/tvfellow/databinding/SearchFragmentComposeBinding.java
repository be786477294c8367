/*
 * Gives typed access to the views of the search_fragment_compose layout, which has the same app
 * bar, toolbar, search field and clear button as the search layout but two ComposeView hosts in
 * place of a list and error text. It carries a BaseFragment and a ProgramViewModel as bindable
 * variables. The static inflate methods inflate R.layout.search_fragment_compose and bind wraps an
 * existing view of that layout; all of them go through ViewDataBinding. The view fields are final
 * and filled once by the constructor, while storing the variables is left to a concrete subclass
 * that writes the protected fields these getters return.
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.obteria.com.vanek_core.viewmodel.all.ProgramViewModel;
import com.obteria.tvfellow.R;
import com.obteria.tvfellow.utils.BaseFragment;

public abstract class SearchFragmentComposeBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final CoordinatorLayout coordinatorRootLayout;

  @NonNull
  public final AppCompatEditText editTextSearch;

  @NonNull
  public final CollapsingToolbarLayout mainCollapsingToolbar;

  @NonNull
  public final TextView searchClearButton;

  @NonNull
  public final ComposeView statusOverlay;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Null until the subclass's setFragment stores a value; getFragment hands it back unchanged.
   */
  @Bindable
  protected BaseFragment mFragment;

  /**
   * Null until setViewmodel stores a value.
   */
  @Bindable
  protected ProgramViewModel mViewmodel;

  /**
   * Parameters follow the field order here, not the order of the views in the layout, so the
   * subclass must pass slots to match: composeView comes from slot 6 and statusOverlay from slot
   * 7, with coordinatorRootLayout, slot 0, between them.
   */
  protected SearchFragmentComposeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBarLayout, ComposeView composeView,
      CoordinatorLayout coordinatorRootLayout, AppCompatEditText editTextSearch,
      CollapsingToolbarLayout mainCollapsingToolbar, TextView searchClearButton,
      ComposeView statusOverlay, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.composeView = composeView;
    this.coordinatorRootLayout = coordinatorRootLayout;
    this.editTextSearch = editTextSearch;
    this.mainCollapsingToolbar = mainCollapsingToolbar;
    this.searchClearButton = searchClearButton;
    this.statusOverlay = statusOverlay;
    this.toolbar = toolbar;
  }

  public abstract void setFragment(@Nullable BaseFragment fragment);

  @Nullable
  public BaseFragment getFragment() {
    return mFragment;
  }

  public abstract void setViewmodel(@Nullable ProgramViewModel viewmodel);

  @Nullable
  public ProgramViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static SearchFragmentComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component; with attachToRoot false the parent only lends layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchFragmentComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.search_fragment_compose and returns the binding ViewDataBinding creates
    // for that id.
    return ViewDataBinding.<SearchFragmentComposeBinding>inflateInternal(inflater, R.layout.search_fragment_compose, root, attachToRoot, component);
  }

  @NonNull
  public static SearchFragmentComposeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchFragmentComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root gets no parent layout parameters and is not attached
    // anywhere.
    return ViewDataBinding.<SearchFragmentComposeBinding>inflateInternal(inflater, R.layout.search_fragment_compose, null, false, component);
  }

  public static SearchFragmentComposeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchFragmentComposeBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that must already be the root of an inflated search_fragment_compose layout;
    // nothing is inflated.
    return (SearchFragmentComposeBinding)bind(component, view, R.layout.search_fragment_compose);
  }
}
