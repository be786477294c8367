/*
 * Binds the my_content_fragment layout, which has two Compose hosts and a Toolbar and declares no
 * variables. A concrete subclass looks up the three views and passes them to the constructor,
 * which keeps each in a final field. Inflate overloads reach ViewDataBinding.inflateInternal with
 * R.layout.my_content_fragment, while bind overloads go through ViewDataBinding.bind and a cast.
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obteria.tvfellow.R;

public abstract class MyContentFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final ComposeView statusOverlay;

  @NonNull
  public final Toolbar toolbar;

  protected MyContentFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComposeView composeView, ComposeView statusOverlay, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.composeView = composeView;
    this.statusOverlay = statusOverlay;
    this.toolbar = toolbar;
  }

  @NonNull
  public static MyContentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and keeps the caller's parent and attach flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MyContentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Only R.layout.my_content_fragment is inflated, so the returned binding always matches this
    // type.
    return ViewDataBinding.<MyContentFragmentBinding>inflateInternal(inflater, R.layout.my_content_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static MyContentFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MyContentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns an unattached root.
    return ViewDataBinding.<MyContentFragmentBinding>inflateInternal(inflater, R.layout.my_content_fragment, null, false, component);
  }

  public static MyContentFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MyContentFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires the view to come from my_content_fragment.
    return (MyContentFragmentBinding)bind(component, view, R.layout.my_content_fragment);
  }
}
