/*
 * Gives typed access to the views of the search_fragment layout and carries two bindable
 * variables, a BaseFragment and a ProgramViewModel. An instance comes from one of the static
 * inflate methods, which inflate R.layout.search_fragment, or from bind, which wraps a view
 * already holding that layout; every path ends in ViewDataBinding with the same layout id. The
 * constructor receives each view already resolved, so the view fields are final and set exactly
 * once. Storing the variables is left to a concrete subclass, and the getters read back the
 * protected fields that subclass writes.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.obteria.com.vanek_core.viewmodel.all.ProgramViewModel;
import com.obteria.tvfellow.R;
import com.obteria.tvfellow.utils.BaseFragment;

public abstract class SearchFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CoordinatorLayout coordinatorRootLayout;

  @NonNull
  public final AppCompatEditText editTextSearch;

  @NonNull
  public final TextView errorTextMsg;

  @NonNull
  public final CollapsingToolbarLayout mainCollapsingToolbar;

  @NonNull
  public final RecyclerView programListRecyclerView;

  @NonNull
  public final TextView searchClearButton;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Written only through the subclass's setFragment, so it stays null until that setter has run;
   * getFragment returns it unchanged.
   */
  @Bindable
  protected BaseFragment mFragment;

  /**
   * Same contract as mFragment: null until setViewmodel stores a value.
   */
  @Bindable
  protected ProgramViewModel mViewmodel;

  /**
   * Takes the views already looked up from the inflated tree; the argument order must match the
   * field order here, because the subclass passes slots positionally. _localFieldCount goes
   * straight to ViewDataBinding.
   */
  protected SearchFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, CoordinatorLayout coordinatorRootLayout,
      AppCompatEditText editTextSearch, TextView errorTextMsg,
      CollapsingToolbarLayout mainCollapsingToolbar, RecyclerView programListRecyclerView,
      TextView searchClearButton, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.coordinatorRootLayout = coordinatorRootLayout;
    this.editTextSearch = editTextSearch;
    this.errorTextMsg = errorTextMsg;
    this.mainCollapsingToolbar = mainCollapsingToolbar;
    this.programListRecyclerView = programListRecyclerView;
    this.searchClearButton = searchClearButton;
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
  public static SearchFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component so callers need not pass one. With attachToRoot false
    // the parent only lends layout parameters and the view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.search_fragment and returns the binding that ViewDataBinding creates for
    // that layout id.
    return ViewDataBinding.<SearchFragmentBinding>inflateInternal(inflater, R.layout.search_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static SearchFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, delegating to the component overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view gets no parent layout parameters and stays detached.
    return ViewDataBinding.<SearchFragmentBinding>inflateInternal(inflater, R.layout.search_fragment, null, false, component);
  }

  public static SearchFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view instead of inflating, so the view must be the root of an inflated
    // search_fragment layout.
    return (SearchFragmentBinding)bind(component, view, R.layout.search_fragment);
  }
}
