/*
 * Resolves the eight views of recording_overview_fragment into slots and implements the single
 * showFabMenu variable. The views are only looked up and never written, so executeBindings just
 * clears the dirty mask. The mask and hasPendingBindings still follow the usual protocol: 0x2
 * marks a full refresh, and 0x1 is set when the observed boolean reports a whole-object change.
 */
package com.obteria.tvfellow.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class RecordingOverviewFragmentBindingImpl extends RecordingOverviewFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts. Slot 0 is the root CoordinatorLayout, and slots 1 to 7
        // are found by id.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.obteria.tvfellow.R.id.app_bar_layout, 1);
        sViewsWithIds.put(com.obteria.tvfellow.R.id.main_collapsing_toolbar, 2);
        sViewsWithIds.put(com.obteria.tvfellow.R.id.toolbar, 3);
        sViewsWithIds.put(com.obteria.tvfellow.R.id.swipe_refresh_layout, 4);
        sViewsWithIds.put(com.obteria.tvfellow.R.id.list_recycler_view, 5);
        sViewsWithIds.put(com.obteria.tvfellow.R.id.statusOverlay, 6);
        sViewsWithIds.put(com.obteria.tvfellow.R.id.emptyViewText, 7);
    }

    public RecordingOverviewFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the slot count: the seven views listed above plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private RecordingOverviewFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves one observable slot, which onFieldChange handles as local field 0.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.TextView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[2]
            , (androidx.compose.ui.platform.ComposeView) bindings[6]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            );
        // Only the root carries a binding tag, so it is the only view whose tag is cleared before
        // setRootTag.
        this.coordinatorRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 replaces the all-ones starting value, so hasPendingBindings
                // reports true until the next executeBindings.
                mDirtyFlags = 0x2L;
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
        // 26 is the BR id for showFabMenu. Any other id returns false, and a value that is not an
        // ObservableBoolean throws ClassCastException at the cast.
        if (26 == variableId) {
            setShowFabMenu((androidx.databinding.ObservableBoolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShowFabMenu(@Nullable androidx.databinding.ObservableBoolean ShowFabMenu) {
        this.mShowFabMenu = ShowFabMenu;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeShowFabMenu((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShowFabMenu(androidx.databinding.ObservableBoolean ShowFabMenu, int fieldId) {
        switch (fieldId) {
            // Only the whole-object notification sets bit 0x1 and returns true. Other field ids
            // are ignored.
            case com.obteria.tvfellow.BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the mask under the lock makes hasPendingBindings return false until
        // invalidateAll or a field change sets a bit again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): showFabMenu
        flag 1 (0x2L): null
    flag mapping end*/
}
