/*
 * Declares the typed view handles and bindable values for the channel_logo_or_text layout: an
 * image view and a text view inside a relative layout, plus a logo source, a logo width and
 * height, and a channel text. The setters are abstract, so a concrete subclass decides how a
 * change reaches the views, while the getters here return the last stored value. Every static
 * inflate and bind method ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.channel_logo_or_text and casts the result to this type.
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obteria.tvfellow.R;

public abstract class ChannelLogoOrTextBinding extends ViewDataBinding {
  @NonNull
  public final ImageView programOverviewImageChannel;

  @NonNull
  public final RelativeLayout programOverviewLogoLayout;

  @NonNull
  public final TextView programOverviewTextChannel;

  @Bindable
  protected String mChanneltext;

  /**
   * Boxed Integer, so each size can be null until a caller sets it.
   */
  @Bindable
  protected Integer mLogoSizeHeight;

  @Bindable
  protected Integer mLogoSizeWidth;

  @Bindable
  protected String mLogosrc;

  /**
   * Receives views that the subclass has already located and keeps them in the final fields;
   * _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected ChannelLogoOrTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView programOverviewImageChannel, RelativeLayout programOverviewLogoLayout,
      TextView programOverviewTextChannel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.programOverviewImageChannel = programOverviewImageChannel;
    this.programOverviewLogoLayout = programOverviewLogoLayout;
    this.programOverviewTextChannel = programOverviewTextChannel;
  }

  public abstract void setChanneltext(@Nullable String channeltext);

  @Nullable
  public String getChanneltext() {
    return mChanneltext;
  }

  public abstract void setLogoSizeHeight(@Nullable Integer logoSizeHeight);

  @Nullable
  public Integer getLogoSizeHeight() {
    return mLogoSizeHeight;
  }

  public abstract void setLogoSizeWidth(@Nullable Integer logoSizeWidth);

  @Nullable
  public Integer getLogoSizeWidth() {
    return mLogoSizeWidth;
  }

  public abstract void setLogosrc(@Nullable String logosrc);

  @Nullable
  public String getLogosrc() {
    return mLogosrc;
  }

  @NonNull
  public static ChannelLogoOrTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil; the deprecated four-argument overload does
    // the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChannelLogoOrTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ChannelLogoOrTextBinding>inflateInternal(inflater, R.layout.channel_logo_or_text, root, attachToRoot, component);
  }

  @NonNull
  public static ChannelLogoOrTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the root view to a
    // hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChannelLogoOrTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ChannelLogoOrTextBinding>inflateInternal(inflater, R.layout.channel_logo_or_text, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from channel_logo_or_text instead of inflating a new
   * one.
   */
  public static ChannelLogoOrTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChannelLogoOrTextBinding bind(@NonNull View view, @Nullable Object component) {
    return (ChannelLogoOrTextBinding)bind(component, view, R.layout.channel_logo_or_text);
  }
}
