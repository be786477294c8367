/*
 * Concrete binding for launch_activity. A static table maps five view ids to array slots 1 to 5,
 * mapBindings fills a six-slot array with the root at slot 0, and the constructor passes the slots
 * to the parent in the parent's parameter order. The LaunchViewModel arrives through setViewmodel,
 * directly or by way of setVariable with BR.viewmodel. Dirty bit 0x1 belongs to the model and 0x2
 * to a full invalidation, and both are read and written under this object's lock.
 */
package com.obteria.tvfellow.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obteria.tvfellow.BR;
import com.obteria.tvfellow.R;

public class LaunchActivityBindingImpl extends LaunchActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The slot numbers here must match the bindings[] indices read in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imgLogo, 1);
        sViewsWithIds.put(R.id.launchTitleText, 2);
        sViewsWithIds.put(R.id.progressbar, 3);
        sViewsWithIds.put(R.id.versionTextView, 4);
        sViewsWithIds.put(R.id.passwordChangeContainerLaunch, 5);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public LaunchActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at 0 plus the five ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LaunchActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent takes logo, title, container, progress bar and version in that order, so
        // slots are passed as 1, 2, 5, 3, 4; passwordChangeContainerLaunch, for example, is the
        // third argument but comes from slot 5.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's lookup tag now that it is held in mboundView0.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x2, the full-invalidation bit, not the model bit 0x1.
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
        if (BR.viewmodel == variableId) {
            // A value of any other type makes this cast throw ClassCastException; null passes
            // through as null.
            setViewmodel((com.obteria.com.vanek_core.viewmodel.all.LaunchViewModel) variable);
        }
        else {
            // Every id other than BR.viewmodel returns false.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewmodel(@Nullable com.obteria.com.vanek_core.viewmodel.all.LaunchViewModel Viewmodel) {
        // Writes the field shared with getViewmodel.
        this.mViewmodel = Viewmodel;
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel
        flag 1 (0x2L): null
    flag mapping end*/
}
