/*
 * Holds typed references to the views of the replay activation layout and offers static inflate
 * and bind entry points for it. It declares no bindable variables, so a binding of this type only
 * gives direct access to the toolbar, description, switch, and changed label and value views. The
 * overloads without a component forward DataBindingUtil's default component to the ones that
 * resolve R.layout.replay_activation.
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obteria.tvfellow.R;

public abstract class ReplayActivationBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout contentFrameLayout;

  @NonNull
  public final TextView replayActivationChangedLabel;

  @NonNull
  public final TextView replayActivationChangedValue;

  @NonNull
  public final TextView replayActivationDescription;

  @NonNull
  public final RelativeLayout replayActivationLayout;

  @NonNull
  public final SwitchCompat replayActivationSwitch;

  @NonNull
  public final Toolbar toolbar;

  protected ReplayActivationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout contentFrameLayout, TextView replayActivationChangedLabel,
      TextView replayActivationChangedValue, TextView replayActivationDescription,
      RelativeLayout replayActivationLayout, SwitchCompat replayActivationSwitch,
      Toolbar toolbar) {
    // The superclass keeps the component and root; each view field is then assigned once and never
    // changes.
    super(_bindingComponent, _root, _localFieldCount);
    this.contentFrameLayout = contentFrameLayout;
    this.replayActivationChangedLabel = replayActivationChangedLabel;
    this.replayActivationChangedValue = replayActivationChangedValue;
    this.replayActivationDescription = replayActivationDescription;
    this.replayActivationLayout = replayActivationLayout;
    this.replayActivationSwitch = replayActivationSwitch;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ReplayActivationBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards the default component to the overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ReplayActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, so the caller must add the root to a view
    // group.
    return ViewDataBinding.<ReplayActivationBinding>inflateInternal(inflater, R.layout.replay_activation, null, false, component);
  }

  @NonNull
  public static ReplayActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ReplayActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the root is added to root; with false, root only supplies layout
    // params.
    return ViewDataBinding.<ReplayActivationBinding>inflateInternal(inflater, R.layout.replay_activation, root, attachToRoot, component);
  }

  @NonNull
  public static ReplayActivationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ReplayActivationBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from replay_activation.
    return (ReplayActivationBinding)bind(component, view, R.layout.replay_activation);
  }
}
