/*
 * Typed handle for fragment_intro that exposes three TextViews as public final fields, with no
 * bindable variables. Every inflate and bind overload passes R.layout.fragment_intro to
 * ViewDataBinding, which builds the concrete subclass. That subclass looks the views up and feeds
 * them into the protected constructor.
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obteria.tvfellow.R;

public abstract class FragmentIntroBinding extends ViewDataBinding {
  @NonNull
  public final TextView introTextHaveFun;

  @NonNull
  public final TextView introTextHintStep;

  @NonNull
  public final TextView introTextSectionLabel;

  /**
   * All three parameters are TextViews, so only the subclass's slot casts keep them in order;
   * swapping two would compile and bind the wrong view.
   */
  protected FragmentIntroBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView introTextHaveFun, TextView introTextHintStep, TextView introTextSectionLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.introTextHaveFun = introTextHaveFun;
    this.introTextHintStep = introTextHintStep;
    this.introTextSectionLabel = introTextSectionLabel;
  }

  @NonNull
  public static FragmentIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the tree to root; false uses root only for layout params.
    return ViewDataBinding.<FragmentIntroBinding>inflateInternal(inflater, R.layout.fragment_intro, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Unattached inflation; the caller must place the root.
    return ViewDataBinding.<FragmentIntroBinding>inflateInternal(inflater, R.layout.fragment_intro, null, false, component);
  }

  public static FragmentIntroBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentIntroBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from fragment_intro.
    return (FragmentIntroBinding)bind(component, view, R.layout.fragment_intro);
  }
}
