/*
 * Completes the binding for R.layout.widget_picture_1_1 by storing its two variables and managing
 * the included footer and bottom text bindings. The constructor maps the tree into six slots,
 * registers both children as contained, clears the mapping tags and schedules a first bind.
 * Variables arrive either through setVariable, which dispatches on the BR id, or through the typed
 * setters. mDirtyFlags is guarded by synchronized(this), with bits 0x1 and 0x2 set by child
 * changes and 0x10 set by invalidateAll. Execution only clears the flags and runs both children,
 * so the stored variables are read back only through the getters.
 */
package com.obteria.com.vanek_core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obteria.com.vanek_core.BR;
import com.obteria.com.vanek_core.R;

public class WidgetPicture11BindingImpl extends WidgetPicture11Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The six slots hold the root in 0, widgetRoot in 1, the includes in 2 and 3, and the
        // views with ids in 4 and 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // States that the view in slot 1 contains widget_footer in slot 2 and
        // widget_bottom_text_view in slot 3.
        sIncludes.setIncludes(1,
                new String[]{"widget_footer", "widget_bottom_text_view"},
                new int[]{2, 3},
                new int[]{R.layout.widget_footer, R.layout.widget_bottom_text_view});
        // Maps R.id.image to slot 4, which is cast to ImageSwitcher, and the progress bar to slot
        // 5.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.image, 4);
        sViewsWithIds.put(R.id.image_loading_progressbar, 5);
    }
    /**
     * The initial value -1L sets every bit, so the binding counts as pending right after
     * construction.
     */
    private long mDirtyFlags = -1L;

    public WidgetPicture11BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills six slots by walking root and using the tables above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private WidgetPicture11BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The value 2 is the local field count, matching onFieldChange ids 0 for the footer and 1
        // for the bottom text view.
        super(bindingComponent, root, 2
                , (android.widget.ImageSwitcher) bindings[4]
                , (android.widget.ProgressBar) bindings[5]
                , (android.widget.LinearLayout) bindings[0]
                , (com.obteria.com.vanek_core.databinding.WidgetBottomTextViewBinding) bindings[3]
                , (com.obteria.com.vanek_core.databinding.WidgetFooterBinding) bindings[2]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                );
        // Clears the tags that mapBindings used to find the two containers.
        this.selectorRoot.setTag(null);
        // Registers both children as contained so their rebind requests go through this binding.
        setContainedBinding(this.widgetBottomTextView);
        setContainedBinding(this.widgetFooterLayout);
        this.widgetRoot.setTag(null);
        setRootTag(root);
        // Runs last, after all references and tags are in place, so the first rebind sees a
        // complete binding.
        invalidateAll();
    }

    /**
     * Sets only 0x10, invalidates both children and schedules one rebind, so hasPendingBindings is
     * true until executeBindings runs.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value 0x10 is bit 4, labelled null in the flag mapping below.
                mDirtyFlags = 0x10L;
        }
        widgetFooterLayout.invalidateAll();
        widgetBottomTextView.invalidateAll();
        requestRebind();
    }

    /**
     * Checks this binding's own flags first, then the footer, then the bottom text view, and
     * returns true at the first one that is pending.
     */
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

    /**
     * Returns true only for BR.programEntry or BR.channel. For example, setVariable(BR.channel, c)
     * calls setChannel(c) and returns true.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The variable is cast without a check, so an object of another type fails with
        // ClassCastException.
        if (BR.programEntry == variableId) {
            setProgramEntry((com.obteria.com.vanek_core.model.program.ProgramEntry.Epg) variable);
        }
        else if (BR.channel == variableId) {
            setChannel((com.obteria.com.vanek_core.model.channel.ChannelData) variable);
        }
        else {
            // Any other id is rejected, and nothing is stored.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only assigns the field that getProgramEntry returns.
     */
    @Override
    public void setProgramEntry(@Nullable com.obteria.com.vanek_core.model.program.ProgramEntry.Epg ProgramEntry) {
        this.mProgramEntry = ProgramEntry;
    }

    /**
     * Only assigns the field that getChannel returns.
     */
    @Override
    public void setChannel(@Nullable com.obteria.com.vanek_core.model.channel.ChannelData Channel) {
        this.mChannel = Channel;
    }

    /**
     * Passes the same owner to both children.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        widgetFooterLayout.setLifecycleOwner(lifecycleOwner);
        widgetBottomTextView.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Field ids 0 and 1 go to the matching child handler, and any other id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeWidgetFooterLayout((com.obteria.com.vanek_core.databinding.WidgetFooterBinding) object, fieldId);
            case 1 :
                return onChangeWidgetBottomTextView((com.obteria.com.vanek_core.databinding.WidgetBottomTextViewBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only BR._all sets bit 0x1 and returns true.
     */
    private boolean onChangeWidgetFooterLayout(com.obteria.com.vanek_core.databinding.WidgetFooterBinding WidgetFooterLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Uses bit 0x2 in the same way. For example, if both children report changes, the flags become
     * 0x3.
     */
    private boolean onChangeWidgetBottomTextView(com.obteria.com.vanek_core.databinding.WidgetBottomTextViewBinding WidgetBottomTextView, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Clears every flag under the lock before the children run, so a change that arrives during
     * execution sets a new bit.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the pending bindings of the footer first and then those of the bottom text view.
        executeBindingsOn(widgetFooterLayout);
        executeBindingsOn(widgetBottomTextView);
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): widgetFooterLayout
        flag 1 (0x2L): widgetBottomTextView
        flag 4 (0x10L): null
    flag mapping end*/
}
