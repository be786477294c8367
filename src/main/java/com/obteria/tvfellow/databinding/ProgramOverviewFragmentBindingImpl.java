/*
 * Concrete binding for the program overview layout that routes the search field's text changes to
 * the view model and keeps the included floating action toolbar in step. Setters and change
 * callbacks set bits in mDirtyFlags, and requestRebind schedules executeBindings, which takes and
 * clears those bits under the object lock and re-applies only what they call for. Only the view
 * model setter marks a bit and requests a rebind; the other three setters just store their values.
 * Invalidation, the pending check, binding and the lifecycle owner are all passed on to the
 * included toolbar binding.
 */
package com.obteria.tvfellow.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.obteria.com.vanek_core.model.Resource;
import com.obteria.com.vanek_core.viewmodel.all.ProgramViewModel;
import com.obteria.tvfellow.R;
import com.obteria.tvfellow.utils.BaseFragment;

public class ProgramOverviewFragmentBindingImpl extends ProgramOverviewFragmentBinding {

  @Nullable
  private static final IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Ten binding slots in all; the include entry says that slot 0, the root, contains the
    // floating action toolbar layout, whose binding is stored in slot 2.
    sIncludes = new IncludedLayouts(10);
    sIncludes.setIncludes(0, 
        new String[] {"floating_action_toolbar"},
        new int[] {2},
        new int[] {R.layout.floating_action_toolbar});
    // Views found by resource id land in slots 3 to 9; slot 1, the search field, is absent here
    // and is located through its tag, which the constructor then clears.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.app_bar_layout, 3);
    sViewsWithIds.put(R.id.main_collapsing_toolbar, 4);
    sViewsWithIds.put(R.id.toolbar, 5);
    sViewsWithIds.put(R.id.swipe_refresh_layout, 6);
    sViewsWithIds.put(R.id.program_list_recycler_view, 7);
    sViewsWithIds.put(R.id.noChannelsAvailableText, 8);
    sViewsWithIds.put(R.id.statusOverlay, 9);
  }

  /**
   * Cached across rebinds, so a new view model only replaces the target of the same listener
   * object instead of allocating a new one.
   */
  private OnTextChangedImpl mViewmodelOnFilterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged;

  // lite listener for OnTextChanged
  public static class OnTextChangedImpl implements TextViewBindingAdapter.OnTextChanged {
    private ProgramViewModel value;
    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
      // Forwards all four TextWatcher arguments unchanged: the current text, the start index, the
      // count of replaced characters and the count of new characters.
      this.value.onFilterTextChanged(arg0, arg1, arg2, arg3);
    }

    /**
     * Returns null for a null view model, so executeBindings then installs no change listener
     * instead of this instance.
     */
    public OnTextChangedImpl setValue(ProgramViewModel value) {
      this.value = value;
      return value == null ? null : this;
    }
  }
  /**
   * Starts with every bit set; the constructor's invalidateAll narrows it to the invalidate-all
   * bit before the first bind runs.
   */
  private long mDirtyFlags = -1L;

  public ProgramOverviewFragmentBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the view hierarchy once to fill the ten slots that the private constructor
    // casts into typed fields.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private ProgramOverviewFragmentBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 3 is the number of local observable fields, matching the ids 0 to 2 handled in
    // onFieldChange.
    super(bindingComponent, root, 3
      , (com.google.android.material.appbar.AppBarLayout) bindings[3]
      , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
      , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
      , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[4]
      , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
      , (androidx.recyclerview.widget.RecyclerView) bindings[7]
      , (androidx.compose.ui.platform.ComposeView) bindings[9]
      , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[6]
      , (com.obteria.tvfellow.databinding.FloatingActionToolbarBinding) bindings[2]
      , (androidx.appcompat.widget.Toolbar) bindings[5]
      );
    this.coordinatorRootLayout.setTag(null);
    this.editTextSearchFilter.setTag(null);
    // Registers the included binding as a child so it is bound and checked for pending work
    // together with this one.
    setContainedBinding(this.timeToolbar);
    setRootTag(root);
    // Schedules the first bind, so the text watcher is set up even if no view model is ever
    // supplied.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigned rather than OR-ed, because the invalidate-all bit alone already passes every
        // mask tested in executeBindings.
        mDirtyFlags = 0x20L;
    }
    timeToolbar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Read under the same lock that executeBindings holds while it clears the flags.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the included toolbar also counts, so callers do not skip its rebind.
    if (timeToolbar.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // variable ids: 8 fragment, 26 showFabMenu, 22 resource, 33 viewmodel
    if (8 == variableId) {
      setFragment((com.obteria.tvfellow.utils.BaseFragment) variable);
    }
    else if (26 == variableId) {
      setShowFabMenu((androidx.databinding.ObservableBoolean) variable);
    }
    else if (22 == variableId) {
      setResource((com.obteria.com.vanek_core.model.Resource) variable);
    }
    else if (33 == variableId) {
      setViewmodel((com.obteria.com.vanek_core.viewmodel.all.ProgramViewModel) variable);
    }
    else {
      // Unknown ids return false so the caller can tell that this layout declares no such
      // variable.
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Stores the value only: no dirty bit is set and no rebind is requested, so this call alone does
   * not refresh the layout.
   */
  public void setFragment(@Nullable BaseFragment Fragment) {
    this.mFragment = Fragment;
  }
  @Override
  public void setShowFabMenu(@Nullable ObservableBoolean ShowFabMenu) {
    this.mShowFabMenu = ShowFabMenu;
  }
  @Override
  public void setResource(@Nullable Resource Resource) {
    this.mResource = Resource;
  }
  @Override
  public void setViewmodel(@Nullable ProgramViewModel Viewmodel) {
    this.mViewmodel = Viewmodel;
    synchronized(this) {
      // Sets the view model bit, which together with the invalidate-all bit forms the 0x30 mask
      // tested in executeBindings.
      mDirtyFlags |= 0x10L;
    }
    // Tells observers of this binding that variable id 33 changed, before the rebind is scheduled.
    notifyPropertyChanged(33);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passing the owner down lets the included binding observe lifecycle-aware data as well.
    timeToolbar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Dispatches on the local field index; any other index returns false, meaning nothing was
    // marked dirty.
    switch (localFieldId) {
      case 0 :
        return onChangeTimeToolbar((com.obteria.tvfellow.databinding.FloatingActionToolbarBinding) object, fieldId);
      case 1 :
        return onChangeShowFabMenu((androidx.databinding.ObservableBoolean) object, fieldId);
      case 2 :
        return onChangeResource((com.obteria.com.vanek_core.model.Resource) object, fieldId);
    }
    return false;
  }
  // field id 0 means the whole object changed
  private boolean onChangeTimeToolbar(FloatingActionToolbarBinding TimeToolbar, int fieldId) {
    // Only field id 0 counts; a change reported for any other property returns false and sets no
    // bit.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeShowFabMenu(ObservableBoolean ShowFabMenu, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeResource(Resource Resource, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and clear in one locked step, so changes that arrive while binding runs set fresh
      // bits for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.obteria.com.vanek_core.viewmodel.all.ProgramViewModel viewmodel = mViewmodel;
    com.obteria.tvfellow.databinding.ProgramOverviewFragmentBindingImpl.OnTextChangedImpl viewmodelOnFilterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged = null;

    // 0x30 is the view model bit plus the invalidate-all bit: flags 0x2 from showFabMenu give 0x2
    // & 0x30 = 0 and leave the watcher alone, while 0x10 from setViewmodel gives 0x10 and rebinds
    // it.
    if ((dirtyFlags & 0x30L) != 0) {
      if (viewmodel != null) {
        // read viewmodel::onFilterTextChanged
        viewmodelOnFilterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged = (((mViewmodelOnFilterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged == null) ? (mViewmodelOnFilterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged = new OnTextChangedImpl()) : mViewmodelOnFilterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged).setValue(viewmodel));
      }
    }
    if ((dirtyFlags & 0x30L) != 0) {
      // With a null view model the OnTextChanged argument is null, so no callback reaches any view
      // model; the before-change and after-change callbacks and the inverse binding listener are
      // always null here.
      androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextSearchFilter, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)(viewmodelOnFilterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged), (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
    }
    // Runs on every pass, even when none of this binding's own bits were set.
    executeBindingsOn(timeToolbar);
  }
  /* flag mapping
      flag 0 (0x1L): timeToolbar
      flag 1 (0x2L): showFabMenu
      flag 2 (0x4L): resource
      flag 4 (0x10L): viewmodel
      flag 5 (0x20L): invalidate all
    flag mapping end*/
}
