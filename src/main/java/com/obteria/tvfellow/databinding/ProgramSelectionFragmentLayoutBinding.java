/*
 * Typed handle for the program selection layout, whose only exposed view is a fragment container.
 * Static inflate overloads build the hierarchy from R.layout.program_selection_fragment_layout,
 * and bind overloads attach to one already inflated. Each overload without a component argument
 * fetches DataBindingUtil's default component and delegates to its deprecated counterpart. No
 * bindable variables are declared, so there are no setters or getters.
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.obteria.tvfellow.R;

public abstract class ProgramSelectionFragmentLayoutBinding extends ViewDataBinding {
  /**
   * View into which fragments can be placed; the binding only holds the reference to it.
   */
  @NonNull
  public final FragmentContainerView programSelectionContainer;

  /**
   * Only stores the container; the local field count is passed on to ViewDataBinding for change
   * tracking.
   */
  protected ProgramSelectionFragmentLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FragmentContainerView programSelectionContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.programSelectionContainer = programSelectionContainer;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the caller adds the returned
   * root view itself.
   */
  @NonNull
  public static ProgramSelectionFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProgramSelectionFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ProgramSelectionFragmentLayoutBinding>inflateInternal(inflater, R.layout.program_selection_fragment_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ProgramSelectionFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProgramSelectionFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ProgramSelectionFragmentLayoutBinding>inflateInternal(inflater, R.layout.program_selection_fragment_layout, null, false, component);
  }

  /**
   * Wraps an existing view tree built from this layout; the cast relies on the view coming from
   * that layout.
   */
  public static ProgramSelectionFragmentLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProgramSelectionFragmentLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ProgramSelectionFragmentLayoutBinding)bind(component, view, R.layout.program_selection_fragment_layout);
  }
}
