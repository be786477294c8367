/*
 * Concrete binding for recording_space_entry_view. mapBindings collects thirteen slots: the root
 * LinearLayout in slot 0 and the twelve id-tagged views in slots 1 to 12. The constructor passes
 * them to the base class in its parameter order. With no variables and no observed fields,
 * invalidateAll, hasPendingBindings and executeBindings only set, test and clear a single
 * full-rebind flag, and no view is written.
 */
package com.obteria.tvfellow.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obteria.tvfellow.R;

public class RecordingSpaceEntryViewBindingImpl extends RecordingSpaceEntryViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots follow this id table, not the base constructor's order: entryBackground is slot 1
        // but the second parameter, and UsedSpacePercentText is slot 3 but the first.
        sViewsWithIds.put(R.id.entryBackground, 1);
        sViewsWithIds.put(R.id.totalSpaceText, 2);
        sViewsWithIds.put(R.id.UsedSpacePercentText, 3);
        sViewsWithIds.put(R.id.progressSpaceFull, 4);
        sViewsWithIds.put(R.id.progressSpaceScheduled, 5);
        sViewsWithIds.put(R.id.progressSpaceUsed, 6);
        sViewsWithIds.put(R.id.usedSpaceLegend, 7);
        sViewsWithIds.put(R.id.usedSpaceText, 8);
        sViewsWithIds.put(R.id.scheduledSpaceLegend, 9);
        sViewsWithIds.put(R.id.scheduledSpaceText, 10);
        sViewsWithIds.put(R.id.freeSpaceLegend, 11);
        sViewsWithIds.put(R.id.freeSpaceText, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public RecordingSpaceEntryViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots, the root plus twelve ids, so slot 12 for freeSpaceText is the last.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private RecordingSpaceEntryViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, matching the empty switch in onFieldChange.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.view.View) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's marker tag; setRootTag then stores this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the sole flag and stands for a full rebind.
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
            // Reports every id as set without storing anything.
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are read and zeroed under the lock, so an invalidateAll that comes after this
            // sets them again and is not lost.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
