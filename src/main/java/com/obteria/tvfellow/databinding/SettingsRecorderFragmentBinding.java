/*
 * Declares the recorder settings binding for R.layout.settings_recorder_fragment. It holds a root
 * CoordinatorLayout, a Toolbar, two LinearLayouts, four TextViews, two SeekBars and a
 * FloatingActionButton, all final and set once by the constructor. The inflate overloads inflate
 * that layout through ViewDataBinding.inflateInternal, and the bind overloads wrap an existing
 * tree through ViewDataBinding.bind. Each overload without a component argument supplies
 * DataBindingUtil.getDefaultComponent().
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obteria.tvfellow.R;

public abstract class SettingsRecorderFragmentBinding extends ViewDataBinding {
  /**
   * Non-null once constructed and never reassigned.
   */
  @NonNull
  public final CoordinatorLayout coordinatorRootLayout;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final LinearLayout postfixBackground;

  @NonNull
  public final TextView postfixLabel;

  @NonNull
  public final TextView postfixValue;

  @NonNull
  public final LinearLayout prefixBackground;

  @NonNull
  public final TextView prefixLabel;

  @NonNull
  public final TextView prefixValue;

  @NonNull
  public final SeekBar seekBarPostfix;

  @NonNull
  public final SeekBar seekBarPrefix;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The views arrive in alphabetical order of field name, and the subclass must match that order
   * when passing its slots.
   */
  protected SettingsRecorderFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CoordinatorLayout coordinatorRootLayout, FloatingActionButton fab,
      LinearLayout postfixBackground, TextView postfixLabel, TextView postfixValue,
      LinearLayout prefixBackground, TextView prefixLabel, TextView prefixValue,
      SeekBar seekBarPostfix, SeekBar seekBarPrefix, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coordinatorRootLayout = coordinatorRootLayout;
    this.fab = fab;
    this.postfixBackground = postfixBackground;
    this.postfixLabel = postfixLabel;
    this.postfixValue = postfixValue;
    this.prefixBackground = prefixBackground;
    this.prefixLabel = prefixLabel;
    this.prefixValue = prefixValue;
    this.seekBarPostfix = seekBarPostfix;
    this.seekBarPrefix = seekBarPrefix;
    this.toolbar = toolbar;
  }

  /**
   * root gives the layout parameters, and the tree is attached to it only when attachToRoot is
   * true.
   */
  @NonNull
  public static SettingsRecorderFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * component may be null; it is handed to the new binding.
   */
  @NonNull
  @Deprecated
  public static SettingsRecorderFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SettingsRecorderFragmentBinding>inflateInternal(inflater, R.layout.settings_recorder_fragment, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so no parent layout parameters are applied.
   */
  @NonNull
  public static SettingsRecorderFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingsRecorderFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SettingsRecorderFragmentBinding>inflateInternal(inflater, R.layout.settings_recorder_fragment, null, false, component);
  }

  /**
   * view must be the root of a settings_recorder_fragment tree; the base result is cast to this
   * type.
   */
  public static SettingsRecorderFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingsRecorderFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (SettingsRecorderFragmentBinding)bind(component, view, R.layout.settings_recorder_fragment);
  }
}
