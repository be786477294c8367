/*
 * Concrete binding for widget_bookmark, built the same way as the banner binding. mapBindings
 * fills six slots, the two included layouts become child bindings, and invalidation, pending
 * checks, the lifecycle owner and binding execution all pass through to both children. mDirtyFlags
 * uses 0x1 for a footer change, 0x2 for a bottom text change and 0x4 for a full invalidation, each
 * update made under the instance lock. With no variables, a rebind clears the flags and runs the
 * children.
 */
package com.obteria.com.vanek_core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.obteria.com.vanek_core.BR;
import com.obteria.com.vanek_core.R;

public class WidgetBookmarkBindingImpl extends WidgetBookmarkBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 1 hosts the includes, with the footer in slot 2 and the bottom text in slot 3. The
        // id-located image switcher and progress bar take slots 4 and 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1, 
            new String[] {"widget_footer", "widget_bottom_text_view"},
            new int[] {2, 3},
            new int[] {R.layout.widget_footer,
                R.layout.widget_bottom_text_view});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageSwitcher, 4);
        sViewsWithIds.put(R.id.image_loading_progressbar, 5);
    }

    /**
     * All bits are set, so the binding reads as pending before the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public WidgetBookmarkBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private WidgetBookmarkBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the slot numbers in the static block, and the local field count of 2
        // matches the two cases in onFieldChange.
        super(bindingComponent, root, 2
            , (ProgressBar) bindings[5]
            , (ImageSwitcher) bindings[4]
            , (LinearLayout) bindings[0]
            , (WidgetBottomTextViewBinding) bindings[3]
            , (WidgetFooterBinding) bindings[2]
            , (ConstraintLayout) bindings[1]
            );
        // Clears the tags used during mapping, links both includes as children of this binding and
        // stores the binding on root.
        this.selectorRoot.setTag(null);
        setContainedBinding(this.widgetBottomTextView);
        setContainedBinding(this.widgetFooterLayout);
        this.widgetRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 sits above the child bits 0x1 and 0x2, so a full invalidation never overlaps
                // them.
                mDirtyFlags = 4L;
        }
        widgetFooterLayout.invalidateAll();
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
        // The children are checked only when this object's own flags are 0, the footer first and
        // then the bottom text.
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
        // Reports every id as accepted and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The owner reaches both included bindings as well as this one.
        widgetFooterLayout.setLifecycleOwner(lifecycleOwner);
        widgetBottomTextView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Here local field 0 is the footer and 1 is the bottom text, the reverse of the banner
        // binding. The bits follow that order: 0x1 for the footer and 0x2 for the bottom text.
        switch (localFieldId) {
            case 0 :
                return onChangeWidgetFooterLayout((WidgetFooterBinding) object, fieldId);
            case 1 :
                return onChangeWidgetBottomTextView((WidgetBottomTextViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeWidgetFooterLayout(WidgetFooterBinding WidgetFooterLayout, int fieldId) {
        // Only BR._all counts. For example, a footer reporting BR._all with flags at 0 leaves them
        // at 1 and returns true, while any single property id returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWidgetBottomTextView(WidgetBottomTextViewBinding WidgetBottomTextView, int fieldId) {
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
            // The flags are cleared before the children run, so a change arriving during their
            // pass sets a fresh bit.
            mDirtyFlags = 0;
        }
        executeBindingsOn(widgetFooterLayout);
        executeBindingsOn(widgetBottomTextView);
    }
}
