/*
 * Fills the recorder settings binding's eleven view fields from an inflated tree. mapBindings
 * walks the tree using the id table, placing the root CoordinatorLayout at slot 0 and the ten id'd
 * views at slots 1 to 10. The private constructor reorders them into the parent's alphabetical
 * parameters. The binding then tags the root with itself and sets its single dirty flag, which
 * executeBindings clears under the instance lock without touching any view.
 */
package com.obteria.tvfellow.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obteria.tvfellow.R;

public class SettingsRecorderFragmentBindingImpl extends SettingsRecorderFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The ids take slots 1 to 10 in table order, and slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.prefixBackground, 2);
        sViewsWithIds.put(R.id.prefixLabel, 3);
        sViewsWithIds.put(R.id.prefixValue, 4);
        sViewsWithIds.put(R.id.seekBarPrefix, 5);
        sViewsWithIds.put(R.id.postfixBackground, 6);
        sViewsWithIds.put(R.id.postfixLabel, 7);
        sViewsWithIds.put(R.id.postfixValue, 8);
        sViewsWithIds.put(R.id.seekBarPostfix, 9);
        sViewsWithIds.put(R.id.fab, 10);
    }

    public SettingsRecorderFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 11 is the root plus the ten ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private SettingsRecorderFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, seekBarPrefix, the tenth parameter, gets bindings[5] because
        // R.id.seekBarPrefix maps to 5. fab, the second parameter, gets slot 10.
        super(bindingComponent, root, 0
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[10]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.SeekBar) bindings[9]
            , (android.widget.SeekBar) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        // Untags the root after mapping, so its tag is free.
        this.coordinatorRootLayout.setTag(null);
        setRootTag(root);
        // The flag set here keeps hasPendingBindings true until the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every change report returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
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
