/*
 * Wires the remote devices screen's search field to the view model. Once a ProgramViewModel is
 * set, each text change in editTextSearchFilter is forwarded to its onFilterTextChanged method.
 * Setters and observable-change callbacks set bits in mDirtyFlags, and executeBindings copies and
 * clears them under the lock before acting. Only the viewmodel and rebind-all bits lead to view
 * work. The listener object is created once and reused across passes.
 */
package com.obteria.tvfellow.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obteria.tvfellow.R;

public class RemoteDevicesFragmentBindingImpl extends RemoteDevicesFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 2 to 8 hold views found by id. Slots 0 and 1 are the tagged root layout and search
        // field.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_bar_layout, 2);
        sViewsWithIds.put(R.id.main_collapsing_toolbar, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.swipe_refresh_layout, 5);
        sViewsWithIds.put(R.id.program_list_recycler_view, 6);
        sViewsWithIds.put(R.id.statusOverlay, 7);
        sViewsWithIds.put(R.id.fab, 8);
    }
    // listeners
    private OnTextChangedImpl mViewmodelOnFilterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged;

    public RemoteDevicesFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: two tagged views plus the seven ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private RemoteDevicesFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable local fields are tracked: index 0 is showFabMenu and index 1 is resource,
        // matching the routing in onFieldChange.
        super(bindingComponent, root, 2
            , (com.google.android.material.appbar.AppBarLayout) bindings[2]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[8]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.compose.ui.platform.ComposeView) bindings[7]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            );
        this.editTextSearchFilter.setTag(null);
        this.coordinatorRootLayout.setTag(null);
        setRootTag(root);
        // Sets the rebind-all bit so the first pass installs the text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 alone forces a full pass, since executeBindings tests 0x18.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable ids 8, 26, 22 and 33 map to fragment, showFabMenu, resource and viewmodel.
        // Unknown ids return false.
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
            variableSet = false;
        }
            return variableSet;
    }

    public void setFragment(@Nullable com.obteria.tvfellow.utils.BaseFragment Fragment) {
        this.mFragment = Fragment;
    }
    public void setShowFabMenu(@Nullable androidx.databinding.ObservableBoolean ShowFabMenu) {
        this.mShowFabMenu = ShowFabMenu;
    }
    public void setResource(@Nullable com.obteria.com.vanek_core.model.Resource Resource) {
        this.mResource = Resource;
    }
    public void setViewmodel(@Nullable com.obteria.com.vanek_core.viewmodel.all.ProgramViewModel Viewmodel) {
        // This is the only setter that sets a bit and requests a rebind, since the viewmodel is
        // the only variable executeBindings reads.
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index of a tracked observable. Indexes 0 and 1 go to the handlers
        // below; any other index reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeShowFabMenu((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeResource((com.obteria.com.vanek_core.model.Resource) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShowFabMenu(androidx.databinding.ObservableBoolean ShowFabMenu, int fieldId) {
        // fieldId 0 means the observable as a whole changed. The bit is set and true is returned,
        // so the superclass schedules a rebind.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeResource(com.obteria.com.vanek_core.model.Resource Resource, int fieldId) {
        // Same pattern as above, recording the change as bit 0x2.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so bits set by a concurrent setter survive
        // for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obteria.com.vanek_core.viewmodel.all.ProgramViewModel viewmodel = mViewmodel;
        OnTextChangedImpl viewmodelOnFilterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged = null;

        // 0x18 covers viewmodel (0x8) and rebind-all (0x10).
        if ((dirtyFlags & 0x18L) != 0) {


            if ((dirtyFlags & 0x18L) != 0) {

                    // The cached OnTextChangedImpl is created on first use and retargeted by
                    // setValue, so repeated passes reuse one object. With a null viewmodel the
                    // listener stays null, and the watcher below gets no text-changed callback.
                    if (viewmodel != null) {
                        // read viewmodel::onFilterTextChanged
                        viewmodelOnFilterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged = (((mViewmodelOnFilterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged == null) ? (mViewmodelOnFilterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged = new OnTextChangedImpl()) : mViewmodelOnFilterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged).setValue(viewmodel));
                    }
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // Null is passed for the before, after and inverse callbacks, so only onTextChanged is
            // hooked on the search field.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextSearchFilter, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, viewmodelOnFilterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
        }
    }
    // Listener Stub Implementations
    public static class OnTextChangedImpl implements androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged{
        /**
         * The view model this callback forwards to, replaced on each setValue.
         */
        private com.obteria.com.vanek_core.viewmodel.all.ProgramViewModel value;
        /**
         * Returning null for a null value makes executeBindings pass no callback at all.
         */
        public OnTextChangedImpl setValue(com.obteria.com.vanek_core.viewmodel.all.ProgramViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onTextChanged(java.lang.CharSequence p0, int p1, int p2, int p3){
            // Forwards the text and the start, before and count arguments as received.
            this.value.onFilterTextChanged(p0, p1, p2, p3);
        }
    }

    // dirty flags: 0x1 showFabMenu, 0x2 resource, 0x8 viewmodel, 0x10 rebind all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
