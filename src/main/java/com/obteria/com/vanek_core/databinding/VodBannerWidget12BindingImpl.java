/*
 * Concrete binding for vod_banner_widget_1_2. mapBindings locates six objects: the root
 * LinearLayout, the ConstraintLayout hosting two included layouts, the two included bindings, and
 * the image switcher and progress bar found by id. The constructor links the included bindings as
 * children. From then on, invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings
 * each act on both children as well as this object. mDirtyFlags holds bits set under the instance
 * lock: 0x1 and 0x2 for changes reported by the included bindings, and 0x80 for a full
 * invalidation.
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
import com.obteria.com.vanek_core.model.channel.ChannelData;
import com.obteria.com.vanek_core.model.program.ProgramEntry;

public class VodBannerWidget12BindingImpl extends VodBannerWidget12Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six slots. setIncludes records that the view in slot 1 hosts widget_footer in slot 2 and
        // widget_bottom_text_view in slot 3, each inflated from its layout id.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1, 
            new String[] {"widget_footer", "widget_bottom_text_view"},
            new int[] {2, 3},
            new int[] {R.layout.widget_footer,
                R.layout.widget_bottom_text_view});
        sViewsWithIds = new SparseIntArray();
        // The id-located views take slots 4 and 5, after the includes; slot 0 is the root.
        sViewsWithIds.put(R.id.image, 4);
        sViewsWithIds.put(R.id.image_loading_progressbar, 5);
    }

    /**
     * All bits are set until the first invalidateAll, so hasPendingBindings is true from the
     * start.
     */
    private long mDirtyFlags = -1L;

    public VodBannerWidget12BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private VodBannerWidget12BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the local field count, matching the two cases in onFieldChange. The casts
        // follow the slots set in the static block, so changing one without the other casts the
        // wrong object.
        super(bindingComponent, root, 2
            , (ImageSwitcher) bindings[4]
            , (ProgressBar) bindings[5]
            , (LinearLayout) bindings[0]
            , (WidgetBottomTextViewBinding) bindings[3]
            , (WidgetFooterBinding) bindings[2]
            , (ConstraintLayout) bindings[1]
            );
        this.selectorRoot.setTag(null);
        // Registers each included binding as a child of this one, so a rebind a child requests is
        // routed through this binding.
        setContainedBinding(this.widgetBottomTextView);
        setContainedBinding(this.widgetFooterLayout);
        // Clears the tags mapBindings used to find these containers, then stores this binding on
        // root.
        this.widgetRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is kept apart from the 0x1 and 0x2 child-change bits, so the two kinds
                // never overlap. For example, mDirtyFlags is 0x2 after a footer change and becomes
                // 0x80 after invalidateAll.
                mDirtyFlags = 128L;
        }
        // The children are invalidated too, because their dirty state is separate from this
        // object's.
        widgetFooterLayout.invalidateAll();
        widgetBottomTextView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns pending if this object has any bit set or either child has pending work. For
        // example, flags of 0 with the footer still dirty return true.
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
        // Each BR id is compared in turn, and an unknown id falls through to return false. A value
        // of the wrong type throws ClassCastException at the cast, while null passes through.
        if (BR.isChannelLogoVisible == variableId) {
            setIsChannelLogoVisible((Boolean) variable);
        }
        else if (BR.imageBackground == variableId) {
            setImageBackground((String) variable);
        }
        else if (BR.programEntry == variableId) {
            setProgramEntry((ProgramEntry.Epg) variable);
        }
        else if (BR.timeWithDate == variableId) {
            setTimeWithDate((Boolean) variable);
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
    public void setIsChannelLogoVisible(@Nullable Boolean IsChannelLogoVisible) {
        // Only stores the value, which the base class getter returns.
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

    /**
     * Passes the owner on to both included bindings, so they observe with the same lifecycle as
     * this binding.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        widgetFooterLayout.setLifecycleOwner(lifecycleOwner);
        widgetBottomTextView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the bottom text binding and 1 is the footer; any other id reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeWidgetBottomTextView((WidgetBottomTextViewBinding) object, fieldId);
            case 1 :
                return onChangeWidgetFooterLayout((WidgetFooterBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeWidgetBottomTextView(WidgetBottomTextViewBinding WidgetBottomTextView, int fieldId) {
        // Only a whole-object change (BR._all) marks this binding dirty, setting bit 0x1. A
        // single-property id returns false and leaves the flags unchanged.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWidgetFooterLayout(WidgetFooterBinding WidgetFooterLayout, int fieldId) {
        // Same rule with bit 0x2. For BR._all the flags go from 0 to 2, and returning true makes
        // the library request a rebind.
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
            // The flags are cleared before the children run, so a change reported while they
            // rebind sets a new bit and is not lost.
            mDirtyFlags = 0;
        }
        // executeBindingsOn runs each child's pending bindings, the footer before the bottom text.
        executeBindingsOn(widgetFooterLayout);
        executeBindingsOn(widgetBottomTextView);
    }
}
