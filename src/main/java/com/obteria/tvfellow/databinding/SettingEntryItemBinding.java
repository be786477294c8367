/*
 * Holds typed references to the three views of the setting_entry_item layout, a name TextView, a
 * value TextView and their LinearLayout container, and offers static factories that inflate that
 * layout or bind a view already inflated from it. The non-deprecated factories supply
 * DataBindingUtil's default component and delegate to the deprecated overloads, which pass
 * R.layout.setting_entry_item to ViewDataBinding. The fields are final and set only in the
 * constructor.
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obteria.tvfellow.R;

public abstract class SettingEntryItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView settingEntryName;

  @NonNull
  public final LinearLayout settingEntryRoot;

  @NonNull
  public final TextView textValue;

  /**
   * Stores the three views located by the subclass; the local field count goes unchanged to the
   * base.
   */
  protected SettingEntryItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView settingEntryName, LinearLayout settingEntryRoot, TextView textValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.settingEntryName = settingEntryName;
    this.settingEntryRoot = settingEntryRoot;
    this.textValue = textValue;
  }

  @NonNull
  public static SettingEntryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and forwards the rest unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingEntryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new view joins root; with false, root only supplies layout
    // parameters.
    return ViewDataBinding.<SettingEntryItemBinding>inflateInternal(inflater, R.layout.setting_entry_item, root, attachToRoot, component);
  }

  @NonNull
  public static SettingEntryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingEntryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, so the caller must add getRoot() to a container.
    return ViewDataBinding.<SettingEntryItemBinding>inflateInternal(inflater, R.layout.setting_entry_item, null, false, component);
  }

  public static SettingEntryItemBinding bind(@NonNull View view) {
    // Binds an existing view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingEntryItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from setting_entry_item.
    return (SettingEntryItemBinding)bind(component, view, R.layout.setting_entry_item);
  }
}
