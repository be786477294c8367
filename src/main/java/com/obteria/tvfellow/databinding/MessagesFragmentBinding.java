/*
 * Exposes the five views of the messages_fragment layout, among them a ComposeView that hosts
 * Compose content inside the view hierarchy. Its static factory methods either inflate that layout
 * or attach to a tree already inflated from it. Each route goes through the data binding library,
 * which creates the concrete subclass and passes the located views into the protected constructor.
 * No layout variables are declared, so the binding gives only typed view access.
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

public abstract class MessagesFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final CoordinatorLayout coordinatorRootLayout;

  @NonNull
  public final CollapsingToolbarLayout mainCollapsingToolbar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The concrete subclass supplies zero for _localFieldCount because no field of this layout is
   * observed.
   */
  protected MessagesFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, ComposeView composeView, CoordinatorLayout coordinatorRootLayout,
      CollapsingToolbarLayout mainCollapsingToolbar, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.composeView = composeView;
    this.coordinatorRootLayout = coordinatorRootLayout;
    this.mainCollapsingToolbar = mainCollapsingToolbar;
    this.toolbar = toolbar;
  }

  /**
   * Uses the default binding component. With attachToRoot false the caller adds the returned root
   * later, and root is used only for layout parameters.
   */
  @NonNull
  public static MessagesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MessagesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MessagesFragmentBinding>inflateInternal(inflater, R.layout.messages_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static MessagesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MessagesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null, so the XML root's layout parameters are not resolved against any
    // container.
    return ViewDataBinding.<MessagesFragmentBinding>inflateInternal(inflater, R.layout.messages_fragment, null, false, component);
  }

  /**
   * Expects the root view of a messages_fragment tree, and the result is cast to this binding
   * type.
   */
  public static MessagesFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MessagesFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (MessagesFragmentBinding)bind(component, view, R.layout.messages_fragment);
  }
}
