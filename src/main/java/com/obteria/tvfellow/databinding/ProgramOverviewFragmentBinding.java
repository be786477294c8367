/*
 * Typed handle for the program overview layout: it exposes the layout's views as final fields and
 * holds four bindable variables whose setters a concrete subclass implements. Static inflate and
 * bind overloads create or attach an instance for R.layout.program_overview_fragment. Each
 * overload without a component argument fetches DataBindingUtil's default component and passes it
 * to the matching deprecated overload. The getters return whatever the subclass's setter last
 * stored, so they give null until a setter has run.
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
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
import com.obteria.com.vanek_core.model.Resource;
import com.obteria.com.vanek_core.viewmodel.all.ProgramViewModel;
import com.obteria.tvfellow.R;
import com.obteria.tvfellow.utils.BaseFragment;

/**
 * Abstract, so instances are obtained through inflate or bind, which return a concrete subclass;
 * the constructor is protected for the same reason.
 */
public abstract class ProgramOverviewFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CoordinatorLayout coordinatorRootLayout;

  @NonNull
  public final AppCompatEditText editTextSearchFilter;

  @NonNull
  public final CollapsingToolbarLayout mainCollapsingToolbar;

  @NonNull
  public final AppCompatTextView noChannelsAvailableText;

  @NonNull
  public final RecyclerView programListRecyclerView;

  @NonNull
  public final ComposeView statusOverlay;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Binding of the included floating action toolbar layout rather than a plain view, so that
   * layout's own views and variables are reached through this object.
   */
  @NonNull
  public final FloatingActionToolbarBinding timeToolbar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The bindable variables are written only by the abstract setters below; the getters compute
   * nothing and just hand back the stored reference.
   */
  @Bindable
  protected BaseFragment mFragment;

  @Bindable
  protected ObservableBoolean mShowFabMenu;

  @Bindable
  protected Resource mResource;

  @Bindable
  protected ProgramViewModel mViewmodel;

  /**
   * Receives views already located by the subclass and only stores them; the count of observable
   * local fields is passed on to ViewDataBinding for its change tracking.
   */
  protected ProgramOverviewFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, CoordinatorLayout coordinatorRootLayout,
      AppCompatEditText editTextSearchFilter, CollapsingToolbarLayout mainCollapsingToolbar,
      AppCompatTextView noChannelsAvailableText, RecyclerView programListRecyclerView,
      ComposeView statusOverlay, SwipeRefreshLayout swipeRefreshLayout,
      FloatingActionToolbarBinding timeToolbar, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.coordinatorRootLayout = coordinatorRootLayout;
    this.editTextSearchFilter = editTextSearchFilter;
    this.mainCollapsingToolbar = mainCollapsingToolbar;
    this.noChannelsAvailableText = noChannelsAvailableText;
    this.programListRecyclerView = programListRecyclerView;
    this.statusOverlay = statusOverlay;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.timeToolbar = timeToolbar;
    this.toolbar = toolbar;
  }

  /**
   * Whether setting a variable schedules a rebind is left to the implementation; the base class
   * only exposes the stored value.
   */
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

  /**
   * With attachToRoot false, root only supplies layout parameters and the caller must add the
   * returned root view itself.
   */
  @NonNull
  public static ProgramOverviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProgramOverviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ProgramOverviewFragmentBinding>inflateInternal(inflater, R.layout.program_overview_fragment, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the root view gets no layout parameters from
   * a container.
   */
  @NonNull
  public static ProgramOverviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProgramOverviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ProgramOverviewFragmentBinding>inflateInternal(inflater, R.layout.program_overview_fragment, null, false, component);
  }

  /**
   * Wraps a view hierarchy already inflated from program_overview_fragment instead of inflating a
   * new one; the cast relies on the view coming from that layout.
   */
  public static ProgramOverviewFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProgramOverviewFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (ProgramOverviewFragmentBinding)bind(component, view, R.layout.program_overview_fragment);
  }
}
