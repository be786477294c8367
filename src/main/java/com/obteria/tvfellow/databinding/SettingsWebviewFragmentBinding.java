/*
 * Binding for the settings_webview_fragment layout, exposing its toolbar and web view to callers.
 * Callers get an instance through the static inflate or bind factories. The overloads without a
 * component pass DataBindingUtil.getDefaultComponent() on to the deprecated overloads that take
 * one. Those in turn hand the layout id to ViewDataBinding, which builds the concrete binding.
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obteria.tvfellow.R;

public abstract class SettingsWebviewFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView webView;

  /**
   * Called by the concrete subclass with the views it found in the inflated tree; _localFieldCount
   * is the number of observable fields the binding tracks.
   */
  protected SettingsWebviewFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Toolbar toolbar, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @NonNull
  public static SettingsWebviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingsWebviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent and attach flag go straight to the inflater, so with attachToRoot false the
    // parent only supplies layout parameters.
    return ViewDataBinding.<SettingsWebviewFragmentBinding>inflateInternal(inflater, R.layout.settings_webview_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static SettingsWebviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingsWebviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and unattached, so the caller must add the root view to a hierarchy
    // itself.
    return ViewDataBinding.<SettingsWebviewFragmentBinding>inflateInternal(inflater, R.layout.settings_webview_fragment, null, false, component);
  }

  public static SettingsWebviewFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingsWebviewFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets ViewDataBinding pick the matching binding class; the cast holds because
    // that class extends this one.
    return (SettingsWebviewFragmentBinding)bind(component, view, R.layout.settings_webview_fragment);
  }
}
