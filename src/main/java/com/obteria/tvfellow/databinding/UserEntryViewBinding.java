/*
 * Holds typed references to the views of the user_entry_view layout, plus one bindable User
 * property. The static inflate and bind overloads create the binding either from a fresh layout
 * inflation or from a view that already exists. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() on to the deprecated overloads, which do the actual work
 * through ViewDataBinding. Subclasses supply setUser, which writes the field that getUser reads.
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obteria.com.vanek_core.model.user.User;
import com.obteria.tvfellow.R;

public abstract class UserEntryViewBinding extends ViewDataBinding {
  @NonNull
  public final View bottomDivider;

  @NonNull
  public final TextView userEntryDelete;

  @NonNull
  public final TextView userEntryDomainTextView;

  @NonNull
  public final TextView userEntryNameTextView;

  @NonNull
  public final LinearLayout userEntryViewRoot;

  /**
   * Written only by the subclass's setUser and read back by getUser, so it is null until a user is
   * set.
   */
  @Bindable
  protected User mUser;

  /**
   * Each view field is final and is assigned once here from the views the subclass found in the
   * inflated tree; _localFieldCount goes straight to ViewDataBinding.
   */
  protected UserEntryViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomDivider, TextView userEntryDelete, TextView userEntryDomainTextView,
      TextView userEntryNameTextView, LinearLayout userEntryViewRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomDivider = bottomDivider;
    this.userEntryDelete = userEntryDelete;
    this.userEntryDomainTextView = userEntryDomainTextView;
    this.userEntryNameTextView = userEntryNameTextView;
    this.userEntryViewRoot = userEntryViewRoot;
  }

  /**
   * UserEntryViewBindingImpl stores the value in mUser, marks the binding dirty and schedules a
   * rebind, so the TextViews update on the next binding pass rather than at once.
   */
  public abstract void setUser(@Nullable User user);

  @Nullable
  public User getUser() {
    return mUser;
  }

  @NonNull
  public static UserEntryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserEntryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated layout is added to root; otherwise root only
    // supplies layout parameters.
    return ViewDataBinding.<UserEntryViewBinding>inflateInternal(inflater, R.layout.user_entry_view, root, attachToRoot, component);
  }

  @NonNull
  public static UserEntryViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserEntryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the returned root view to
    // a hierarchy itself.
    return ViewDataBinding.<UserEntryViewBinding>inflateInternal(inflater, R.layout.user_entry_view, null, false, component);
  }

  public static UserEntryViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UserEntryViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding class to build for the view, and the
    // result is cast to this type.
    return (UserEntryViewBinding)bind(component, view, R.layout.user_entry_view);
  }
}
