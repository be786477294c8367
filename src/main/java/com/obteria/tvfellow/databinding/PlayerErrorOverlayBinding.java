/*
 * Declares typed access to the player error overlay layout. It has three public views assigned
 * once in the constructor, and two bindable values, a ParetalControlError string and a
 * PlayerViewModel, whose setters a subclass supplies. The inflate overloads all reach
 * inflateInternal with R.layout.player_error_overlay, differing only in parent, attach flag and
 * component. The bind overloads wrap a view already built from that layout, and the forms without
 * a component fall back to DataBindingUtil's default.
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obteria.com.vanek_core.viewmodel.all.PlayerViewModel;
import com.obteria.tvfellow.R;

public abstract class PlayerErrorOverlayBinding extends ViewDataBinding {
  @NonNull
  public final TextView closeButton;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final Button retryButton;

  /**
   * Holds whatever the last setParetalControlError call stored; the getter returns it unchanged,
   * null included.
   */
  @Bindable
  protected String mParetalControlError;

  /**
   * Set through setViewmodel; the implementation reads this view model's error LiveData to show or
   * hide the overlay.
   */
  @Bindable
  protected PlayerViewModel mViewmodel;

  protected PlayerErrorOverlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView closeButton, TextView errorText, Button retryButton) {
    // _localFieldCount tells the parent how many observed slots to track; the implementation
    // passes 1 for the error LiveData.
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.errorText = errorText;
    this.retryButton = retryButton;
  }

  public abstract void setParetalControlError(@Nullable String ParetalControlError);

  public abstract void setViewmodel(@Nullable PlayerViewModel Viewmodel);

  @Nullable
  public String getParetalControlError() {
    return mParetalControlError;
  }

  @Nullable
  public PlayerViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static PlayerErrorOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, but with DataBindingUtil's default component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerErrorOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated view is added to root; when false, root only supplies
    // layout params.
    return ViewDataBinding.<PlayerErrorOverlayBinding>inflateInternal(inflater, R.layout.player_error_overlay, root, attachToRoot, component);
  }

  @NonNull
  public static PlayerErrorOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerErrorOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the layout is inflated unattached, so no container layout params are applied
    // to its root.
    return ViewDataBinding.<PlayerErrorOverlayBinding>inflateInternal(inflater, R.layout.player_error_overlay, null, false, component);
  }

  public static PlayerErrorOverlayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlayerErrorOverlayBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to an already inflated view, so the view must come from player_error_overlay for the
    // cast to hold.
    return (PlayerErrorOverlayBinding)bind(component, view, R.layout.player_error_overlay);
  }
}
