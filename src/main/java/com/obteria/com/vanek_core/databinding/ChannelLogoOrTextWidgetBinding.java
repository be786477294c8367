package com.obteria.com.vanek_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obteria.com.vanek_core.R;

/**
 * Base binding for the channel_logo_or_text_widget layout. It holds the three views and five
 * bindable inputs, and a subclass supplies the setters that mark inputs dirty.
 */
public abstract class ChannelLogoOrTextWidgetBinding extends ViewDataBinding {
  @NonNull
  public final ImageView programOverviewImageChannel;

  @NonNull
  public final RelativeLayout programOverviewLogoLayout;

  @NonNull
  public final AppCompatTextView programOverviewTextChannel;

  /**
   * May be null. When it is, the image view falls back to CENTER_INSIDE instead of receiving null.
   */
  @Bindable
  protected ImageView.ScaleType mScaleTypeValue;

  @Bindable
  protected String mLogosrc;

  /**
   * Boxed so the size can be left unset. A null height or width reaches the logo adapter as 0.
   */
  @Bindable
  protected Integer mLogoSizeHeight;

  @Bindable
  protected Integer mLogoSizeWidth;

  @Bindable
  protected String mChanneltext;

  protected ChannelLogoOrTextWidgetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView programOverviewImageChannel, RelativeLayout programOverviewLogoLayout,
      AppCompatTextView programOverviewTextChannel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.programOverviewImageChannel = programOverviewImageChannel;
    this.programOverviewLogoLayout = programOverviewLogoLayout;
    this.programOverviewTextChannel = programOverviewTextChannel;
  }

  /**
   * @param inflater The LayoutInflater used to inflate the binding.
   * @param root The ViewGroup whose layout params will be used to inflate the content.
   * @param attachToRoot Whether this binding should be immediately attached to the root view.
   * @return The ChannelLogoOrTextWidgetBinding for the inflated layout.
   */
  @NonNull
  public static ChannelLogoOrTextWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default DataBindingComponent and delegates to the four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @param inflater The LayoutInflater used to inflate the binding.
   * @param root The ViewGroup whose layout params will be used to inflate the content.
   * @param attachToRoot Whether this binding should be immediately attached to the root view.
   * @param component The DataBindingComponent associated with this binding.
   * @return The ChannelLogoOrTextWidgetBinding for the inflated layout.
   */
  @Deprecated
  @NonNull
  public static ChannelLogoOrTextWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only because the layout id passed here is the one this class binds.
    return (ChannelLogoOrTextWidgetBinding) ViewDataBinding.inflateInternal(inflater, R.layout.channel_logo_or_text_widget, root, attachToRoot, component);
  }

  /**
   * @param inflater The LayoutInflater used to inflate the binding.
   * @return The ChannelLogoOrTextWidgetBinding for the inflated layout.
   */
  @NonNull
  public static ChannelLogoOrTextWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @param inflater The LayoutInflater used to inflate the binding.
   * @param component The DataBindingComponent associated with this binding.
   * @return The ChannelLogoOrTextWidgetBinding for the inflated layout.
   */
  @Deprecated
  @NonNull
  public static ChannelLogoOrTextWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the result is never attached and has no container to resolve its
    // root layout params against.
    return (ChannelLogoOrTextWidgetBinding) ViewDataBinding.inflateInternal(inflater, R.layout.channel_logo_or_text_widget, null, false, component);
  }

  /**
   * @param view The root view of the inflated layout.
   * @return The ChannelLogoOrTextWidgetBinding bound to view.
   */
  @NonNull
  public static ChannelLogoOrTextWidgetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @param view The root view of the inflated layout.
   * @param component The DataBindingComponent associated with this binding.
   * @return The ChannelLogoOrTextWidgetBinding bound to view.
   */
  @Deprecated
  @NonNull
  public static ChannelLogoOrTextWidgetBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on view being the root of a channel_logo_or_text_widget layout, since that
    // is the layout id given to bind.
    return (ChannelLogoOrTextWidgetBinding)bind(component, view, R.layout.channel_logo_or_text_widget);
  }

  @Nullable
  public ImageView.ScaleType getScaleTypeValue() {
    return mScaleTypeValue;
  }

  public abstract void setScaleTypeValue(@Nullable ImageView.ScaleType ScaleTypeValue);

  @Nullable
  public String getLogosrc() {
    return mLogosrc;
  }

  public abstract void setLogosrc(@Nullable String Logosrc);

  @Nullable
  public Integer getLogoSizeHeight() {
    return mLogoSizeHeight;
  }

  public abstract void setLogoSizeHeight(@Nullable Integer LogoSizeHeight);

  @Nullable
  public Integer getLogoSizeWidth() {
    return mLogoSizeWidth;
  }

  public abstract void setLogoSizeWidth(@Nullable Integer LogoSizeWidth);

  @Nullable
  public String getChanneltext() {
    return mChanneltext;
  }

  public abstract void setChanneltext(@Nullable String Channeltext);
}
