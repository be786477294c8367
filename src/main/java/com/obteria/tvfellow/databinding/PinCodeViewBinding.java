/*
 * Declares typed handles to the five views of R.layout.pin_code_view, plus static entry points
 * that inflate that layout or bind a view already inflated from it. Each entry point ends in
 * ViewDataBinding.inflateInternal or bind with the layout id, which builds the concrete subclass
 * and runs the protected constructor. The overloads without a component fill in
 * DataBindingUtil.getDefaultComponent().
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obteria.tvfellow.R;

public abstract class PinCodeViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView firstMessageText;

  @NonNull
  public final LinearLayout pinContainer;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView titleText;

  /**
   * Receives views the subclass has already located. _localFieldCount is the number of observable
   * fields the subclass watches, and it goes unchanged to ViewDataBinding.
   */
  protected PinCodeViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView errorText, TextView firstMessageText, LinearLayout pinContainer,
      ProgressBar progress, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.errorText = errorText;
    this.firstMessageText = firstMessageText;
    this.pinContainer = pinContainer;
    this.progress = progress;
    this.titleText = titleText;
  }

  @NonNull
  public static PinCodeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses root for layout parameters. The view is added to root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PinCodeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PinCodeViewBinding>inflateInternal(inflater, R.layout.pin_code_view, root, attachToRoot, component);
  }

  @NonNull
  public static PinCodeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PinCodeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent and attachToRoot is false, so the returned root gets no layout parameters
    // from a parent and is not attached anywhere.
    return ViewDataBinding.<PinCodeViewBinding>inflateInternal(inflater, R.layout.pin_code_view, null, false, component);
  }

  public static PinCodeViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PinCodeViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from pin_code_view. The cast relies on the layout id selecting
    // a subclass of this type.
    return (PinCodeViewBinding)bind(component, view, R.layout.pin_code_view);
  }
}
