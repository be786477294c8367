/*
 * Declares the typed holder for the fab_button layout, whose only exposed view is a TextView,
 * together with one bindable ProgramOverviewFragment variable. The static inflate and bind
 * overloads all route to the fab_button layout through ViewDataBinding. Callers therefore get the
 * concrete subclass without naming it, and that subclass supplies the fragment setter.
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obteria.tvfellow.R;
import com.obteria.tvfellow.programoverview.ProgramOverviewFragment;

public abstract class FabButtonBinding extends ViewDataBinding {
  @NonNull
  public final TextView fabButtonText;

  /**
   * This stays null until setProgramOverviewFragment runs, and the getter below returns whatever
   * was last stored.
   */
  @Bindable
  protected ProgramOverviewFragment mProgramOverviewFragment;

  protected FabButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView fabButtonText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fabButtonText = fabButtonText;
  }

  @NonNull
  public static FabButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FabButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated view to root, while false only uses root for layout
    // params. Either way the binding is returned.
    return ViewDataBinding.<FabButtonBinding>inflateInternal(inflater, R.layout.fab_button, root, attachToRoot, component);
  }

  @NonNull
  public static FabButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FabButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FabButtonBinding>inflateInternal(inflater, R.layout.fab_button, null, false, component);
  }

  public static FabButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FabButtonBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view being the root of a fab_button layout.
    return (FabButtonBinding)bind(component, view, R.layout.fab_button);
  }

  public abstract void setProgramOverviewFragment(
      @Nullable ProgramOverviewFragment programOverviewFragment);

  @Nullable
  public ProgramOverviewFragment getProgramOverviewFragment() {
    return mProgramOverviewFragment;
  }
}
