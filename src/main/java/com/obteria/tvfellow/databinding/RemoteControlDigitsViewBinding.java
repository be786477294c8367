/*
 * Holds typed references to the twelve image views of the remote_control_digits_view layout, named
 * for the digits 0 to 9, a delete key and a teletext key, and offers static factories that inflate
 * that layout or bind a view already inflated from it. Each non-deprecated factory passes
 * DataBindingUtil's default component to the matching deprecated overload, which hands the layout
 * id to ViewDataBinding. The fields are final and set once in the constructor, so callers read
 * them directly after any factory returns.
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obteria.tvfellow.R;

public abstract class RemoteControlDigitsViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView deleteKey;

  @NonNull
  public final ImageView digit0;

  @NonNull
  public final ImageView digit1;

  @NonNull
  public final ImageView digit2;

  @NonNull
  public final ImageView digit3;

  @NonNull
  public final ImageView digit4;

  @NonNull
  public final ImageView digit5;

  @NonNull
  public final ImageView digit6;

  @NonNull
  public final ImageView digit7;

  @NonNull
  public final ImageView digit8;

  @NonNull
  public final ImageView digit9;

  @NonNull
  public final ImageView teletextKey;

  /**
   * Stores each view as located by the concrete subclass; the local field count goes unchanged to
   * the ViewDataBinding base, which sizes its observer table from it.
   */
  protected RemoteControlDigitsViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView deleteKey, ImageView digit0, ImageView digit1,
      ImageView digit2, ImageView digit3, ImageView digit4, ImageView digit5, ImageView digit6,
      ImageView digit7, ImageView digit8, ImageView digit9, ImageView teletextKey) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteKey = deleteKey;
    this.digit0 = digit0;
    this.digit1 = digit1;
    this.digit2 = digit2;
    this.digit3 = digit3;
    this.digit4 = digit4;
    this.digit5 = digit5;
    this.digit6 = digit6;
    this.digit7 = digit7;
    this.digit8 = digit8;
    this.digit9 = digit9;
    this.teletextKey = teletextKey;
  }

  @NonNull
  public static RemoteControlDigitsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so callers need not pass one; every other argument is
    // forwarded as given.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RemoteControlDigitsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id tells inflateInternal what to inflate; with attachToRoot true the new view is
    // added to root, otherwise root only supplies layout parameters.
    return ViewDataBinding.<RemoteControlDigitsViewBinding>inflateInternal(inflater, R.layout.remote_control_digits_view, root, attachToRoot, component);
  }

  @NonNull
  public static RemoteControlDigitsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RemoteControlDigitsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false yields a detached view, so the caller must add
    // getRoot() to a container itself.
    return ViewDataBinding.<RemoteControlDigitsViewBinding>inflateInternal(inflater, R.layout.remote_control_digits_view, null, false, component);
  }

  public static RemoteControlDigitsViewBinding bind(@NonNull View view) {
    // Takes a view that was already inflated from this layout, such as one from setContentView,
    // instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RemoteControlDigitsViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from remote_control_digits_view; a view from any
    // other layout does not map to this binding type.
    return (RemoteControlDigitsViewBinding)bind(component, view, R.layout.remote_control_digits_view);
  }
}
