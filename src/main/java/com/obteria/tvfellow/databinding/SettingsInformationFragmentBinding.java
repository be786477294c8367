/*
 * Declares the typed view references for the settings information layout and the static entry
 * points that produce them. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.settings_information_fragment, and every bind overload ends in ViewDataBinding.bind
 * with the same id. Each shorter overload fills in DataBindingUtil.getDefaultComponent(). A
 * concrete subclass pulls each view out of the inflated tree and passes it through the
 * constructor, and the fields never change after that.
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obteria.tvfellow.R;

public abstract class SettingsInformationFragmentBinding extends ViewDataBinding {
  /**
   * Every view field is final and non-null and is assigned exactly once, in the constructor, from
   * the views the subclass hands over.
   */
  @NonNull
  public final TextView buildDateLabel;

  @NonNull
  public final TextView buildDateText;

  @NonNull
  public final CoordinatorLayout coordinatorRootLayout;

  @NonNull
  public final TextView labelContractId;

  @NonNull
  public final TextView labelDeviceName;

  @NonNull
  public final TextView labelDomain;

  @NonNull
  public final TextView labelUsername;

  @NonNull
  public final TextView textViewContractId;

  @NonNull
  public final TextView textViewDeviceName;

  @NonNull
  public final TextView textViewUsername;

  @NonNull
  public final TextView textviewDomain;

  @NonNull
  public final Toolbar toolbar;

  /**
   * _localFieldCount is the number of observable fields the subclass watches;
   * SettingsInformationFragmentBindingImpl passes 0. The view parameters are in alphabetical order
   * of field name, and the subclass must pass its slots in that order.
   */
  protected SettingsInformationFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView buildDateLabel, TextView buildDateText,
      CoordinatorLayout coordinatorRootLayout, TextView labelContractId, TextView labelDeviceName,
      TextView labelDomain, TextView labelUsername, TextView textViewContractId,
      TextView textViewDeviceName, TextView textViewUsername, TextView textviewDomain,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buildDateLabel = buildDateLabel;
    this.buildDateText = buildDateText;
    this.coordinatorRootLayout = coordinatorRootLayout;
    this.labelContractId = labelContractId;
    this.labelDeviceName = labelDeviceName;
    this.labelDomain = labelDomain;
    this.labelUsername = labelUsername;
    this.textViewContractId = textViewContractId;
    this.textViewDeviceName = textViewDeviceName;
    this.textViewUsername = textViewUsername;
    this.textviewDomain = textviewDomain;
    this.toolbar = toolbar;
  }

  /**
   * root supplies the layout parameters for the new tree, which is added to root only when
   * attachToRoot is true.
   */
  @NonNull
  public static SettingsInformationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * component may be null; it is handed to the new binding as its DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static SettingsInformationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SettingsInformationFragmentBinding>inflateInternal(inflater, R.layout.settings_information_fragment, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so no parent layout parameters are applied to
   * the root.
   */
  @NonNull
  public static SettingsInformationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingsInformationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SettingsInformationFragmentBinding>inflateInternal(inflater, R.layout.settings_information_fragment, null, false, component);
  }

  /**
   * view must be the root of an inflated settings_information_fragment tree; the base result is
   * cast to this type.
   */
  public static SettingsInformationFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingsInformationFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (SettingsInformationFragmentBinding)bind(component, view, R.layout.settings_information_fragment);
  }
}
