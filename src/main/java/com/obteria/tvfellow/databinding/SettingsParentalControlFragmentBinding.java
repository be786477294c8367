/*
 * Declares the parental control settings binding: a RecyclerView list and a Toolbar from
 * R.layout.settings_parental_control_fragment, each set once through the constructor. The inflate
 * overloads go through ViewDataBinding.inflateInternal with that layout, and the bind overloads go
 * through ViewDataBinding.bind. The forms without a component argument supply
 * DataBindingUtil.getDefaultComponent().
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

import com.obteria.tvfellow.R;

public abstract class SettingsParentalControlFragmentBinding extends ViewDataBinding {
  /**
   * Final and non-null; the subclass passes it in from the mapped view tree.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The subclass must pass its slots in parameter order: list first, then toolbar.
   */
  protected SettingsParentalControlFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView list, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
    this.toolbar = toolbar;
  }

  /**
   * root supplies layout parameters, and the tree is attached to it only if attachToRoot is true.
   */
  @NonNull
  public static SettingsParentalControlFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingsParentalControlFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SettingsParentalControlFragmentBinding>inflateInternal(inflater, R.layout.settings_parental_control_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static SettingsParentalControlFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingsParentalControlFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SettingsParentalControlFragmentBinding>inflateInternal(inflater, R.layout.settings_parental_control_fragment, null, false, component);
  }

  /**
   * Wraps an already inflated tree of this layout; view must be its root.
   */
  public static SettingsParentalControlFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingsParentalControlFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (SettingsParentalControlFragmentBinding)bind(component, view, R.layout.settings_parental_control_fragment);
  }
}
