/*
 * Builds the digits binding from an inflated view tree: one mapBindings pass collects the root and
 * the twelve keys into an array by id, the private constructor passes them to the parent, and the
 * object then tracks a pending rebind with a single dirty-flag word. No variables or observed
 * fields are bound, so the flag cycle, set by invalidateAll and cleared by executeBindings, only
 * changes what hasPendingBindings reports. Every read and write of the flags happens inside
 * synchronized(this), which keeps the set and the clear from interleaving across threads.
 */
package com.obteria.tvfellow.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obteria.tvfellow.R;

public class RemoteControlDigitsViewBindingImpl extends RemoteControlDigitsViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings fills; slot 0 is taken by
        // the root LinearLayout, so these ids use slots 1 to 12.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.digit1, 1);
        sViewsWithIds.put(R.id.digit2, 2);
        sViewsWithIds.put(R.id.digit3, 3);
        sViewsWithIds.put(R.id.digit4, 4);
        sViewsWithIds.put(R.id.digit5, 5);
        sViewsWithIds.put(R.id.digit6, 6);
        sViewsWithIds.put(R.id.digit7, 7);
        sViewsWithIds.put(R.id.digit8, 8);
        sViewsWithIds.put(R.id.digit9, 9);
        sViewsWithIds.put(R.id.deleteKey, 10);
        sViewsWithIds.put(R.id.digit0, 11);
        sViewsWithIds.put(R.id.teletextKey, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public RemoteControlDigitsViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the array length: one root slot plus the twelve ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private RemoteControlDigitsViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order: deleteKey comes first but
        // reads bindings[10], because sViewsWithIds maps R.id.deleteKey to 10, and digit0 reads
        // slot 11.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[12]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings reads to recognise the bound root, so it is not left on
        // the view after mapping.
        this.mboundView0.setTag(null);
        // Records this binding on the root view, which lets a later bind call on the same view
        // find it.
        setRootTag(root);
        // Runs last, after every field is assigned, so the rebind it requests sees a fully built
        // object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with the single bit 0x1; any nonzero value
                // counts as pending.
                mDirtyFlags = 0x1L;
        }
        // Called after the lock is released, so scheduling the rebind never holds this object's
        // monitor.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings clears the word.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Nothing is stored; the method returns true for any id and value it receives.
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // The base was given 0 local fields, so there is nothing to observe and every change
        // reports false, requesting no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags inside the lock is what makes hasPendingBindings return false
            // afterwards; no view values are written after it.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
