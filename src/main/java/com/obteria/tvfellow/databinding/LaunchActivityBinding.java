/*
 * Binds the launch_activity layout: five views found by id and one LaunchViewModel variable. A
 * concrete subclass looks the views up and passes them to the constructor, which stores each in a
 * final field. Inflate overloads go through ViewDataBinding.inflateInternal with
 * R.layout.launch_activity, and bind overloads through ViewDataBinding.bind. The subclass
 * implements setViewmodel and writes mViewmodel, which getViewmodel reads back.
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obteria.com.vanek_core.viewmodel.all.LaunchViewModel;
import com.obteria.tvfellow.R;

public abstract class LaunchActivityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final TextView launchTitleText;

  @NonNull
  public final FrameLayout passwordChangeContainerLaunch;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final TextView versionTextView;

  /**
   * Shared with the concrete subclass, whose setViewmodel writes it; it stays null until a model
   * is set.
   */
  @Bindable
  protected LaunchViewModel mViewmodel;

  /**
   * Each view arrives already resolved, so the final fields are fixed for the life of the binding.
   */
  protected LaunchActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgLogo, TextView launchTitleText, FrameLayout passwordChangeContainerLaunch,
      ProgressBar progressbar, TextView versionTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgLogo = imgLogo;
    this.launchTitleText = launchTitleText;
    this.passwordChangeContainerLaunch = passwordChangeContainerLaunch;
    this.progressbar = progressbar;
    this.versionTextView = versionTextView;
  }

  /**
   * The concrete subclass implements this and also routes setVariable calls carrying BR.viewmodel
   * here.
   */
  public abstract void setViewmodel(@Nullable LaunchViewModel viewmodel);

  @Nullable
  public LaunchViewModel getViewmodel() {
    // Returns null until setViewmodel has run.
    return mViewmodel;
  }

  @NonNull
  public static LaunchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and otherwise keeps the caller's parent and attach choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LaunchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes which concrete binding inflateInternal builds.
    return ViewDataBinding.<LaunchActivityBinding>inflateInternal(inflater, R.layout.launch_activity, root, attachToRoot, component);
  }

  @NonNull
  public static LaunchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LaunchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false, so the root is returned unattached.
    return ViewDataBinding.<LaunchActivityBinding>inflateInternal(inflater, R.layout.launch_activity, null, false, component);
  }

  public static LaunchActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LaunchActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast fails unless the view was inflated from launch_activity.
    return (LaunchActivityBinding)bind(component, view, R.layout.launch_activity);
  }
}
