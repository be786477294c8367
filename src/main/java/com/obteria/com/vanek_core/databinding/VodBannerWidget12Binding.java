/*
 * Typed holder for the vod_banner_widget_1_2 layout: an ImageSwitcher with a loading ProgressBar,
 * a LinearLayout and a ConstraintLayout container, and two included layouts exposed as their own
 * WidgetBottomTextViewBinding and WidgetFooterBinding. It also declares five @Bindable variables:
 * channel, program entry, a background image string and two Boolean switches. Their setters are
 * abstract and left to the subclass, while the getters here return the stored fields. As in the
 * other bindings, the inflate and bind overloads route to ViewDataBinding.inflateInternal or bind
 * with this layout id, using the default component unless one is given.
 */
package com.obteria.com.vanek_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obteria.com.vanek_core.R;
import com.obteria.com.vanek_core.model.channel.ChannelData;
import com.obteria.com.vanek_core.model.program.ProgramEntry;

public abstract class VodBannerWidget12Binding extends ViewDataBinding {
  @NonNull
  public final ImageSwitcher image;

  @NonNull
  public final ProgressBar imageLoadingProgressbar;

  @NonNull
  public final LinearLayout selectorRoot;

  /**
   * Child binding for the included bottom text layout, so its views are reached through this
   * object rather than as direct fields.
   */
  @NonNull
  public final WidgetBottomTextViewBinding widgetBottomTextView;

  /**
   * Child binding for the included footer layout.
   */
  @NonNull
  public final WidgetFooterBinding widgetFooterLayout;

  @NonNull
  public final ConstraintLayout widgetRoot;

  @Bindable
  protected ChannelData mChannel;

  @Bindable
  protected String mImageBackground;

  @Bindable
  protected Boolean mIsChannelLogoVisible;

  /**
   * Typed as the nested ProgramEntry.Epg class rather than ProgramEntry itself.
   */
  @Bindable
  protected ProgramEntry.Epg mProgramEntry;

  @Bindable
  protected Boolean mTimeWithDate;

  /**
   * Receives the two included bindings already built, so the included layouts exist before this
   * object is constructed.
   */
  protected VodBannerWidget12Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageSwitcher image, ProgressBar imageLoadingProgressbar, LinearLayout selectorRoot,
      WidgetBottomTextViewBinding widgetBottomTextView, WidgetFooterBinding widgetFooterLayout,
      ConstraintLayout widgetRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.imageLoadingProgressbar = imageLoadingProgressbar;
    this.selectorRoot = selectorRoot;
    this.widgetBottomTextView = widgetBottomTextView;
    this.widgetFooterLayout = widgetFooterLayout;
    this.widgetRoot = widgetRoot;
  }

  @NonNull
  public static VodBannerWidget12Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.vod_banner_widget_1_2, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static VodBannerWidget12Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.vod_banner_widget_1_2, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching.
   */
  @NonNull
  public static VodBannerWidget12Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.vod_banner_widget_1_2, null, false, component)
   */
  @NonNull
  @Deprecated
  public static VodBannerWidget12Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.vod_banner_widget_1_2, null, false, component);
  }

  /**
   * Wraps an existing view with the default component.
   */
  public static VodBannerWidget12Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   *
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static VodBannerWidget12Binding bind(@NonNull View view, @Nullable Object component) {
    return (VodBannerWidget12Binding)bind(component, view, R.layout.vod_banner_widget_1_2);
  }

  /**
   * The setters are abstract, so the subclass decides what storing a value involves. setVariable
   * in the subclass routes BR ids to these same methods.
   */
  public abstract void setChannel(@Nullable ChannelData channel);

  @Nullable
  public ChannelData getChannel() {
    return mChannel;
  }

  public abstract void setImageBackground(@Nullable String imageBackground);

  @Nullable
  public String getImageBackground() {
    return mImageBackground;
  }

  public abstract void setIsChannelLogoVisible(@Nullable Boolean isChannelLogoVisible);

  @Nullable
  public Boolean getIsChannelLogoVisible() {
    return mIsChannelLogoVisible;
  }

  public abstract void setProgramEntry(@Nullable ProgramEntry.Epg programEntry);

  @Nullable
  public ProgramEntry.Epg getProgramEntry() {
    return mProgramEntry;
  }

  /**
   * This is a boxed Boolean, so the getter returns null when it was never set. Unboxing that
   * result without a check throws NullPointerException.
   */
  public abstract void setTimeWithDate(@Nullable Boolean timeWithDate);

  @Nullable
  public Boolean getTimeWithDate() {
    return mTimeWithDate;
  }
}
