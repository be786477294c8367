/*
 * Declares the binding for widget_epg_1_2. It holds an alpha mask view, a description text, the
 * image switcher and its spinner, the root and inner layouts, and four nested bindings, two of
 * which are of the footer type. Five bindable variables sit in protected fields: the channel, the
 * program entry, an image background string and two Boolean switches for channel logo visibility
 * and time with date. Inflate overloads go to inflateInternal with the widget_epg_1_2 id, and bind
 * casts the base lookup. Each variable has an abstract setter for the subclass and a getter that
 * returns the field as stored, possibly null.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obteria.com.vanek_core.R;
import com.obteria.com.vanek_core.model.channel.ChannelData;
import com.obteria.com.vanek_core.model.program.ProgramEntry;

public abstract class WidgetEpg12Binding extends ViewDataBinding {
  @NonNull
  public final View alphaMaskFiller;

  @NonNull
  public final AppCompatTextView descriptionText;

  @NonNull
  public final ImageSwitcher image;

  @NonNull
  public final ProgressBar imageLoadingProgressbar;

  @NonNull
  public final LinearLayout selectorRoot;

  @NonNull
  public final WidgetBottomTextViewBinding widgetBottomTextView;

  /**
   * widgetFooterLayout and widgetImageFooterLayout share the WidgetFooterBinding type, so the same
   * footer layout is included twice and only the field name tells them apart.
   */
  @NonNull
  public final WidgetFooterBinding widgetFooterLayout;

  @NonNull
  public final WidgetHeaderBinding widgetHeaderLayout;

  @NonNull
  public final WidgetFooterBinding widgetImageFooterLayout;

  @NonNull
  public final ConstraintLayout widgetRoot;

  @Bindable
  protected ChannelData mChannel;

  /**
   * Stored as a plain String with no parsing here; the getter returns it unchanged.
   */
  @Bindable
  protected String mImageBackground;

  /**
   * This is a boxed Boolean, so it has three states, null, true and false, and unboxing the
   * getter's result when it is null throws NullPointerException.
   */
  @Bindable
  protected Boolean mIsChannelLogoVisible;

  @Bindable
  protected ProgramEntry.Epg mProgramEntry;

  /**
   * Also a boxed Boolean with the same three states, null until a setter runs.
   */
  @Bindable
  protected Boolean mTimeWithDate;

  /**
   * Ten view and binding references arrive in declaration order. Swapping the two footer arguments
   * would compile and quietly exchange the fields, since both have the same type.
   */
  protected WidgetEpg12Binding(Object _bindingComponent, View _root, int _localFieldCount,
      View alphaMaskFiller, AppCompatTextView descriptionText, ImageSwitcher image,
      ProgressBar imageLoadingProgressbar, LinearLayout selectorRoot,
      WidgetBottomTextViewBinding widgetBottomTextView, WidgetFooterBinding widgetFooterLayout,
      WidgetHeaderBinding widgetHeaderLayout, WidgetFooterBinding widgetImageFooterLayout,
      ConstraintLayout widgetRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alphaMaskFiller = alphaMaskFiller;
    this.descriptionText = descriptionText;
    this.image = image;
    this.imageLoadingProgressbar = imageLoadingProgressbar;
    this.selectorRoot = selectorRoot;
    this.widgetBottomTextView = widgetBottomTextView;
    this.widgetFooterLayout = widgetFooterLayout;
    this.widgetHeaderLayout = widgetHeaderLayout;
    this.widgetImageFooterLayout = widgetImageFooterLayout;
    this.widgetRoot = widgetRoot;
  }

  @NonNull
  public static WidgetEpg12Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static WidgetEpg12Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Every inflate overload ends here with the widget_epg_1_2 id; root and attachToRoot follow
    // LayoutInflater.inflate.
    return inflateInternal(inflater, R.layout.widget_epg_1_2, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static WidgetEpg12Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static WidgetEpg12Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent with false for attaching gives a tree that is not attached to any parent.
    return inflateInternal(inflater, R.layout.widget_epg_1_2, null, false, bindingComponent);
  }

  @NonNull
  public static WidgetEpg12Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  @NonNull
  public static WidgetEpg12Binding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast relies on the base lookup for the widget_epg_1_2 id and assumes the view came from
    // that layout.
    return (WidgetEpg12Binding) bind(bindingComponent, view, R.layout.widget_epg_1_2);
  }

  /**
   * The subclass implements this; getIsChannelLogoVisible only reads the field back.
   */
  public abstract void setIsChannelLogoVisible(@Nullable Boolean IsChannelLogoVisible);

  @Nullable
  public Boolean getIsChannelLogoVisible() {
    return mIsChannelLogoVisible;
  }

  /**
   * This is left to the subclass like the other setters; the getter below returns the last value
   * stored.
   */
  public abstract void setImageBackground(@Nullable String ImageBackground);

  @Nullable
  public String getImageBackground() {
    return mImageBackground;
  }

  public abstract void setProgramEntry(@Nullable ProgramEntry.Epg ProgramEntry);

  @Nullable
  public ProgramEntry.Epg getProgramEntry() {
    return mProgramEntry;
  }

  public abstract void setTimeWithDate(@Nullable Boolean TimeWithDate);

  @Nullable
  public Boolean getTimeWithDate() {
    return mTimeWithDate;
  }

  /**
   * The channel setter is abstract as well; getChannel returns the protected field, which is null
   * before any set.
   */
  public abstract void setChannel(@Nullable ChannelData Channel);

  @Nullable
  public ChannelData getChannel() {
    return mChannel;
  }
}
