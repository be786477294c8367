/*
 * Fills the FAB button binding from an inflated hierarchy. mapBindings collects a two-slot array,
 * where slot 0 is the root CardView kept privately and slot 1 is the text view passed to the base
 * class. The one variable, the ProgramOverviewFragment, is only stored for its getter and no view
 * is updated from it. executeBindings just clears the pending flag.
 */
package com.obteria.tvfellow.databinding;

import com.obteria.tvfellow.R;

public class FabButtonBindingImpl extends FabButtonBinding  {

    // Included layouts
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    // Views with ids
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    // Member variables
    private final androidx.cardview.widget.CardView rootCardView;

    // Dirty flag
    private long mDirtyFlags = -1L;

    static {

        sViewsWithIds.put(R.id.fab_button_text, 1);
    }

    public FabButtonBindingImpl(
            @androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent,
            @androidx.annotation.NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FabButtonBindingImpl(
            androidx.databinding.DataBindingComponent bindingComponent,
            android.view.View root,
            java.lang.Object[] bindings) {

        // A local field count of 0 leaves nothing observed, so onFieldChange has no case to
        // handle.
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[1]);

        this.rootCardView = (androidx.cardview.widget.CardView) bindings[0];
        this.rootCardView.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Setting 0x2 makes hasPendingBindings report true until the next executeBindings
            // clears the flags to 0.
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
    public boolean setVariable(int variableId, @androidx.annotation.Nullable java.lang.Object variable)  {
        boolean variableSet = true;
        // Only variable id 19 is accepted; any other id returns false and leaves the binding
        // unchanged.
        if (19 == variableId) {
            setProgramOverviewFragment((com.obteria.tvfellow.programoverview.ProgramOverviewFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the reference without touching mDirtyFlags or requesting a rebind.
     */
    public void setProgramOverviewFragment(@androidx.annotation.Nullable com.obteria.tvfellow.programoverview.ProgramOverviewFragment ProgramOverviewFragment) {
        this.mProgramOverviewFragment = ProgramOverviewFragment;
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
