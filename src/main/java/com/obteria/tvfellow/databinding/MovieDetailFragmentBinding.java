/*
 * Binds the movie_detail_fragment layout to a MovieDetailViewModel. It holds typed references to
 * the layout's sixteen views plus the current view model, and it provides static inflate and bind
 * entry points. The view model sits in the @Bindable field mViewmodel. Only the concrete subclass
 * writes that field, through setViewmodel, which also schedules the views to refresh. getViewmodel
 * returns whatever was last set, or null before the first set. The data binding library constructs
 * the subclass, which is why the constructor is protected.
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.obteria.com.vanek_core.viewmodel.tv.MovieDetailViewModel;
import com.obteria.tvfellow.R;

public abstract class MovieDetailFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CardView cardview;

  @NonNull
  public final CoordinatorLayout coordinatorRootLayout;

  @NonNull
  public final LinearLayout detailContainer;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guidelineHorizontal;

  @NonNull
  public final ImageSwitcher imageCarousel;

  @NonNull
  public final CollapsingToolbarLayout mainCollapsingToolbar;

  @NonNull
  public final TextView mainInfoTextView;

  @NonNull
  public final ImageView poster;

  @NonNull
  public final TextView programDescriptionHeader;

  @NonNull
  public final TextView programInfoShort;

  @NonNull
  public final TextView programShortDescription;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  /**
   * This is null until setViewmodel is called. The subclass reads it on each bind pass, so while
   * it is null the bound text views receive null.
   */
  @Bindable
  protected MovieDetailViewModel mViewmodel;

  /**
   * The subclass passes 3 for _localFieldCount, one slot for each LiveData it observes on the view
   * model.
   */
  protected MovieDetailFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, CardView cardview, CoordinatorLayout coordinatorRootLayout,
      LinearLayout detailContainer, Guideline guideline, Guideline guideline2,
      Guideline guidelineHorizontal, ImageSwitcher imageCarousel,
      CollapsingToolbarLayout mainCollapsingToolbar, TextView mainInfoTextView, ImageView poster,
      TextView programDescriptionHeader, TextView programInfoShort,
      TextView programShortDescription, TextView title, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.cardview = cardview;
    this.coordinatorRootLayout = coordinatorRootLayout;
    this.detailContainer = detailContainer;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.guidelineHorizontal = guidelineHorizontal;
    this.imageCarousel = imageCarousel;
    this.mainCollapsingToolbar = mainCollapsingToolbar;
    this.mainInfoTextView = mainInfoTextView;
    this.poster = poster;
    this.programDescriptionHeader = programDescriptionHeader;
    this.programInfoShort = programInfoShort;
    this.programShortDescription = programShortDescription;
    this.title = title;
    this.toolbar = toolbar;
  }

  /**
   * Inflation does not set the view model. Call setViewmodel afterwards, or the bound texts stay
   * unfilled.
   */
  @NonNull
  public static MovieDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MovieDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MovieDetailFragmentBinding>inflateInternal(inflater, R.layout.movie_detail_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static MovieDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MovieDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated without a parent, so the caller must add the root to a container.
    return ViewDataBinding.<MovieDetailFragmentBinding>inflateInternal(inflater, R.layout.movie_detail_fragment, null, false, component);
  }

  /**
   * The view must be the root of a movie_detail_fragment tree, and the result is cast to this
   * type.
   */
  public static MovieDetailFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MovieDetailFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (MovieDetailFragmentBinding)bind(component, view, R.layout.movie_detail_fragment);
  }

  /**
   * The subclass stores the value in mViewmodel, marks the view-model bit and requests a rebind,
   * so texts taken from the new view model appear on the next pass.
   */
  public abstract void setViewmodel(@Nullable MovieDetailViewModel viewmodel);

  @Nullable
  public MovieDetailViewModel getViewmodel() {
    return mViewmodel;
  }
}
