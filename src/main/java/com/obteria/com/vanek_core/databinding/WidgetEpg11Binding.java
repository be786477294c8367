/*
 * Declares the binding for widget_epg_1_1. It holds final references to an image switcher and its
 * loading spinner, a no-data text, the root and inner layouts, and three nested bindings for the
 * header, footer and bottom text layouts. It also declares two bindable variables, a channel and
 * an EPG program entry. The inflate and bind overloads use the default component unless one is
 * given, and reach inflateInternal or the base bind with the layout id. The variable setters are
 * abstract, so the subclass decides what a new value does, while the getters return the stored
 * fields.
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

public abstract class WidgetEpg11Binding extends ViewDataBinding {
  @NonNull
  public final ImageSwitcher image;

  @NonNull
  public final ProgressBar imageLoadingProgressbar;

  @NonNull
  public final AppCompatTextView noDataText;

  @NonNull
  public final LinearLayout selectorRoot;

  /**
   * This is a nested binding rather than a view: each included layout carries its own binding,
   * which the subclass registers, invalidates and rebinds along with this one.
   */
  @NonNull
  public final WidgetBottomTextViewBinding widgetBottomTextView;

  @NonNull
  public final WidgetFooterBinding widgetFooterLayout;

  @NonNull
  public final WidgetHeaderBinding widgetHeaderLayout;

  @NonNull
  public final ConstraintLayout widgetRoot;

  /**
   * Only the subclass setter writes this field, and it stays null until set; getChannel reads it
   * directly.
   */
  @Bindable
  protected ChannelData mChannel;

  @Bindable
  protected ProgramEntry.Epg mProgramEntry;

  /**
   * _localFieldCount is the number of observed local fields the base tracks; the subclass passes
   * 3, one for each nested binding. The views and nested bindings arrive already resolved from the
   * tree.
   */
  protected WidgetEpg11Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageSwitcher image, ProgressBar imageLoadingProgressbar, AppCompatTextView noDataText,
      LinearLayout selectorRoot, WidgetBottomTextViewBinding widgetBottomTextView,
      WidgetFooterBinding widgetFooterLayout, WidgetHeaderBinding widgetHeaderLayout,
      ConstraintLayout widgetRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.imageLoadingProgressbar = imageLoadingProgressbar;
    this.noDataText = noDataText;
    this.selectorRoot = selectorRoot;
    this.widgetBottomTextView = widgetBottomTextView;
    this.widgetFooterLayout = widgetFooterLayout;
    this.widgetHeaderLayout = widgetHeaderLayout;
    this.widgetRoot = widgetRoot;
  }

  @NonNull
  public static WidgetEpg11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static WidgetEpg11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // All inflate overloads end here with the widget_epg_1_1 id; root and attachToRoot behave as
    // they do in LayoutInflater.inflate.
    return inflateInternal(inflater, R.layout.widget_epg_1_1, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static WidgetEpg11Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static WidgetEpg11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return inflateInternal(inflater, R.layout.widget_epg_1_1, null, false, bindingComponent);
  }

  @NonNull
  public static WidgetEpg11Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  @NonNull
  public static WidgetEpg11Binding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast assumes the view came from widget_epg_1_1, because the base lookup is keyed on that
    // layout id.
    return (WidgetEpg11Binding) bind(bindingComponent, view, R.layout.widget_epg_1_1);
  }

  /**
   * This is abstract so the concrete class stores the value; getChannel below returns the same
   * protected field.
   */
  public abstract void setChannel(@Nullable ChannelData Channel);

  @Nullable
  public ChannelData getChannel() {
    return mChannel;
  }

  /**
   * Like setChannel, this is left to the subclass; getProgramEntry returns whatever it last
   * stored, which may be null.
   */
  public abstract void setProgramEntry(@Nullable ProgramEntry.Epg ProgramEntry);

  @Nullable
  public ProgramEntry.Epg getProgramEntry() {
    return mProgramEntry;
  }
}
