/*
 * Concrete binding for user_entry_view that copies a User's name and domain into two TextViews.
 * The constructor collects the layout's views into a five-slot array and then invalidates
 * everything, so the first binding pass runs. setUser and invalidateAll set bits in mDirtyFlags
 * under a lock and then request a rebind. executeBindings later takes and clears those bits and,
 * if either bit is set, rewrites both texts. No observable fields are tracked, so onFieldChange
 * never reacts.
 */
package com.obteria.tvfellow.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obteria.tvfellow.R;

public class UserEntryViewBindingImpl extends UserEntryViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to array slots: userEntryDelete goes to slot 3 and bottom_divider to slot
        // 4. executeBindings never writes to these two views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.userEntryDelete, 3);
        sViewsWithIds.put(R.id.bottom_divider, 4);
    }

    public UserEntryViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills five slots, which the private constructor then
        // casts to their view types.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private UserEntryViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            );
        // Clears the tags that mapBindings used to locate these views.
        this.userEntryDomainTextView.setTag(null);
        this.userEntryNameTextView.setTag(null);
        this.userEntryViewRoot.setTag(null);
        setRootTag(root);
        // Sets the 0x2 bit, which passes the 0x3 mask in executeBindings, so the texts are written
        // even if setUser is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR, because 0x2 already covers every binding in this
                // layout.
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
        // 32 is the id this class uses for the user property. Any other id returns false and
        // changes nothing.
        if (32 == variableId) {
            setUser((com.obteria.com.vanek_core.model.user.User) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setUser(@Nullable com.obteria.com.vanek_core.model.user.User User) {
        this.mUser = User;
        synchronized(this) {
            // Uses OR so that a pending 0x2 invalidate bit is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(32);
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
        synchronized(this) {
            // The flags are copied and cleared under the lock. A setUser call that arrives during
            // the pass then sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userName = null;
        com.obteria.com.vanek_core.model.user.User user = mUser;
        java.lang.String userServer = null;

        // For example, after setUser the flags are 0x1, and 0x1 & 0x3 is nonzero, so both texts
        // are rewritten; with flags of 0 nothing happens. A null user leaves both strings null,
        // and the TextViews then receive null text.
        if ((dirtyFlags & 0x3L) != 0) {



                if (user != null) {
                    // read user.name
                    userName = user.getName();
                    // read user.domain
                    userServer = user.getDomain();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userEntryDomainTextView, userServer);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userEntryNameTextView, userName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): user
        flag 1 (0x2L): null
    flag mapping end*/
}
