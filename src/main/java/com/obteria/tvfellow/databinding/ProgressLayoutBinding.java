/*
 * Typed handle for the progress layout, exposing its error text, progress bar, container and retry
 * button as final fields. It declares three bindable variables whose setters a concrete subclass
 * implements and whose getters return the last value stored, or null before any setter runs.
 * Static inflate and bind overloads create or attach an instance for R.layout.progress_layout.
 * Each overload without a component argument fetches DataBindingUtil's default component and
 * passes it to its deprecated counterpart.
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;

import com.obteria.com.vanek_core.model.Resource;
import com.obteria.tvfellow.R;
import com.obteria.tvfellow.utils.BaseFragment;

public abstract class ProgressLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView errorText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout progressContainer;

  @NonNull
  public final AppCompatButton retryButton;

  @Bindable
  protected BaseFragment mFragment;

  @Bindable
  protected Resource mResource;

  /**
   * Typed as the base ViewModel, so any view model subclass can be supplied to this layout.
   */
  @Bindable
  protected ViewModel mViewmodel;

  /**
   * Only stores the four located views; the local field count is passed on to ViewDataBinding.
   */
  protected ProgressLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView errorText, ProgressBar progressBar, ConstraintLayout progressContainer,
      AppCompatButton retryButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.errorText = errorText;
    this.progressBar = progressBar;
    this.progressContainer = progressContainer;
    this.retryButton = retryButton;
  }

  /**
   * Abstract: whether setting a value refreshes the layout is left to the implementation.
   */
  public abstract void setFragment(@Nullable BaseFragment fragment);

  @Nullable
  public BaseFragment getFragment() {
    return mFragment;
  }

  public abstract void setResource(@Nullable Resource resource);

  @Nullable
  public Resource getResource() {
    return mResource;
  }

  public abstract void setViewmodel(@Nullable ViewModel viewmodel);

  @Nullable
  public ViewModel getViewmodel() {
    return mViewmodel;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the returned root view still
   * needs to be added by the caller.
   */
  @NonNull
  public static ProgressLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProgressLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ProgressLayoutBinding>inflateInternal(inflater, R.layout.progress_layout, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the root view gets no layout parameters from
   * a container.
   */
  @NonNull
  public static ProgressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProgressLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ProgressLayoutBinding>inflateInternal(inflater, R.layout.progress_layout, null, false, component);
  }

  /**
   * Attaches to a view tree already inflated from progress_layout; the cast depends on that.
   */
  public static ProgressLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProgressLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ProgressLayoutBinding)bind(component, view, R.layout.progress_layout);
  }
}
