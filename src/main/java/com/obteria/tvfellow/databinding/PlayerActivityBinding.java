/*
 * Holds typed handles to seven views of R.layout.player_activity: the drawer, its navigation view,
 * the root constraint layout and four frame layouts. It also offers static ways to inflate that
 * layout or bind a view already inflated from it. The inflate overloads narrow down to two calls
 * to ViewDataBinding.inflateInternal with the layout id, and bind goes through
 * ViewDataBinding.bind the same way.
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.obteria.tvfellow.R;

public abstract class PlayerActivityBinding extends ViewDataBinding {
  /**
   * The view fields are final and set once by the constructor, so they point at the same views for
   * the binding's whole life.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout messageFragmentContainer;

  @NonNull
  public final NavigationView navigationview;

  @NonNull
  public final FrameLayout playerSiblingView;

  @NonNull
  public final FrameLayout playerView;

  @NonNull
  public final ConstraintLayout rootActivityPlayer;

  @NonNull
  public final FrameLayout secondView;

  /**
   * Subclasses must pass the views in exactly this order. The types alone cannot tell the four
   * FrameLayouts apart, so a swap would still compile.
   */
  protected PlayerActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DrawerLayout drawerLayout, FrameLayout messageFragmentContainer,
      NavigationView navigationview, FrameLayout playerSiblingView, FrameLayout playerView,
      ConstraintLayout rootActivityPlayer, FrameLayout secondView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.drawerLayout = drawerLayout;
    this.messageFragmentContainer = messageFragmentContainer;
    this.navigationview = navigationview;
    this.playerSiblingView = playerSiblingView;
    this.playerView = playerView;
    this.rootActivityPlayer = rootActivityPlayer;
    this.secondView = secondView;
  }

  @NonNull
  public static PlayerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component set through DataBindingUtil, which is null when none was ever
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout using root's layout parameters and returns its binding. The new view is
    // attached to root only if attachToRoot is true.
    return ViewDataBinding.<PlayerActivityBinding>inflateInternal(inflater, R.layout.player_activity, root, attachToRoot, component);
  }

  @NonNull
  public static PlayerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the returned root has no parent layout parameters until it is added
    // somewhere.
    return ViewDataBinding.<PlayerActivityBinding>inflateInternal(inflater, R.layout.player_activity, null, false, component);
  }

  public static PlayerActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlayerActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only on a view inflated from player_activity, because the layout id picks the binding
    // class that the cast expects.
    return (PlayerActivityBinding)bind(component, view, R.layout.player_activity);
  }
}
