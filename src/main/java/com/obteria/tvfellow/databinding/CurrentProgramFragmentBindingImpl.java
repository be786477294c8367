/*
 * Binds the current-program fragment layout, a root FrameLayout holding a SwipeRefreshLayout, a
 * RecyclerView and a ComposeView status overlay. The public constructor lets mapBindings collect
 * four views into an array. The private constructor then passes slots 1 to 3 to the base class and
 * keeps slot 0 as the root. The layout has no bound expressions, so the dirty-flag cycle only
 * records that a bind is pending, and executeBindings just clears it.
 */
package com.obteria.tvfellow.databinding;

import com.obteria.tvfellow.R;

public class CurrentProgramFragmentBindingImpl extends CurrentProgramFragmentBinding  {

    // Included layouts
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    // Views with ids
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    // Member variables
    private final android.widget.FrameLayout rootFrameLayout;

    // Dirty flag
    private long mDirtyFlags = -1L;

    static {

        // Each number is an index into the array that mapBindings fills. Slot 0 is the root, so
        // the count of 4 passed below covers indices 0 to 3.
        sViewsWithIds.put(R.id.swipeRefreshLayout, 1);
        sViewsWithIds.put(R.id.programListRecyclerView, 2);
        sViewsWithIds.put(R.id.statusOverlay, 3);
    }

    public CurrentProgramFragmentBindingImpl(
            @androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent,
            @androidx.annotation.NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private CurrentProgramFragmentBindingImpl(
            androidx.databinding.DataBindingComponent bindingComponent,
            android.view.View root,
            java.lang.Object[] bindings) {

        super(bindingComponent, root, 0, (androidx.recyclerview.widget.RecyclerView) bindings[2],
              (androidx.compose.ui.platform.ComposeView) bindings[3],
              (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]);

        // Clearing the tag removes the marker that mapBindings matched. setRootTag then stores
        // this binding on the root view so it can be found from that view later.
        this.rootFrameLayout = (android.widget.FrameLayout) bindings[0];
        this.rootFrameLayout.setTag(null);
        setRootTag(root);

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
    public boolean setVariable(int variableId, @androidx.annotation.Nullable java.lang.Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Reset dirty flags.
            mDirtyFlags = 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @androidx.annotation.Nullable java.lang.Object object, int mapFlag) {
        switch (localFieldId) {
            default:
                return false;
        }
    }
}
