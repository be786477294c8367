/*
 * Gives typed access to the views of one search_history_item row and carries the row's
 * SearchService.HistoryItem as its single bindable variable. The static inflate methods inflate
 * R.layout.search_history_item, for example into a list row's parent, and bind wraps a view that
 * already holds it. The three view fields are final and set once by the constructor; setting the
 * item is left to a concrete subclass, which writes the protected field that getItem returns.
 */
package com.obteria.tvfellow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obteria.com.vanek_core.infrastructure.SearchService;
import com.obteria.tvfellow.R;

public abstract class SearchHistoryItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView channelName;

  @NonNull
  public final TextView deleteButton;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Null until the subclass's setItem stores a value; getItem returns it as stored.
   */
  @Bindable
  protected SearchService.HistoryItem mItem;

  /**
   * Views arrive already resolved and in field order, so the subclass must pass its slots
   * positionally to match.
   */
  protected SearchHistoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView channelName, TextView deleteButton, ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.channelName = channelName;
    this.deleteButton = deleteButton;
    this.rootLayout = rootLayout;
  }

  public abstract void setItem(@Nullable SearchService.HistoryItem item);

  @Nullable
  public SearchService.HistoryItem getItem() {
    return mItem;
  }

  @NonNull
  public static SearchHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component; with attachToRoot false the parent only provides
    // layout parameters, as a list row usually needs.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.search_history_item and returns the binding ViewDataBinding creates for
    // that id.
    return ViewDataBinding.<SearchHistoryItemBinding>inflateInternal(inflater, R.layout.search_history_item, root, attachToRoot, component);
  }

  @NonNull
  public static SearchHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the row root gets no parent layout parameters and stays detached.
    return ViewDataBinding.<SearchHistoryItemBinding>inflateInternal(inflater, R.layout.search_history_item, null, false, component);
  }

  public static SearchHistoryItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchHistoryItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated search_history_item root instead of inflating a new one.
    return (SearchHistoryItemBinding)bind(component, view, R.layout.search_history_item);
  }
}
