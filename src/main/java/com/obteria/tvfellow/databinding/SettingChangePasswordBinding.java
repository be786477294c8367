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
import com.obteria.tvfellow.R;

public abstract class SettingChangePasswordBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final CoordinatorLayout coordinatorRootLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Views arrive in field order, not layout order; the subclass must pass each slot in the
   * matching position.
   */
  protected SettingChangePasswordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBarLayout, ComposeView composeView,
      CoordinatorLayout coordinatorRootLayout, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.composeView = composeView;
    this.coordinatorRootLayout = coordinatorRootLayout;
    this.toolbar = toolbar;
  }

  @NonNull
  public static SettingChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; with attachToRoot false the parent only lends layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.setting_change_password and returns the binding ViewDataBinding creates
    // for it.
    return ViewDataBinding.<SettingChangePasswordBinding>inflateInternal(inflater, R.layout.setting_change_password, root, attachToRoot, component);
  }

  @NonNull
  public static SettingChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, leaving the root detached and without parent layout parameters.
    return ViewDataBinding.<SettingChangePasswordBinding>inflateInternal(inflater, R.layout.setting_change_password, null, false, component);
  }

  public static SettingChangePasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingChangePasswordBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that must already be the root of an inflated setting_change_password layout.
    return (SettingChangePasswordBinding)bind(component, view, R.layout.setting_change_password);
  }
}
