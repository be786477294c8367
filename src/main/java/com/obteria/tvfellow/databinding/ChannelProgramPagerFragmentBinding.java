/*
 * Declares typed handles for the views of channel_program_pager_fragment: an app bar, a toolbar, a
 * recycler view named channelLogoList, a view pager, and timeToolbar, which is a
 * FloatingActionToolbarBinding for an included layout rather than a plain view. No bindable values
 * are declared, so the class exposes these fields and the static inflate and bind methods. Each
 * inflate and bind path ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.channel_program_pager_fragment and casts the result to this type.
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.obteria.tvfellow.R;

public abstract class ChannelProgramPagerFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final RecyclerView channelLogoList;

  /**
   * Holds the binding of the included layout, so its own views are reached through this object
   * rather than directly from here.
   */
  @NonNull
  public final FloatingActionToolbarBinding timeToolbar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Stores the views and the included binding already located by a subclass; _localFieldCount goes
   * to ViewDataBinding unchanged.
   */
  protected ChannelProgramPagerFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appbar, RecyclerView channelLogoList,
      FloatingActionToolbarBinding timeToolbar, Toolbar toolbar, ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.channelLogoList = channelLogoList;
    this.timeToolbar = timeToolbar;
    this.toolbar = toolbar;
    this.viewpager = viewpager;
  }

  @NonNull
  public static ChannelProgramPagerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil; the deprecated four-argument overload does
    // the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChannelProgramPagerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ChannelProgramPagerFragmentBinding>inflateInternal(inflater, R.layout.channel_program_pager_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ChannelProgramPagerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the root view to a
    // hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChannelProgramPagerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ChannelProgramPagerFragmentBinding>inflateInternal(inflater, R.layout.channel_program_pager_fragment, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from channel_program_pager_fragment instead of
   * inflating a new one.
   */
  public static ChannelProgramPagerFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChannelProgramPagerFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ChannelProgramPagerFragmentBinding)bind(component, view, R.layout.channel_program_pager_fragment);
  }
}
