/*
 * Declares the binding for the program_context_view_compose layout, whose one exposed view is a
 * ComposeView. Callers get an instance through the static inflate or bind methods. The overloads
 * without a component argument pass DataBindingUtil's default component on. The inflate path ends
 * in ViewDataBinding.inflateInternal with this layout's id, while bind wraps a view tree that is
 * already inflated.
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obteria.tvfellow.R;

public abstract class ProgramContextViewComposeBinding extends ViewDataBinding {
  /**
   * Set once by the constructor from the view a concrete subclass finds in the inflated layout.
   */
  @NonNull
  public final ComposeView composeView;

  protected ProgramContextViewComposeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ComposeView composeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.composeView = composeView;
  }

  @NonNull
  public static ProgramContextViewComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, so callers never pass one themselves.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProgramContextViewComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ProgramContextViewComposeBinding>inflateInternal(inflater, R.layout.program_context_view_compose, root, attachToRoot, component);
  }

  @NonNull
  public static ProgramContextViewComposeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProgramContextViewComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and unattached, so no layout parameters from a parent are applied
    // and the caller must add the returned root view itself.
    return ViewDataBinding.<ProgramContextViewComposeBinding>inflateInternal(inflater, R.layout.program_context_view_compose, null, false, component);
  }

  public static ProgramContextViewComposeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProgramContextViewComposeBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from this layout; the base call returns a general
    // ViewDataBinding, hence the cast.
    return (ProgramContextViewComposeBinding)bind(component, view, R.layout.program_context_view_compose);
  }
}
