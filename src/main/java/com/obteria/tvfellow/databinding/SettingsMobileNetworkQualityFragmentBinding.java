/*
 * Provides the binding type for the mobile network quality settings layout. It exposes no view
 * fields, only the root held by ViewDataBinding. The inflate overloads inflate
 * R.layout.settings_mobile_network_quality_fragment through ViewDataBinding.inflateInternal, and
 * the bind overloads wrap an existing tree of that layout. The forms without a component argument
 * fill in DataBindingUtil.getDefaultComponent().
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obteria.tvfellow.R;

public abstract class SettingsMobileNetworkQualityFragmentBinding extends ViewDataBinding {
  /**
   * Passes straight through to ViewDataBinding, since there are no views to store here.
   */
  protected SettingsMobileNetworkQualityFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The new tree is added to root only when attachToRoot is true; otherwise root only shapes its
   * layout parameters.
   */
  @NonNull
  public static SettingsMobileNetworkQualityFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingsMobileNetworkQualityFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SettingsMobileNetworkQualityFragmentBinding>inflateInternal(inflater, R.layout.settings_mobile_network_quality_fragment, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so no parent layout parameters are applied.
   */
  @NonNull
  public static SettingsMobileNetworkQualityFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingsMobileNetworkQualityFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SettingsMobileNetworkQualityFragmentBinding>inflateInternal(inflater, R.layout.settings_mobile_network_quality_fragment, null, false, component);
  }

  /**
   * view must be the root of a settings_mobile_network_quality_fragment tree.
   */
  public static SettingsMobileNetworkQualityFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingsMobileNetworkQualityFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (SettingsMobileNetworkQualityFragmentBinding)bind(component, view, R.layout.settings_mobile_network_quality_fragment);
  }
}
