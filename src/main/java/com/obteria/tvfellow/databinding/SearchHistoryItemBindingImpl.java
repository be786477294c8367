/*
 * Concrete binding for one history row: it resolves the row's views, stores the HistoryItem, and
 * writes that item's value into the channelName text. setItem marks the item bit dirty, announces
 * the property change and requests a rebind; the later executeBindings pass takes a snapshot of
 * the flags, reads the item's value and sets the text. A dirty-flag word shared between these
 * steps, guarded by a lock, decides whether the text needs writing.
 */
package com.obteria.tvfellow.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obteria.tvfellow.R;

public class SearchHistoryItemBindingImpl extends SearchHistoryItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the two id-only views to slots 2 and 3. Slot 0 is the CardView root and slot 1 is
        // channelName, which is found by its binding tag rather than an id, so mapBindings is
        // asked for 4 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rootLayout, 2);
        sViewsWithIds.put(R.id.deleteButton, 3);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    /**
     * All bits set until the constructor's invalidateAll, so the row is never treated as clean
     * before its first pass.
     */
    private long mDirtyFlags = -1L;

    public SearchHistoryItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One walk of root fills the 4-slot array; the private constructor casts slot 1 to
        // channelName, 3 to deleteButton and 2 to rootLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SearchHistoryItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            );
        // channelName and the CardView root carried tags only so mapBindings could find them; both
        // are cleared once the views are held in fields.
        this.channelName.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 0x2, which the mapping at the end of the class names as the
                // whole-binding bit, so the next pass writes the text even if no item was set.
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
        // Only id 11 is known and it goes to setItem; any other id returns false and changes
        // nothing.
        if (11 == variableId) {
            setItem((com.obteria.com.vanek_core.infrastructure.SearchService.HistoryItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.obteria.com.vanek_core.infrastructure.SearchService.HistoryItem Item) {
        this.mItem = Item;
        // Sets the item bit under the lock so a pass already running cannot lose it when it clears
        // the word.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Id 11 is the same id setVariable accepts, so listeners see a change to this item
        // property.
        notifyPropertyChanged(11);
        // Requests a pass rather than writing the text now, so several setItem calls before the
        // pass lead to one write.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags in one locked step; a setItem arriving during the rest of
        // the pass sets a fresh bit and causes another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obteria.com.vanek_core.infrastructure.SearchService.HistoryItem item = mItem;
        java.lang.String itemValue = null;

        // 0x3 covers both the item bit and the whole-binding bit. For example, after setItem the
        // snapshot is 0x1, 0x1 & 0x3 is nonzero, so the value is read and written.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item, itemValue stays null and null is what is passed to setText.
                if (item != null) {
                    // read item.value
                    itemValue = item.getValue();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.channelName, itemValue);
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): android.databinding.multiFieldDirtyFlag
    flag mapping end*/
}
