/*
 * Fills the twelve view fields of SettingsInformationFragmentBinding from an inflated settings
 * information tree. The static table gives each view id a slot in the array that mapBindings
 * builds while walking the tree. The private constructor passes those slots to the parent in its
 * parameter order. A single dirty-flag bit, guarded by the instance lock, is set on construction
 * and by invalidateAll and cleared by executeBindings; no variables or observable fields feed it.
 */
package com.obteria.tvfellow.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obteria.tvfellow.R;

public class SettingsInformationFragmentBindingImpl extends SettingsInformationFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The ids take slots 1 to 11, and slot 0 holds the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.labelDeviceName, 2);
        sViewsWithIds.put(R.id.textViewDeviceName, 3);
        sViewsWithIds.put(R.id.labelContractId, 4);
        sViewsWithIds.put(R.id.textViewContractId, 5);
        sViewsWithIds.put(R.id.labelUsername, 6);
        sViewsWithIds.put(R.id.textViewUsername, 7);
        sViewsWithIds.put(R.id.labelDomain, 8);
        sViewsWithIds.put(R.id.textviewDomain, 9);
        sViewsWithIds.put(R.id.buildDateLabel, 10);
        sViewsWithIds.put(R.id.buildDateText, 11);
    }

    public SettingsInformationFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 12 is the root plus the eleven ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private SettingsInformationFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, R.id.labelContractId maps to slot 4, and labelContractId is the fourth view
        // parameter, so bindings[4] goes there. buildDateLabel, the first parameter, takes slot
        // 10.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        // Clears the tag the root layout view carried while it was being located during mapping.
        this.coordinatorRootLayout.setTag(null);
        // Stores this binding on the root view so the binding can be found again from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it now.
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
        // No variables exist: nothing is stored, and true is returned for any id and value.
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reading and clearing happen in one locked step, so a concurrent invalidateAll either
        // lands before the clear or stays pending after it.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
