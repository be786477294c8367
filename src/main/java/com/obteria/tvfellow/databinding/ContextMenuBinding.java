/*
 * Typed handle for the context_menu layout that holds its six child views as public final fields,
 * so callers reach them without findViewById. Every inflate and bind overload passes
 * R.layout.context_menu to ViewDataBinding, which constructs the concrete subclass. That subclass
 * looks the views up and hands them to the protected constructor, which only stores them.
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obteria.tvfellow.R;

public abstract class ContextMenuBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final CardView cardViewContainer;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View contextMenuBackground;

  /**
   * The checked state is not bound; callers read isChecked themselves.
   */
  @NonNull
  public final CheckBox dontShowAgainCheckBox;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextView txtTitle;

  /**
   * Each view is stored as passed. txtMessage and txtTitle share a type, so swapping those two
   * arguments in the subclass would compile yet mix the views up.
   */
  protected ContextMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout buttonContainer, CardView cardViewContainer, View contextMenuBackground,
      CheckBox dontShowAgainCheckBox, TextView txtMessage, TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonContainer = buttonContainer;
    this.cardViewContainer = cardViewContainer;
    this.contextMenuBackground = contextMenuBackground;
    this.dontShowAgainCheckBox = dontShowAgainCheckBox;
    this.txtMessage = txtMessage;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public static ContextMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContextMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ContextMenuBinding>inflateInternal(inflater, R.layout.context_menu, root, attachToRoot, component);
  }

  @NonNull
  public static ContextMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContextMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates unattached and with no parent, so the caller must add the root to a container.
    return ViewDataBinding.<ContextMenuBinding>inflateInternal(inflater, R.layout.context_menu, null, false, component);
  }

  public static ContextMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContextMenuBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view tree came from context_menu.
    return (ContextMenuBinding)bind(component, view, R.layout.context_menu);
  }
}
