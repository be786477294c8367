/*
 * Wires a six-slot view map onto the WidgetPicture12Binding fields and passes binding work on to
 * two included bindings, a footer and a bottom text view. The static tables tell mapBindings which
 * array slot each view or include lands in, and the private constructor casts those slots into the
 * superclass fields. invalidateAll, onFieldChange, hasPendingBindings and executeBindings share
 * one dirty-bit word, each reading or writing it while synchronized on this. The five variable
 * setters only store their values, and executeBindings reads none of them: it clears the dirty
 * word and runs the footer binding, then the bottom text binding.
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

public class WidgetPicture12BindingImpl extends WidgetPicture12Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six slots in all: 0 is the root LinearLayout, 1 the ConstraintLayout holding the
        // includes, 2 and 3 the two includes, and 4 and 5 the views found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The name, slot and layout arrays are read in parallel, so widget_footer goes to slot 2
        // and widget_bottom_text_view to slot 3, both nested under the view in slot 1.
        sIncludes.setIncludes(1, 
            new String[] {"widget_footer", "widget_bottom_text_view"},
            new int[] {2, 3},
            new int[] {com.obteria.com.vanek_core.R.layout.widget_footer,
                com.obteria.com.vanek_core.R.layout.widget_bottom_text_view});
        // These views are found by resource id rather than by tag: the image switcher lands in
        // slot 4 and the progress bar in slot 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image, 4);
        sViewsWithIds.put(R.id.image_loading_progressbar, 5);
    }

    public WidgetPicture12BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns the six-slot array that the private
        // constructor unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private WidgetPicture12BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of locally observed fields, one per included binding, matching ids 0
        // and 1 in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.ImageSwitcher) bindings[4]
            , (android.widget.ProgressBar) bindings[5]
            , (android.widget.LinearLayout) bindings[0]
            , (com.obteria.com.vanek_core.databinding.WidgetBottomTextViewBinding) bindings[3]
            , (com.obteria.com.vanek_core.databinding.WidgetFooterBinding) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            );
        // Resets the tags of the two mapped layouts, while the root view gets this binding
        // attached through setRootTag below.
        this.selectorRoot.setTag(null);
        // Registering each include as a contained binding routes its rebind requests through this
        // binding.
        setContainedBinding(this.widgetBottomTextView);
        setContainedBinding(this.widgetFooterLayout);
        this.widgetRoot.setTag(null);
        setRootTag(root);
        // Called last, after every field, tag and child link is in place, so the first rebind sees
        // complete state.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment, not an OR, so any earlier bits are dropped and only 0x80
                // remains, which is enough for hasPendingBindings to report true.
                mDirtyFlags = 0x80L;
        }
        // The children are invalidated too, so a full rebind also refreshes the footer and the
        // bottom text.
        widgetFooterLayout.invalidateAll();
        widgetBottomTextView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are read under the same lock the writers take, but the child checks run
        // outside it.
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
        // Each branch casts without a check, so a value of the wrong type throws
        // ClassCastException. An id that matches none of the five leaves variableSet false and
        // returns false.
        if (BR.isChannelLogoVisible == variableId) {
            setIsChannelLogoVisible((java.lang.Boolean) variable);
        }
        else if (BR.imageBackground == variableId) {
            setImageBackground((java.lang.String) variable);
        }
        else if (BR.programEntry == variableId) {
            setProgramEntry((ProgramEntry.Epg) variable);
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

    @Override
    public void setIsChannelLogoVisible(@Nullable Boolean IsChannelLogoVisible) {
        // Only stores the value: no dirty bit is set and no rebind is requested.
        this.mIsChannelLogoVisible = IsChannelLogoVisible;
    }
    @Override
    public void setImageBackground(@Nullable String ImageBackground) {
        this.mImageBackground = ImageBackground;
    }
    @Override
    public void setProgramEntry(@Nullable ProgramEntry.Epg ProgramEntry) {
        this.mProgramEntry = ProgramEntry;
    }
    @Override
    public void setTimeWithDate(@Nullable Boolean TimeWithDate) {
        this.mTimeWithDate = TimeWithDate;
    }
    @Override
    public void setChannel(@Nullable ChannelData Channel) {
        this.mChannel = Channel;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passing the owner down keeps both included bindings on the same lifecycle owner as this
        // one.
        super.setLifecycleOwner(lifecycleOwner);
        widgetFooterLayout.setLifecycleOwner(lifecycleOwner);
        widgetBottomTextView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Here local id 0 is the bottom text view and 1 the footer; any other id returns false,
        // meaning nothing was marked dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeWidgetBottomTextView((com.obteria.com.vanek_core.databinding.WidgetBottomTextViewBinding) object, fieldId);
            case 1 :
                return onChangeWidgetFooterLayout((com.obteria.com.vanek_core.databinding.WidgetFooterBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeWidgetBottomTextView(com.obteria.com.vanek_core.databinding.WidgetBottomTextViewBinding WidgetBottomTextView, int fieldId) {
        // Only a whole-object change (BR._all) sets bit 0x1, while other field ids are ignored and
        // return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWidgetFooterLayout(com.obteria.com.vanek_core.databinding.WidgetFooterBinding WidgetFooterLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // The footer uses its own bit, 0x2, so the two children are tracked
                    // separately.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared before the children run, so a change that arrives while they
            // execute sets fresh bits and is not lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(widgetFooterLayout);
        executeBindingsOn(widgetBottomTextView);
    }
    /**
     * Starts with all bits set, but invalidateAll in the constructor replaces this with 0x80
     * before the instance is returned.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
