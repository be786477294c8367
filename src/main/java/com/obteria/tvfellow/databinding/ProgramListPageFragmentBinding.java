/*
 * Holds the views and bindable values for the program list page: a RecyclerView for the program
 * rows and a ComposeView used as a status overlay, plus two values, the owning fragment and an
 * observable flag for the FAB menu. The implementing class passes both views to the constructor
 * and supplies the setters, while the getters return what was stored. Static factories inflate
 * program_list_page_fragment or bind an existing view; the overloads without a component use
 * DataBindingUtil's default component.
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obteria.tvfellow.R;
import com.obteria.tvfellow.programoverview.ProgramPerChannelFragment;

public abstract class ProgramListPageFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView programListRecyclerView;

  @NonNull
  public final ComposeView statusOverlay;

  /**
   * Set through setProgramPerChannelFragment, which stores it without scheduling a rebind.
   */
  @Bindable
  protected ProgramPerChannelFragment mProgramPerChannelFragment;

  /**
   * An ObservableBoolean, so its changes can reach the binding as a field change rather than
   * through the setter.
   */
  @Bindable
  protected ObservableBoolean mShowFabMenu;

  /**
   * The implementing class passes 1 for _localFieldCount, which gives the observable flag local
   * field 0.
   */
  protected ProgramListPageFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView programListRecyclerView, ComposeView statusOverlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.programListRecyclerView = programListRecyclerView;
    this.statusOverlay = statusOverlay;
  }

  public abstract void setProgramPerChannelFragment(@Nullable ProgramPerChannelFragment programPerChannelFragment);

  @Nullable
  public ProgramPerChannelFragment getProgramPerChannelFragment() {
    return mProgramPerChannelFragment;
  }

  public abstract void setShowFabMenu(@Nullable ObservableBoolean showFabMenu);

  @Nullable
  public ObservableBoolean getShowFabMenu() {
    return mShowFabMenu;
  }

  @NonNull
  public static ProgramListPageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; the inflation itself happens in the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ProgramListPageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ProgramListPageFragmentBinding>inflateInternal(inflater, R.layout.program_list_page_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ProgramListPageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ProgramListPageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root is not attached and has no parent layout
    // parameters.
    return ViewDataBinding.<ProgramListPageFragmentBinding>inflateInternal(inflater, R.layout.program_list_page_fragment, null, false, component);
  }

  public static ProgramListPageFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProgramListPageFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view already inflated from this layout instead of inflating a new one.
    return (ProgramListPageFragmentBinding)bind(component, view, R.layout.program_list_page_fragment);
  }
}
