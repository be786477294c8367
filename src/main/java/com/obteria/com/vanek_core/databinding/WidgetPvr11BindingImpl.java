/*
 * Fills the WidgetPvr11Binding fields from a five-slot view map and passes binding work on to the
 * included footer and bottom text bindings. The static tables place the root LinearLayout at slot
 * 0, the ConstraintLayout holding the includes at 1, the two includes at 2 and 3 and the
 * RecyclerView at 4. invalidateAll, onFieldChange, hasPendingBindings and executeBindings share
 * one dirty-bit word, guarded by synchronizing on this. The two model setters only store values,
 * and executeBindings only clears the flags and runs the two included bindings.
 */
package com.obteria.com.vanek_core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obteria.com.vanek_core.BR;
import com.obteria.com.vanek_core.R;
import com.obteria.com.vanek_core.model.channel.ChannelData;
import com.obteria.com.vanek_core.model.program.ProgramEntry;

public class WidgetPvr11BindingImpl extends WidgetPvr11Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Five slots, since only the list is looked up by id, at slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // Parallel arrays: widget_footer maps to slot 2 and widget_bottom_text_view to slot 3,
        // both inside the view at slot 1.
        sIncludes.setIncludes(1, 
            new String[] {"widget_footer", "widget_bottom_text_view"},
            new int[] {2, 3},
            new int[] {com.obteria.com.vanek_core.R.layout.widget_footer,
                com.obteria.com.vanek_core.R.layout.widget_bottom_text_view});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.list, 4);
    }

    public WidgetPvr11BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the five-slot array once, and the private constructor then casts each
        // slot to its field type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private WidgetPvr11BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed local fields, one per include, handled as ids 0 and 1 in onFieldChange.
        super(bindingComponent, root, 2
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            , (com.obteria.com.vanek_core.databinding.WidgetBottomTextViewBinding) bindings[3]
            , (com.obteria.com.vanek_core.databinding.WidgetFooterBinding) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            );
        this.selectorRoot.setTag(null);
        setContainedBinding(this.widgetBottomTextView);
        setContainedBinding(this.widgetFooterLayout);
        this.widgetRoot.setTag(null);
        setRootTag(root);
        // Runs after tags and child links are set, so the first rebind covers a fully wired
        // binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x10, replacing any earlier bits; any nonzero value counts as pending
                // in hasPendingBindings.
                mDirtyFlags = 0x10L;
        }
        widgetFooterLayout.invalidateAll();
        // Invalidating both children makes the next rebind refresh the included layouts as well.
        widgetBottomTextView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (widgetFooterLayout.hasPendingBindings()) {
            return true;
        }
        if (widgetBottomTextView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only programEntry and channel are recognized. Any other id returns false, and a wrong
        // value type throws ClassCastException from the cast.
        if (BR.programEntry == variableId) {
            setProgramEntry((ProgramEntry.Epg) variable);
        }
        else if (BR.channel == variableId) {
            setChannel((com.obteria.com.vanek_core.model.channel.ChannelData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProgramEntry(@Nullable ProgramEntry.Epg ProgramEntry) {
        // Only stores the value; no dirty bit is set and no rebind is requested.
        this.mProgramEntry = ProgramEntry;
    }
    @Override
    public void setChannel(@Nullable ChannelData Channel) {
        this.mChannel = Channel;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The owner is passed to both included bindings so they share this binding's lifecycle
        // owner.
        super.setLifecycleOwner(lifecycleOwner);
        widgetFooterLayout.setLifecycleOwner(lifecycleOwner);
        widgetBottomTextView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The order is the reverse of the picture binding: here 0 is the footer, using bit 0x1,
        // and 1 is the bottom text view, using bit 0x2.
        switch (localFieldId) {
            case 0 :
                return onChangeWidgetFooterLayout((com.obteria.com.vanek_core.databinding.WidgetFooterBinding) object, fieldId);
            case 1 :
                return onChangeWidgetBottomTextView((com.obteria.com.vanek_core.databinding.WidgetBottomTextViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeWidgetFooterLayout(com.obteria.com.vanek_core.databinding.WidgetFooterBinding WidgetFooterLayout, int fieldId) {
        // Only a whole-object change (BR._all) marks the footer dirty, and every other field id
        // returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWidgetBottomTextView(com.obteria.com.vanek_core.databinding.WidgetBottomTextViewBinding WidgetBottomTextView, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared under the lock before the children run, so changes arriving
            // during their execution leave fresh bits.
            mDirtyFlags = 0;
        }
        executeBindingsOn(widgetFooterLayout);
        executeBindingsOn(widgetBottomTextView);
    }
    /**
     * Starts with all bits set, but the constructor's invalidateAll overwrites it with 0x10.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
