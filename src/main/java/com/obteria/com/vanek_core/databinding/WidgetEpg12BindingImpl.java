/*
 * Concrete binding for widget_epg_1_2. It resolves ten slots from the inflated tree, registers
 * four included bindings as children, and tracks pending work in a bit mask. The static tables
 * tell mapBindings which slot each include and each view with an id gets, and the private
 * constructor casts those slots into the parent's fields. Invalidation, pending checks and
 * rebinding are forwarded to the header, image footer, footer and bottom text bindings in that
 * order. A child's whole-object change sets its bit under the lock, executeBindings clears the
 * mask before rebinding every child, and the five variable setters only store values.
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
public class WidgetEpg12BindingImpl extends WidgetEpg12Binding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ten slots: 0 is the root, 1 is the inner layout, 2 to 5 are the includes, and 6 to 9 are
        // the views found by id.
        sIncludes = new IncludedLayouts(10);
        // Positions match across the three arrays: the header goes to slot 2, the first
        // widget_footer to 3, the second to 4, and bottom text to 5. The constructor later treats
        // slot 3 as widgetImageFooterLayout and slot 4 as widgetFooterLayout.
        sIncludes.setIncludes(1, 
            new String[] {"widget_header", "widget_footer", "widget_footer", "widget_bottom_text_view"},
            new int[] {2, 3, 4, 5},
            new int[] {R.layout.widget_header,
                R.layout.widget_footer,
                R.layout.widget_footer,
                R.layout.widget_bottom_text_view});
        // Id lookups fill slots 6 to 9, so alphaMaskFiller lands in 8 and descriptionText in 9.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image, 6);
        sViewsWithIds.put(R.id.image_loading_progressbar, 7);
        sViewsWithIds.put(R.id.alphaMaskFiller, 8);
        sViewsWithIds.put(R.id.descriptionText, 9);
    }

    public WidgetEpg12BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array must have ten entries, because the private constructor reads indices 0 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private WidgetEpg12BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 4 observed local fields, one for each child handled in onFieldChange. The
        // argument order follows the parent constructor rather than slot order: slot 8 comes
        // first, and the footer slots come as 4 then 3.
        super(bindingComponent, root, 4
            , (android.view.View) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (android.widget.ImageSwitcher) bindings[6]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.LinearLayout) bindings[0]
            , (com.obteria.com.vanek_core.databinding.WidgetBottomTextViewBinding) bindings[5]
            , (com.obteria.com.vanek_core.databinding.WidgetFooterBinding) bindings[4]
            , (com.obteria.com.vanek_core.databinding.WidgetHeaderBinding) bindings[2]
            , (com.obteria.com.vanek_core.databinding.WidgetFooterBinding) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            );
        // Clears the tags on the two tagged layouts, slots 0 and 1, now that they have been found.
        this.selectorRoot.setTag(null);
        // All four includes, both footers among them, are registered as contained bindings.
        setContainedBinding(this.widgetBottomTextView);
        setContainedBinding(this.widgetFooterLayout);
        setContainedBinding(this.widgetHeaderLayout);
        setContainedBinding(this.widgetImageFooterLayout);
        this.widgetRoot.setTag(null);
        // Stores this binding on the root so a later bind on the same view can return it.
        setRootTag(root);
        // This is the last step because it calls into each child field assigned above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 9 (0x200) stays set, the bit the mapping leaves unnamed, and any child
                // bits are dropped. The nonzero value keeps hasPendingBindings true until
                // executeBindings runs.
                mDirtyFlags = 0x200L;
        }
        widgetHeaderLayout.invalidateAll();
        widgetImageFooterLayout.invalidateAll();
        widgetFooterLayout.invalidateAll();
        widgetBottomTextView.invalidateAll();
        // The rebind is requested after all four children are invalidated.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks its own mask first, then the children in invalidation order; the first
            // pending child ends the check with true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (widgetHeaderLayout.hasPendingBindings()) {
            return true;
        }
        if (widgetImageFooterLayout.hasPendingBindings()) {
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
        // Tries five recognised ids in turn. An unknown id sets nothing and returns false, and a
        // value of the wrong type for a known id throws ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.isChannelLogoVisible == variableId) {
            setIsChannelLogoVisible((java.lang.Boolean) variable);
        }
        else if (BR.imageBackground == variableId) {
            setImageBackground((java.lang.String) variable);
        }
        else if (BR.programEntry == variableId) {
            setProgramEntry((com.obteria.com.vanek_core.model.program.ProgramEntry.Epg) variable);
        }
        else if (BR.timeWithDate == variableId) {
            setTimeWithDate((java.lang.Boolean) variable);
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
     * Each of the five setters stores its value in the inherited field and returns; mDirtyFlags
     * stays as it was, and the getters return the new value at once.
     */
    public void setIsChannelLogoVisible(@Nullable Boolean IsChannelLogoVisible) {
        this.mIsChannelLogoVisible = IsChannelLogoVisible;
    }
    public void setImageBackground(@Nullable String ImageBackground) {
        this.mImageBackground = ImageBackground;
    }
    public void setProgramEntry(@Nullable com.obteria.com.vanek_core.model.program.ProgramEntry.Epg ProgramEntry) {
        this.mProgramEntry = ProgramEntry;
    }
    public void setTimeWithDate(@Nullable Boolean TimeWithDate) {
        this.mTimeWithDate = TimeWithDate;
    }
    public void setChannel(@Nullable com.obteria.com.vanek_core.model.channel.ChannelData Channel) {
        this.mChannel = Channel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passes the owner to all four children, so both footers share it.
        super.setLifecycleOwner(lifecycleOwner);
        widgetHeaderLayout.setLifecycleOwner(lifecycleOwner);
        widgetImageFooterLayout.setLifecycleOwner(lifecycleOwner);
        widgetFooterLayout.setLifecycleOwner(lifecycleOwner);
        widgetBottomTextView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field ids do not follow invalidation order: 0 is the image footer, 1 is bottom text, 2
        // is header and 3 is footer. Any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeWidgetImageFooterLayout((com.obteria.com.vanek_core.databinding.WidgetFooterBinding) object, fieldId);
            case 1 :
                return onChangeWidgetBottomTextView((com.obteria.com.vanek_core.databinding.WidgetBottomTextViewBinding) object, fieldId);
            case 2 :
                return onChangeWidgetHeaderLayout((com.obteria.com.vanek_core.databinding.WidgetHeaderBinding) object, fieldId);
            case 3 :
                return onChangeWidgetFooterLayout((com.obteria.com.vanek_core.databinding.WidgetFooterBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeWidgetImageFooterLayout(com.obteria.com.vanek_core.databinding.WidgetFooterBinding WidgetImageFooterLayout, int fieldId) {
        // Only BR._all marks the image footer; other property ids are ignored and return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Sets bit 0 for the image footer, and OR keeps the other bits, so a mask of
                    // 0x4 from the header becomes 0x5.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWidgetBottomTextView(com.obteria.com.vanek_core.databinding.WidgetBottomTextViewBinding WidgetBottomTextView, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Sets bit 1 for bottom text, leaving any bits already set by the other
                    // children.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWidgetHeaderLayout(com.obteria.com.vanek_core.databinding.WidgetHeaderBinding WidgetHeaderLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Sets bit 2 for the header, next to any bits the other children have set.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWidgetFooterLayout(com.obteria.com.vanek_core.databinding.WidgetFooterBinding WidgetFooterLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Sets bit 3 for the footer; with all four children changed, the mask reads
                    // 0xF.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The mask is reset before the children rebind, so a change raised while they rebind
            // sets a new bit instead of being lost.
            mDirtyFlags = 0;
        }
        // Uses the same child order as invalidateAll: header, image footer, footer, then bottom
        // text.
        executeBindingsOn(widgetHeaderLayout);
        executeBindingsOn(widgetImageFooterLayout);
        executeBindingsOn(widgetFooterLayout);
        executeBindingsOn(widgetBottomTextView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): widgetImageFooterLayout
        flag 1 (0x2L): widgetBottomTextView
        flag 2 (0x4L): widgetHeaderLayout
        flag 3 (0x8L): widgetFooterLayout
        flag 9 (0x200L): null
    flag mapping end*/
}
