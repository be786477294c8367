/*
 * Offers typed handles to the root CoordinatorLayout, a TabLayout and a ViewPager of
 * R.layout.player_sibling_fragment_alt. It also offers static ways to inflate that layout or bind
 * a view already inflated from it. The root itself is one of the public fields here. Every factory
 * resolves to ViewDataBinding.inflateInternal or bind with this layout id, using
 * DataBindingUtil.getDefaultComponent() when no component is passed.
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obteria.tvfellow.R;

public abstract class PlayerSiblingFragmentAltBinding extends ViewDataBinding {
  @NonNull
  public final CoordinatorLayout coordinatorRootLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Assigns the three views once. Subclasses must pass root, tabs and pager in this order.
   */
  protected PlayerSiblingFragmentAltBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CoordinatorLayout coordinatorRootLayout, TabLayout tabLayout,
      ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coordinatorRootLayout = coordinatorRootLayout;
    this.tabLayout = tabLayout;
    this.viewpager = viewpager;
  }

  @NonNull
  public static PlayerSiblingFragmentAltBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the inflated view to root only if attachToRoot is true; otherwise root still supplies
    // the layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerSiblingFragmentAltBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PlayerSiblingFragmentAltBinding>inflateInternal(inflater, R.layout.player_sibling_fragment_alt, root, attachToRoot, component);
  }

  @NonNull
  public static PlayerSiblingFragmentAltBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerSiblingFragmentAltBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so the returned view stands alone.
    return ViewDataBinding.<PlayerSiblingFragmentAltBinding>inflateInternal(inflater, R.layout.player_sibling_fragment_alt, null, false, component);
  }

  public static PlayerSiblingFragmentAltBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlayerSiblingFragmentAltBinding bind(@NonNull View view, @Nullable Object component) {
    // Only valid for views of player_sibling_fragment_alt, since the layout id selects the binding
    // class behind the cast.
    return (PlayerSiblingFragmentAltBinding)bind(component, view, R.layout.player_sibling_fragment_alt);
  }
}
