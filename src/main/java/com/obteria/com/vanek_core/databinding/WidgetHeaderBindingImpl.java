/*
 * Turns the mapped views of R.layout.widget_header into a working binding that has no variables of
 * its own and only forwards work to the included headerChannelLogo binding. The constructor maps
 * the tree into a three-slot array, registers the child as contained, tags the root, and then
 * calls invalidateAll. mDirtyFlags is guarded by synchronized(this), and it is cleared only in
 * executeBindings. Each lifecycle, invalidation and execution call that reaches this binding is
 * passed on to the child, so both stay in the same state.
 */
package com.obteria.com.vanek_core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obteria.com.vanek_core.BR;
import com.obteria.com.vanek_core.R;

public class WidgetHeaderBindingImpl extends WidgetHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The argument 3 is the number of slots in the bindings array: slot 0 holds the root, slot
        // 1 the include and slot 2 the view with an id.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // States that the view in slot 0 contains one include, channel_logo_or_text_widget, whose
        // binding goes in slot 1.
        sIncludes.setIncludes(0,
                new String[]{"channel_logo_or_text_widget"},
                new int[]{1},
                new int[]{R.layout.channel_logo_or_text_widget});
        // Maps the R.id.widgetHeader view to slot 2, and the constructor later casts that slot to
        // ImageView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.widgetHeader, 2);
    }
    /**
     * Starts with every bit set, so the binding counts as pending even before invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public WidgetHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills a three-element array using sIncludes and
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private WidgetHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The value 1 is the local field count, and onFieldChange handles only field id 0, which
        // is headerChannelLogo.
        super(bindingComponent, root, 1
                , (com.obteria.com.vanek_core.databinding.ChannelLogoOrTextWidgetBinding) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                );
        // Makes this binding the container of the child, so rebind requests from the child go
        // through this binding.
        setContainedBinding(this.headerChannelLogo);
        // Clears the tag that mapBindings used to find the root view, then tags root so that later
        // bind calls can find this binding.
        this.widgetHeaderRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only bit 0x2, the null flag, then invalidates the child before scheduling a rebind. For
     * example, after this call hasPendingBindings returns true until executeBindings resets the
     * flags to 0.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        headerChannelLogo.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true if this binding's flags are nonzero or if the child still has work pending.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerChannelLogo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Stores nothing and returns true for any variableId.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * The child receives the same owner, so any LiveData it observes follows the same lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        headerChannelLogo.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Any localFieldId other than 0 falls through and returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeaderChannelLogo((com.obteria.com.vanek_core.databinding.ChannelLogoOrTextWidgetBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeaderChannelLogo(com.obteria.com.vanek_core.databinding.ChannelLogoOrTextWidgetBinding HeaderChannelLogo, int fieldId) {
        // Only a BR._all change marks bit 0x1 and reports true, while changes to a single field
        // return false and leave the flags as they were.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * The flags are cleared under the lock before the child runs, so a change that arrives during
     * execution sets a new bit and does not get lost.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(headerChannelLogo);
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): headerChannelLogo
        flag 1 (0x2L): null
    flag mapping end*/
}
