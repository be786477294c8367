/*
 * Fills the date-picker binding from an inflated view. mapBindings scans the hierarchy into a
 * two-slot array, where slot 0 is the LinearLayout root and slot 1 is the CalendarView found
 * through its id. No expressions are bound, so invalidateAll, hasPendingBindings and
 * executeBindings only set, test and clear a single dirty bit.
 */
package com.obteria.tvfellow.databinding;

import com.obteria.tvfellow.R;

public class DatePickerLayoutBindingImpl extends DatePickerLayoutBinding  {

    // Included layouts
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    // Views with ids
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    // Dirty flag
    private long mDirtyFlags = -1L;

    static {

        sViewsWithIds.put(R.id.calendarView, 1);
    }

    public DatePickerLayoutBindingImpl(
            @androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent,
            @androidx.annotation.NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private DatePickerLayoutBindingImpl(
            androidx.databinding.DataBindingComponent bindingComponent,
            android.view.View root,
            java.lang.Object[] bindings) {

        // A local field count of 0 means no observable fields are watched, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0, (android.widget.CalendarView) bindings[1],
              (android.widget.LinearLayout) bindings[0]);

        // The root is reached through the inherited field. Its tag is cleared after matching, and
        // the binding is stored on the root view instead.
        this.root.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The value 0x1 makes hasPendingBindings report true until executeBindings runs and
            // writes 0.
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
