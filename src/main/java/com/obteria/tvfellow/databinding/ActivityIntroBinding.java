/*
 * Gives typed access to the views of the activity_intro layout: a header TextView, a ViewPager, a
 * TabLayout, and skip and next buttons. The static inflate overloads build the view tree from
 * R.layout.activity_intro through ViewDataBinding.inflateInternal, and bind wraps a view that is
 * already inflated. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to the others. The constructor only stores the five views
 * it is given, so the subclass that calls it decides which view goes into which field.
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obteria.tvfellow.R;

public abstract class ActivityIntroBinding extends ViewDataBinding {
  @NonNull
  public final Button introButtonNext;

  @NonNull
  public final Button introButtonSkip;

  @NonNull
  public final TextView introTextHeader;

  @NonNull
  public final ViewPager introViewPager;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Hands the component, the root and the count of observed local fields to ViewDataBinding, then
   * keeps the already resolved views in final fields that are set once.
   */
  protected ActivityIntroBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button introButtonNext, Button introButtonSkip, TextView introTextHeader,
      ViewPager introViewPager, TabLayout tabLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.introButtonNext = introButtonNext;
    this.introButtonSkip = introButtonSkip;
    this.introTextHeader = introTextHeader;
    this.introViewPager = introViewPager;
    this.tabLayout = tabLayout;
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Forwards the layout id together with the caller's root and attach flag unchanged, and the
    // type argument types the result as this binding.
    return ViewDataBinding.<ActivityIntroBinding>inflateInternal(inflater, R.layout.activity_intro, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attach set to false, so the returned tree has no parent
    // until the caller adds it.
    return ViewDataBinding.<ActivityIntroBinding>inflateInternal(inflater, R.layout.activity_intro, null, false, component);
  }

  public static ActivityIntroBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityIntroBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the view having been inflated from activity_intro, because the base
    // lookup is keyed by that layout id.
    return (ActivityIntroBinding)bind(component, view, R.layout.activity_intro);
  }
}
