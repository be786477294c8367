/*
 * Binds the layout named by R.layout.widget_picture_1_1 to a typed object. It exposes an image
 * switcher, a progress bar, two containers and two included child bindings, and it also declares
 * two bindable variables, a channel and a program entry. Each variable has a getter that reads its
 * protected field and an abstract setter that a subclass implements. The static inflate and bind
 * overloads fill in the default DataBindingUtil component and delegate to deprecated overloads,
 * which use R.layout.widget_picture_1_1.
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

/**
 * Data binding for {@code layout/widget_picture_1_1.xml}.
 */
@SuppressWarnings("unchecked")
public abstract class WidgetPicture11Binding extends ViewDataBinding {
  /**
   * Unlike the ImageView in the messages binding, this field is an ImageSwitcher, which switches
   * between child image views.
   */
  @NonNull
  public final ImageSwitcher image;

  /**
   * The progress bar is exposed as a field only, and no method in this class changes its
   * visibility.
   */
  @NonNull
  public final ProgressBar imageLoadingProgressbar;

  /**
   * The subclass fills this from slot 0, the root of the inflated tree.
   */
  @NonNull
  public final LinearLayout selectorRoot;

  /**
   * Child binding for an included sub-layout, which keeps its own pending state.
   */
  @NonNull
  public final WidgetBottomTextViewBinding widgetBottomTextView;

  /**
   * Child binding for the included widget_footer layout.
   */
  @NonNull
  public final WidgetFooterBinding widgetFooterLayout;

  @NonNull
  public final ConstraintLayout widgetRoot;

  /**
   * The field is written only by the subclass setter and is read by getChannel. It stays null
   * until the variable is set.
   */
  @Bindable
  protected ChannelData mChannel;

  /**
   * Holds the ProgramEntry.Epg variable. It is null until setProgramEntry or setVariable assigns
   * it.
   */
  @Bindable
  protected ProgramEntry.Epg mProgramEntry;

  /**
   * Assigns all six view and child references once, and the bindable fields are left at null.
   */
  protected WidgetPicture11Binding(Object bindingComponent, View root, int localFieldCount,
      @NonNull ImageSwitcher image, @NonNull ProgressBar imageLoadingProgressbar,
      @NonNull LinearLayout selectorRoot, @NonNull WidgetBottomTextViewBinding widgetBottomTextView,
      @NonNull WidgetFooterBinding widgetFooterLayout,
      @NonNull ConstraintLayout widgetRoot) {
    super(bindingComponent, root, localFieldCount);
    this.image = image;
    this.imageLoadingProgressbar = imageLoadingProgressbar;
    this.selectorRoot = selectorRoot;
    this.widgetBottomTextView = widgetBottomTextView;
    this.widgetFooterLayout = widgetFooterLayout;
    this.widgetRoot = widgetRoot;
  }

  /**
   * If attachToRoot is true, the inflated views are added to root as well as taking its layout
   * parameters.
   */
  @NonNull
  public static WidgetPicture11Binding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate path ends in this method or the two-argument variant, and both pass
   * R.layout.widget_picture_1_1 to inflateInternal.
   */
  @Deprecated
  @NonNull
  public static WidgetPicture11Binding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    return ViewDataBinding.<WidgetPicture11Binding>inflateInternal(inflater, R.layout.widget_picture_1_1, root, attachToRoot, bindingComponent);
  }

  /**
   * Passes a null parent and false, so the result is a detached tree.
   */
  @NonNull
  public static WidgetPicture11Binding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WidgetPicture11Binding inflate(LayoutInflater inflater, Object bindingComponent) {
    return ViewDataBinding.<WidgetPicture11Binding>inflateInternal(inflater, R.layout.widget_picture_1_1, null, false, bindingComponent);
  }

  /**
   * Wraps a view that has already been inflated, and uses the default component.
   */
  @NonNull
  public static WidgetPicture11Binding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WidgetPicture11Binding bind(View view, Object bindingComponent) {
    return (WidgetPicture11Binding)bind(bindingComponent, view, R.layout.widget_picture_1_1);
  }

  /**
   * Declared abstract so that the subclass decides what happens besides storing the value.
   */
  public abstract void setChannel(@Nullable ChannelData channel);

  /**
   * Returns null until a channel has been set.
   */
  @Nullable
  public ChannelData getChannel() {
    return mChannel;
  }

  /**
   * Set directly or through setVariable with BR.programEntry.
   */
  public abstract void setProgramEntry(@Nullable ProgramEntry.Epg programEntry);

  @Nullable
  public ProgramEntry.Epg getProgramEntry() {
    return mProgramEntry;
  }
}
