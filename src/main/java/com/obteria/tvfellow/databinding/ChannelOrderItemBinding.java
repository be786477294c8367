/*
 * Declares the typed view handles for the channel_order_item layout, a logo image, a name text, a
 * sorter text, a drag handle text and their constraint layout, along with one bindable ChannelData
 * value. setChannel is abstract, so a concrete subclass decides how the channel reaches the views;
 * getChannel returns the last stored value. Every static inflate and bind method ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.channel_order_item and casts the result to
 * this type.
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obteria.com.vanek_core.model.channel.ChannelData;
import com.obteria.tvfellow.R;

public abstract class ChannelOrderItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView channelLogo;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final ConstraintLayout channelOrderItemRootLayout;

  @NonNull
  public final TextView channelSorter;

  @NonNull
  public final TextView dragHandle;

  /**
   * May be null; the subclass then writes a null display name to the name view.
   */
  @Bindable
  protected ChannelData mChannel;

  /**
   * Receives the five views already located by the subclass and keeps them in the final fields;
   * the root card view is not among them.
   */
  protected ChannelOrderItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView channelLogo, TextView channelName, ConstraintLayout channelOrderItemRootLayout,
      TextView channelSorter, TextView dragHandle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.channelLogo = channelLogo;
    this.channelName = channelName;
    this.channelOrderItemRootLayout = channelOrderItemRootLayout;
    this.channelSorter = channelSorter;
    this.dragHandle = dragHandle;
  }

  public abstract void setChannel(@Nullable ChannelData channel);

  @Nullable
  public ChannelData getChannel() {
    return mChannel;
  }

  @NonNull
  public static ChannelOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil; the deprecated four-argument overload does
    // the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChannelOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ChannelOrderItemBinding>inflateInternal(inflater, R.layout.channel_order_item, root, attachToRoot, component);
  }

  @NonNull
  public static ChannelOrderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the root view to a
    // hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChannelOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ChannelOrderItemBinding>inflateInternal(inflater, R.layout.channel_order_item, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from channel_order_item instead of inflating a new one.
   */
  public static ChannelOrderItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChannelOrderItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ChannelOrderItemBinding)bind(component, view, R.layout.channel_order_item);
  }
}
