/*
 * Typed handle for floating_action_toolbar: the FABToolbarLayout root, its FloatingActionButton,
 * the LinearLayout toolbar and five TextView options, plus one bindable variable, a
 * FloatingActionToolbarTimeListener. The subclass implements setTimeListener, stores the listener
 * in mTimeListener and requests a rebind, which sets it as the click handler on all five
 * TextViews. Inflate and bind overloads pass R.layout.floating_action_toolbar to ViewDataBinding,
 * which picks the concrete subclass.
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.fafaldo.fabtoolbar.widget.FABToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obteria.tvfellow.R;
import com.obteria.tvfellow.ui_extension.FloatingActionToolbarTimeListener;

public abstract class FloatingActionToolbarBinding extends ViewDataBinding {
  @NonNull
  public final FABToolbarLayout fabtoolbar;

  @NonNull
  public final FloatingActionButton fabtoolbarFab;

  @NonNull
  public final LinearLayout fabtoolbarToolbar;

  @NonNull
  public final TextView lateTime;

  @NonNull
  public final TextView later;

  @NonNull
  public final TextView now;

  @NonNull
  public final TextView otherTime;

  @NonNull
  public final TextView primetTime;

  @Bindable
  protected FloatingActionToolbarTimeListener mTimeListener;

  /**
   * Views are stored in the order the subclass passes them. lateTime, later, now, otherTime and
   * primetTime share the TextView type, so a swapped argument would compile yet attach clicks to
   * the wrong view.
   */
  protected FloatingActionToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FABToolbarLayout fabtoolbar, FloatingActionButton fabtoolbarFab,
      LinearLayout fabtoolbarToolbar, TextView lateTime, TextView later, TextView now,
      TextView otherTime, TextView primetTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fabtoolbar = fabtoolbar;
    this.fabtoolbarFab = fabtoolbarFab;
    this.fabtoolbarToolbar = fabtoolbarToolbar;
    this.lateTime = lateTime;
    this.later = later;
    this.now = now;
    this.otherTime = otherTime;
    this.primetTime = primetTime;
  }

  /**
   * Abstract so the subclass can mark its dirty flag and request a rebind along with storing the
   * value; a null listener removes the click handlers on the next rebind.
   */
  public abstract void setTimeListener(@Nullable FloatingActionToolbarTimeListener timeListener);

  @Nullable
  public FloatingActionToolbarTimeListener getTimeListener() {
    // Returns the last value given to setTimeListener, or null if none was set.
    return mTimeListener;
  }

  @NonNull
  public static FloatingActionToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FloatingActionToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated tree to root; false uses root only for layout params.
    return ViewDataBinding.<FloatingActionToolbarBinding>inflateInternal(inflater, R.layout.floating_action_toolbar, root, attachToRoot, component);
  }

  @NonNull
  public static FloatingActionToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FloatingActionToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated unattached; the caller must add the root view.
    return ViewDataBinding.<FloatingActionToolbarBinding>inflateInternal(inflater, R.layout.floating_action_toolbar, null, false, component);
  }

  public static FloatingActionToolbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FloatingActionToolbarBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view tree came from floating_action_toolbar.
    return (FloatingActionToolbarBinding)bind(component, view, R.layout.floating_action_toolbar);
  }
}
