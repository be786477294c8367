/*
 * Concrete binding for widget_epg_1_1. It locates the layout's views and its three included
 * layouts, registers the included bindings as children, and keeps a bit mask of pending work. The
 * static tables tell mapBindings which slot of an eight-slot array each view fills, and the
 * private constructor casts those slots into the parent's fields. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each forward to the header, footer and
 * bottom text bindings, so the children are invalidated, queried and rebound whenever this binding
 * is. A whole-object change reported by a child sets that child's bit in mDirtyFlags under the
 * object's lock.
 */
package com.obteria.com.vanek_core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.obteria.com.vanek_core.BR;
import com.obteria.com.vanek_core.R;

@SuppressWarnings("unchecked")
public class WidgetEpg11BindingImpl extends WidgetEpg11Binding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eight slots: 0 is the root, 1 is the inner layout holding the includes, 2 to 4 are the
        // header, footer and bottom text bindings, and 5 to 7 are the views found by id.
        sIncludes = new IncludedLayouts(8);
        // The includes sit under slot 1, and the name, slot and layout id arrays line up by
        // position, so widget_footer goes to slot 3.
        sIncludes.setIncludes(1, 
            new String[] {"widget_header", "widget_footer", "widget_bottom_text_view"},
            new int[] {2, 3, 4},
            new int[] {R.layout.widget_header,
                R.layout.widget_footer,
                R.layout.widget_bottom_text_view});
        // View ids are mapped to slots 5 to 7, after the include slots, for the image, its spinner
        // and the no-data text.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image, 5);
        sViewsWithIds.put(R.id.image_loading_progressbar, 6);
        sViewsWithIds.put(R.id.noDataText, 7);
    }

    public WidgetEpg11BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills the eight-slot array that the private
        // constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private WidgetEpg11BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot casts must agree with the tables above; for example, slot 4 must hold the
        // bottom text binding and slot 1 the ConstraintLayout.
        super(bindingComponent, root, 3
            , (android.widget.ImageSwitcher) bindings[5]
            , (android.widget.ProgressBar) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (android.widget.LinearLayout) bindings[0]
            , (com.obteria.com.vanek_core.databinding.WidgetBottomTextViewBinding) bindings[4]
            , (com.obteria.com.vanek_core.databinding.WidgetFooterBinding) bindings[3]
            , (com.obteria.com.vanek_core.databinding.WidgetHeaderBinding) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            );
        // Clears the tags on the two tagged layouts, slot 0 and slot 1, once they have been found.
        this.selectorRoot.setTag(null);
        // Registers each included binding as contained in this one, before invalidateAll reaches
        // them.
        setContainedBinding(this.widgetBottomTextView);
        setContainedBinding(this.widgetFooterLayout);
        setContainedBinding(this.widgetHeaderLayout);
        this.widgetRoot.setTag(null);
        // Stores this binding on the root view so a later bind on the same view can return it.
        setRootTag(root);
        // This runs last because invalidateAll calls into each child field assigned above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 5 (0x20), the bit the mapping below leaves unnamed, and replaces
                // any child bits. The nonzero mask keeps hasPendingBindings true until
                // executeBindings clears it.
                mDirtyFlags = 0x20L;
        }
        widgetHeaderLayout.invalidateAll();
        widgetFooterLayout.invalidateAll();
        widgetBottomTextView.invalidateAll();
        // The rebind is requested only after all three children are invalidated.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks its own mask first, then each child in turn; the first child with pending
            // work makes this binding report true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (widgetHeaderLayout.hasPendingBindings()) {
            return true;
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
        // Routes by BR id. An id for neither variable changes nothing and returns false; a known
        // id with a value of the wrong type throws ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.programEntry == variableId) {
            setProgramEntry((com.obteria.com.vanek_core.model.program.ProgramEntry.Epg) variable);
        }
        else if (BR.channel == variableId) {
            setChannel((com.obteria.com.vanek_core.model.channel.ChannelData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the entry in the inherited field and leaves mDirtyFlags as is, so getProgramEntry
     * returns it at once.
     */
    public void setProgramEntry(@Nullable com.obteria.com.vanek_core.model.program.ProgramEntry.Epg ProgramEntry) {
        this.mProgramEntry = ProgramEntry;
    }
    /**
     * Same as setProgramEntry: the channel is stored as given, null included.
     */
    public void setChannel(@Nullable com.obteria.com.vanek_core.model.channel.ChannelData Channel) {
        this.mChannel = Channel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passes the owner on to each child so the included layouts share this binding's
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        widgetHeaderLayout.setLifecycleOwner(lifecycleOwner);
        widgetFooterLayout.setLifecycleOwner(lifecycleOwner);
        widgetBottomTextView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot among the three observed fields: 0 is bottom text, 1 is header
        // and 2 is footer. Any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeWidgetBottomTextView((com.obteria.com.vanek_core.databinding.WidgetBottomTextViewBinding) object, fieldId);
            case 1 :
                return onChangeWidgetHeaderLayout((com.obteria.com.vanek_core.databinding.WidgetHeaderBinding) object, fieldId);
            case 2 :
                return onChangeWidgetFooterLayout((com.obteria.com.vanek_core.databinding.WidgetFooterBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeWidgetBottomTextView(com.obteria.com.vanek_core.databinding.WidgetBottomTextViewBinding WidgetBottomTextView, int fieldId) {
        // Only a whole-object change (BR._all) marks the child; any other property id returns
        // false and leaves the mask unchanged.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Sets bit 0 per the mapping below; OR keeps the bits other children already
                    // set, so a later header change turns 0x1 into 0x3.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWidgetHeaderLayout(com.obteria.com.vanek_core.databinding.WidgetHeaderBinding WidgetHeaderLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWidgetFooterLayout(com.obteria.com.vanek_core.databinding.WidgetFooterBinding WidgetFooterLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The mask is cleared before the children run, so a change reported while they rebind
            // sets a fresh bit instead of being wiped.
            mDirtyFlags = 0;
        }
        // Children rebind in the same order they were invalidated: header, footer, then bottom
        // text.
        executeBindingsOn(widgetHeaderLayout);
        executeBindingsOn(widgetFooterLayout);
        executeBindingsOn(widgetBottomTextView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): widgetBottomTextView
        flag 1 (0x2L): widgetHeaderLayout
        flag 2 (0x4L): widgetFooterLayout
        flag 5 (0x20L): null
    flag mapping end*/
}
