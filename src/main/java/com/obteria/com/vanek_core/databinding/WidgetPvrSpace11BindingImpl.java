/*
 * Connects a widget layout to its two nested sub-layouts and keeps them in step through one
 * dirty-flag word. The layout has 14 view slots. Slot 0 is the root, slot 1 holds a footer include
 * in slot 2 and a bottom-text include in slot 3, and slots 4 to 13 are found by id. In
 * mDirtyFlags, bit 0x1 marks a change in the bottom-text binding, 0x2 marks a change in the
 * footer, and 0x10 marks a full invalidation. executeBindings clears the flags and only forwards
 * work to the two included bindings. The program entry and channel setters only store their
 * values, and executeBindings reads neither field.
 */
package com.obteria.com.vanek_core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.obteria.com.vanek_core.BR;
import com.obteria.com.vanek_core.R;
import com.obteria.com.vanek_core.model.channel.ChannelData;
import com.obteria.com.vanek_core.model.program.ProgramEntry;

public class WidgetPvrSpace11BindingImpl extends WidgetPvrSpace11Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The size 14 is the total number of binding slots and must match the 14 passed to
        // mapBindings in the public constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        // The names, slot numbers and layout ids are matched by position, so the footer goes into
        // slot 2 and the bottom text into slot 3, both under the view in slot 1.
        sIncludes.setIncludes(1, 
            new String[] {"widget_footer", "widget_bottom_text_view"},
            new int[] {2, 3},
            new int[] {R.layout.widget_footer, R.layout.widget_bottom_text_view});
        // Maps each view id to the slot that the private constructor later casts, so a slot number
        // changed here must also change in the super call.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.constraintLayout, 4);
        sViewsWithIds.put(R.id.pvrProgressFree, 5);
        sViewsWithIds.put(R.id.pvrProrgessPlaned, 6);
        sViewsWithIds.put(R.id.pvrProgressUsed, 7);
        sViewsWithIds.put(R.id.freeLabel, 8);
        sViewsWithIds.put(R.id.freeValue, 9);
        sViewsWithIds.put(R.id.scheduledLabel, 10);
        sViewsWithIds.put(R.id.scheduledValue, 11);
        sViewsWithIds.put(R.id.guidelineStart, 12);
        sViewsWithIds.put(R.id.guidelineEnd, 13);
    }

    public WidgetPvrSpace11BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills a 14-element array, using the
        // include table and the id map to decide each view's slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private WidgetPvrSpace11BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields, matching cases 0 and 1 in onFieldChange.
        // The slots are not passed in numeric order: 13 comes before 12, and 7 before 6. Each cast
        // must match the view type in the layout, or construction throws ClassCastException.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (android.widget.ProgressBar) bindings[5]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.ProgressBar) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (android.widget.LinearLayout) bindings[0]
            , (com.obteria.com.vanek_core.databinding.WidgetBottomTextViewBinding) bindings[3]
            , (com.obteria.com.vanek_core.databinding.WidgetFooterBinding) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            );
        // Clears the tags on the two bound containers. setRootTag then ties this binding to the
        // root view.
        this.selectorRoot.setTag(null);
        // Registering both include bindings as contained links them to this binding.
        setContainedBinding(this.widgetBottomTextView);
        setContainedBinding(this.widgetFooterLayout);
        this.widgetRoot.setTag(null);
        setRootTag(root);
        // Marks everything dirty at the end of construction so the first rebind runs the included
        // bindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x10 rather than OR-ing it replaces any earlier bits. The two included
                // bindings are then invalidated as well, so the whole tree rebinds.
                mDirtyFlags = 0x10L;
        }
        widgetFooterLayout.invalidateAll();
        widgetBottomTextView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero flag word, or pending work in either include, counts as pending, because
            // executeBindings forwards to both includes.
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
        // Returns false for any variable id other than the two handled here. A value of the wrong
        // type for a handled id throws ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.programEntry == variableId) {
            setProgramEntry((ProgramEntry.Epg) variable);
        }
        else if (BR.channel == variableId) {
            setChannel((ChannelData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProgramEntry(@Nullable ProgramEntry.Epg ProgramEntry) {
        // Only stores the value: no dirty bit is set and no rebind is requested.
        this.mProgramEntry = ProgramEntry;
    }
    @Override
    public void setChannel(@Nullable ChannelData Channel) {
        this.mChannel = Channel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passes the same owner down so both included bindings observe under the same lifecycle as
        // this one.
        super.setLifecycleOwner(lifecycleOwner);
        widgetFooterLayout.setLifecycleOwner(lifecycleOwner);
        widgetBottomTextView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the bottom-text binding and 1 is the footer, the two fields counted in
        // the super call. Any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeWidgetBottomTextView((com.obteria.com.vanek_core.databinding.WidgetBottomTextViewBinding) object, fieldId);
            case 1 :
                return onChangeWidgetFooterLayout((com.obteria.com.vanek_core.databinding.WidgetFooterBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeWidgetBottomTextView(com.obteria.com.vanek_core.databinding.WidgetBottomTextViewBinding WidgetBottomTextView, int fieldId) {
        // Only a whole-object change (BR._all) sets bit 0x1; a change to a single field returns
        // false and leaves the flags alone.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWidgetFooterLayout(com.obteria.com.vanek_core.databinding.WidgetFooterBinding WidgetFooterLayout, int fieldId) {
        // Like the bottom-text handler, only BR._all counts, and here it sets bit 0x2.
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
            // The flags are reset before the included bindings run, so a change raised during
            // their execution sets fresh bits instead of being lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(widgetFooterLayout);
        executeBindingsOn(widgetBottomTextView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
