/*
 * Typed factory for the movie_entry_view layout, which has no named views or variables. Each
 * inflate overload either fills in the default component or a null parent and then forwards,
 * finishing in ViewDataBinding.inflateInternal with R.layout.movie_entry_view. bind casts the
 * ViewDataBinding.bind result for a view that is already inflated.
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

public abstract class MovieEntryViewBinding extends ViewDataBinding {
  /**
   * Used only by subclasses; it forwards everything to ViewDataBinding.
   */
  protected MovieEntryViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static MovieEntryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component on with the caller's parent and attach flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MovieEntryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.movie_entry_view, so the result is always this binding type.
    return ViewDataBinding.<MovieEntryViewBinding>inflateInternal(inflater, R.layout.movie_entry_view, root, attachToRoot, component);
  }

  @NonNull
  public static MovieEntryViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MovieEntryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false give a detached root.
    return ViewDataBinding.<MovieEntryViewBinding>inflateInternal(inflater, R.layout.movie_entry_view, null, false, component);
  }

  public static MovieEntryViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MovieEntryViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires the view to have been inflated from movie_entry_view.
    return (MovieEntryViewBinding)bind(component, view, R.layout.movie_entry_view);
  }
}
