/*
 * Exposes the views of channellist_order_fragment: a CoordinatorLayout, a toolbar, a RecyclerView
 * for the channel list and a FloatingActionButton. Callers get an instance from the inflate
 * overloads, which build the tree from R.layout.channellist_order_fragment through
 * ViewDataBinding.inflateInternal, or from bind on a view already inflated from that layout. The
 * overloads lacking a component use DataBindingUtil.getDefaultComponent(). The protected
 * constructor only stores the four views a subclass resolves.
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obteria.tvfellow.R;

public abstract class ChannellistOrderFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView channellistRecyclerView;

  @NonNull
  public final CoordinatorLayout coordinatorRootLayout;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The four fields are final and assigned once here, so the views cannot be swapped after
   * construction.
   */
  protected ChannellistOrderFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView channellistRecyclerView,
      CoordinatorLayout coordinatorRootLayout, FloatingActionButton fab, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.channellistRecyclerView = channellistRecyclerView;
    this.coordinatorRootLayout = coordinatorRootLayout;
    this.fab = fab;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ChannellistOrderFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChannellistOrderFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Forwards the layout id, parent and attach flag unchanged, and the type argument types the
    // result as this binding class.
    return ViewDataBinding.<ChannellistOrderFragmentBinding>inflateInternal(inflater, R.layout.channellist_order_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ChannellistOrderFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChannellistOrderFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null and false, so the inflated tree has no parent and the caller attaches it, for
    // example as a fragment's view.
    return ViewDataBinding.<ChannellistOrderFragmentBinding>inflateInternal(inflater, R.layout.channellist_order_fragment, null, false, component);
  }

  public static ChannellistOrderFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChannellistOrderFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from channellist_order_fragment, the id
    // handed to the base lookup.
    return (ChannellistOrderFragmentBinding)bind(component, view, R.layout.channellist_order_fragment);
  }
}
