/*
 * Holds typed references to the seven views of the remote_device_entry_view layout plus two
 * bindable values, a RemoteDevice and an image background string, and offers static factories to
 * inflate or bind that layout. The setters are abstract, so a concrete subclass decides how a new
 * value reaches the views; the getters return the protected fields, which stay null until
 * something assigns them. The non-deprecated factories supply DataBindingUtil's default component
 * and delegate to the deprecated overloads, which pass the layout id to ViewDataBinding.
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obteria.com.vanek_core.model.remote.RemoteDevice;
import com.obteria.tvfellow.R;

public abstract class RemoteDeviceEntryViewBinding extends ViewDataBinding {
  @NonNull
  public final CardView cellbackground;

  @NonNull
  public final TextView contextButton;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView deviceType;

  @NonNull
  public final TextView deviceTypeImage;

  @NonNull
  public final ConstraintLayout remoteEntryRoot;

  @NonNull
  public final LinearLayout root;

  @Bindable
  protected RemoteDevice mDevice;

  @Bindable
  protected String mImageBackground;

  /**
   * Assigns each view as located by the subclass; the bindable fields are not set here and start
   * as null.
   */
  protected RemoteDeviceEntryViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cellbackground, TextView contextButton, TextView deviceName, TextView deviceType,
      TextView deviceTypeImage, ConstraintLayout remoteEntryRoot, LinearLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cellbackground = cellbackground;
    this.contextButton = contextButton;
    this.deviceName = deviceName;
    this.deviceType = deviceType;
    this.deviceTypeImage = deviceTypeImage;
    this.remoteEntryRoot = remoteEntryRoot;
    this.root = root;
  }

  /**
   * Accepts null; the getter then returns null.
   */
  public abstract void setDevice(@Nullable RemoteDevice device);

  @Nullable
  public RemoteDevice getDevice() {
    return mDevice;
  }

  /**
   * Accepts null, in which case getImageBackground returns null.
   */
  public abstract void setImageBackground(@Nullable String imageBackground);

  @Nullable
  public String getImageBackground() {
    return mImageBackground;
  }

  @NonNull
  public static RemoteDeviceEntryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Here root is the ViewGroup parameter, not the root field; the static method cannot see the
    // instance field.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RemoteDeviceEntryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view joins root; with false, root only lends layout
    // parameters.
    return ViewDataBinding.<RemoteDeviceEntryViewBinding>inflateInternal(inflater, R.layout.remote_device_entry_view, root, attachToRoot, component);
  }

  @NonNull
  public static RemoteDeviceEntryViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RemoteDeviceEntryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent, so the caller must add getRoot() to a container.
    return ViewDataBinding.<RemoteDeviceEntryViewBinding>inflateInternal(inflater, R.layout.remote_device_entry_view, null, false, component);
  }

  public static RemoteDeviceEntryViewBinding bind(@NonNull View view) {
    // Binds an existing view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RemoteDeviceEntryViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast only holds for a view inflated from remote_device_entry_view.
    return (RemoteDeviceEntryViewBinding)bind(component, view, R.layout.remote_device_entry_view);
  }
}
