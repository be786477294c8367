/*
 * Gives typed entry points for the image_button_with_text layout, which exposes no view fields and
 * no variables. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.image_button_with_text, and both bind overloads end in ViewDataBinding.bind. Callers
 * therefore hold this abstract type while the data binding library picks and builds the concrete
 * subclass.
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

public abstract class ImageButtonWithTextBinding extends ViewDataBinding {
  /**
   * Reached only through a subclass constructor; _localFieldCount is the number of observable
   * fields the subclass tracks.
   */
  protected ImageButtonWithTextBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ImageButtonWithTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, so this is the usual overload to call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ImageButtonWithTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ImageButtonWithTextBinding>inflateInternal(inflater, R.layout.image_button_with_text, root, attachToRoot, component);
  }

  @NonNull
  public static ImageButtonWithTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ImageButtonWithTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root to
    // a container itself.
    return ViewDataBinding.<ImageButtonWithTextBinding>inflateInternal(inflater, R.layout.image_button_with_text, null, false, component);
  }

  public static ImageButtonWithTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ImageButtonWithTextBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from image_button_with_text, because the
    // layout id decides which binding class is built.
    return (ImageButtonWithTextBinding)bind(component, view, R.layout.image_button_with_text);
  }
}
