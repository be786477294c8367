/*
 * Typed handle for current_program_fragment that exposes three views: the list RecyclerView, a
 * ComposeView overlay and the SwipeRefreshLayout around them. There are no bindable variables, so
 * the binding only locates views. Inflate and bind pass R.layout.current_program_fragment to
 * ViewDataBinding, which builds the concrete subclass that calls the protected constructor.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obteria.tvfellow.R;

public abstract class CurrentProgramFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView programListRecyclerView;

  /**
   * A ComposeView hosts Jetpack Compose content inside this view-based layout; the owner must set
   * its content.
   */
  @NonNull
  public final ComposeView statusOverlay;

  /**
   * The refresh indicator and its listener are not bound here; the owner manages both.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Views are stored as given; the subclass decides which mapped view fills each parameter.
   */
  protected CurrentProgramFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView programListRecyclerView, ComposeView statusOverlay,
      SwipeRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.programListRecyclerView = programListRecyclerView;
    this.statusOverlay = statusOverlay;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @NonNull
  public static CurrentProgramFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CurrentProgramFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout params.
    return ViewDataBinding.<CurrentProgramFragmentBinding>inflateInternal(inflater, R.layout.current_program_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static CurrentProgramFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CurrentProgramFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root gets no container layout params until the caller adds it.
    return ViewDataBinding.<CurrentProgramFragmentBinding>inflateInternal(inflater, R.layout.current_program_fragment, null, false, component);
  }

  public static CurrentProgramFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CurrentProgramFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view tree was inflated from current_program_fragment.
    return (CurrentProgramFragmentBinding)bind(component, view, R.layout.current_program_fragment);
  }
}
