/*
 * Holds typed references to the eight views of the login_activity_zxing layout. Its static methods
 * either inflate that layout or wrap a view tree that was already inflated from it. Both routes
 * end in the data binding library, which builds the concrete subclass and hands each located view
 * to the protected constructor. The layout declares no variables, so the binding serves only for
 * view access.
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.obteria.tvfellow.R;

public abstract class LoginActivityZxingBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final RelativeLayout hintContainer;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final ProgressBar loginProgressbar;

  @NonNull
  public final FrameLayout qrCodeFragment;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The concrete subclass calls this after it has found each view, and it passes zero for
   * _localFieldCount because nothing in this layout is observed.
   */
  protected LoginActivityZxingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, FrameLayout contentFrame, CoordinatorLayout coordinatorLayout,
      RelativeLayout hintContainer, TextView hintText, ProgressBar loginProgressbar,
      FrameLayout qrCodeFragment, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.contentFrame = contentFrame;
    this.coordinatorLayout = coordinatorLayout;
    this.hintContainer = hintContainer;
    this.hintText = hintText;
    this.loginProgressbar = loginProgressbar;
    this.qrCodeFragment = qrCodeFragment;
    this.toolbar = toolbar;
  }

  /**
   * Delegates with the application-wide default binding component. When attachToRoot is true the
   * inflated tree is added to root; otherwise root only supplies layout parameters.
   */
  @NonNull
  public static LoginActivityZxingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component argument lets a DataBindingComponent other than the default supply the binding
   * adapters for this inflation.
   */
  @NonNull
  @Deprecated
  public static LoginActivityZxingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LoginActivityZxingBinding>inflateInternal(inflater, R.layout.login_activity_zxing, root, attachToRoot, component);
  }

  @NonNull
  public static LoginActivityZxingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoginActivityZxingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // hierarchy itself.
    return ViewDataBinding.<LoginActivityZxingBinding>inflateInternal(inflater, R.layout.login_activity_zxing, null, false, component);
  }

  /**
   * The view must be the root of a tree inflated from login_activity_zxing, and the result is cast
   * to this binding type.
   */
  public static LoginActivityZxingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LoginActivityZxingBinding bind(@NonNull View view, @Nullable Object component) {
    return (LoginActivityZxingBinding)bind(component, view, R.layout.login_activity_zxing);
  }
}
