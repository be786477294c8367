/*
 * Binds floating_action_toolbar with one variable, the time listener, using two dirty bits: 0x1
 * for a new listener and 0x2 for a full invalidate. setTimeListener or invalidateAll sets a bit
 * and requests a rebind. executeBindings then takes the bits and, if either is set, wraps the
 * listener in one reused OnClickListenerImpl and sets that wrapper on all five time TextViews. The
 * FABToolbarLayout is itself the root at slot 0, so no separate root field is kept.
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

public class FloatingActionToolbarBindingImpl extends FloatingActionToolbarBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers must match the casts in the private constructor; slot 0 is the root, which
        // needs no id entry.
        sViewsWithIds.put(R.id.fabtoolbar_fab, 1);
        sViewsWithIds.put(R.id.fabtoolbar_toolbar, 2);
        sViewsWithIds.put(R.id.now, 3);
        sViewsWithIds.put(R.id.later, 4);
        sViewsWithIds.put(R.id.primetTime, 5);
        sViewsWithIds.put(R.id.lateTime, 6);
        sViewsWithIds.put(R.id.otherTime, 7);
    }

    public FloatingActionToolbarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root plus the seven id'd views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FloatingActionToolbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, so the slots go in as 0, 1, 2, 6, 4, 3,
        // 7, 5, which lines lateTime, later, now, otherTime and primetTime up with their ids.
        super(bindingComponent, root, 0
            , (com.github.fafaldo.fabtoolbar.widget.FABToolbarLayout) bindings[0]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the root's layout marker tag; setRootTag then stores this binding on it.
        this.fabtoolbar.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 so the first rebind sets the click handlers even if setTimeListener is
        // never called; with no listener, the five views get null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, dropping bit 0x1; 0x2 alone still passes the 0x3 test
                // in executeBindings, so every view is rebound.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while either bit is set, that is, between a setter or invalidateAll and the
            // next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.timeListener is accepted; any other id returns false and changes nothing. A
        // value of another type fails the cast with ClassCastException.
        if (BR.timeListener == variableId) {
            setTimeListener((com.obteria.tvfellow.ui_extension.FloatingActionToolbarTimeListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTimeListener(@Nullable com.obteria.tvfellow.ui_extension.FloatingActionToolbarTimeListener TimeListener) {
        // Stored before bit 0x1 is set, so the rebind that follows reads the new value.
        this.mTimeListener = TimeListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells property-change callbacks registered on this binding about the new listener before
        // the rebind is requested.
        notifyPropertyChanged(BR.timeListener);
        super.requestRebind();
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
        // Copying and then zeroing under the lock means a setter call that arrives during the
        // rebind sets a fresh bit and requests another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so all five views below get the same wrapper.
        com.obteria.tvfellow.ui_extension.FloatingActionToolbarTimeListener timeListener = mTimeListener;
        android.view.View.OnClickListener timeListenerOnFloatingActionToolbarClickedAndroidViewViewOnClickListener = null;

        // Example: after construction the flags are 0x2, and setTimeListener makes them 0x3; both
        // pass this test, while 0 skips all work.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null listener the local stays null, and the block below removes the click
                // handlers from all five views.
                if (timeListener != null) {
                    // read timeListener::onFloatingActionToolbarClicked
                    timeListenerOnFloatingActionToolbarClickedAndroidViewViewOnClickListener = (((mTimeListenerOnFloatingActionToolbarClickedAndroidViewViewOnClickListener == null) ? (mTimeListenerOnFloatingActionToolbarClickedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mTimeListenerOnFloatingActionToolbarClickedAndroidViewViewOnClickListener).setValue(timeListener));
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            this.lateTime.setOnClickListener(timeListenerOnFloatingActionToolbarClickedAndroidViewViewOnClickListener);
            // The same wrapper, or null, goes to each of the five views, so a tap on any of them
            // reaches onFloatingActionToolbarClicked with the tapped view.
            this.later.setOnClickListener(timeListenerOnFloatingActionToolbarClickedAndroidViewViewOnClickListener);
            this.now.setOnClickListener(timeListenerOnFloatingActionToolbarClickedAndroidViewViewOnClickListener);
            this.otherTime.setOnClickListener(timeListenerOnFloatingActionToolbarClickedAndroidViewViewOnClickListener);
            this.primetTime.setOnClickListener(timeListenerOnFloatingActionToolbarClickedAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    private OnClickListenerImpl mTimeListenerOnFloatingActionToolbarClickedAndroidViewViewOnClickListener;
    /**
     * A single cached instance is retargeted through setValue on each rebind, so a new listener
     * does not allocate a new wrapper.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.obteria.tvfellow.ui_extension.FloatingActionToolbarTimeListener value;
        public OnClickListenerImpl setValue(com.obteria.tvfellow.ui_extension.FloatingActionToolbarTimeListener value) {
            this.value = value;
            // Returns null for a null listener so callers can clear the click handlers; here it is
            // only called with a non-null value, so it returns this.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view through, letting one callback tell the five options apart.
            this.value.onFloatingActionToolbarClicked(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): timeListener
        flag 1 (0x2L): null
    flag mapping end*/
}
