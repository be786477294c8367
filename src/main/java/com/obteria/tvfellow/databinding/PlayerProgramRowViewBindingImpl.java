/*
 * Backs the program row layout with seven view slots and six layout variables: channel, image
 * background, channel-logo visibility, localization, program entry and a time-with-date switch.
 * setVariable routes a BR id to its typed setter, and each setter stores the value in a field
 * inherited from the parent class. The flag mapping gives one dirty bit to each variable plus bit
 * 6 for a full rebind. The constructor maps the views, tags the root and calls invalidateAll,
 * which sets only bit 6 and schedules executeBindings; there the flags are read and cleared under
 * the lock.
 */
package com.obteria.tvfellow.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obteria.tvfellow.BR;
import com.obteria.tvfellow.R;

public class PlayerProgramRowViewBindingImpl extends PlayerProgramRowViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Seven ids fill slots 1 to 7, and with the root at slot 0 that gives the count of 8
        // passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.selectedView, 1);
        sViewsWithIds.put(R.id.program_overview_image_background, 2);
        sViewsWithIds.put(R.id.gradient_constraint_layout, 3);
        sViewsWithIds.put(R.id.program_overview_text_name, 4);
        sViewsWithIds.put(R.id.time, 5);
        sViewsWithIds.put(R.id.duration, 6);
        sViewsWithIds.put(R.id.currentPlayingChannelIndicator, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public PlayerProgramRowViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PlayerProgramRowViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent's parameter order puts slot 7 first and slot 1 sixth. Each index must match
        // its view type and position, not the table order.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[5]
            );
        // The root view comes from slot 0. Its layout tag is cleared and the binding is linked to
        // it before the first rebind is requested.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is flag 6 in the mapping below. Bits 0x1 to 0x20 belong to the individual
                // variables, so a full invalidation sets none of them.
                mDirtyFlags = 0x40L;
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
        // Each branch compares against one BR id and casts to the setter's type, so a value of the
        // wrong type throws ClassCastException. For example, BR.timeWithDate with Boolean.TRUE
        // reaches setTimeWithDate.
        if (BR.channel == variableId) {
            setChannel((com.obteria.com.vanek_core.model.channel.ChannelData) variable);
        }
        else if (BR.imageBackground == variableId) {
            setImageBackground((java.lang.String) variable);
        }
        else if (BR.isChannelLogoVisible == variableId) {
            setIsChannelLogoVisible((java.lang.Boolean) variable);
        }
        else if (BR.localization == variableId) {
            setLocalization((com.obteria.com.vanek_core.model.util.Localization) variable);
        }
        else if (BR.programEntry == variableId) {
            setProgramEntry((com.obteria.com.vanek_core.model.program.ProgramEntry.Epg) variable);
        }
        else if (BR.timeWithDate == variableId) {
            setTimeWithDate((java.lang.Boolean) variable);
        }
        else {
            // An id this layout does not declare leaves every field untouched and reports false to
            // the caller.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the reference in the inherited field. Null is accepted, as the annotation allows.
     */
    public void setChannel(@Nullable com.obteria.com.vanek_core.model.channel.ChannelData Channel) {
        this.mChannel = Channel;
    }
    public void setImageBackground(@Nullable java.lang.String ImageBackground) {
        this.mImageBackground = ImageBackground;
    }
    /**
     * This is a boxed Boolean, so null is a third possible value besides true and false; the same
     * holds for setTimeWithDate.
     */
    public void setIsChannelLogoVisible(@Nullable java.lang.Boolean IsChannelLogoVisible) {
        this.mIsChannelLogoVisible = IsChannelLogoVisible;
    }
    public void setLocalization(@Nullable com.obteria.com.vanek_core.model.util.Localization Localization) {
        this.mLocalization = Localization;
    }
    public void setProgramEntry(@Nullable com.obteria.com.vanek_core.model.program.ProgramEntry.Epg ProgramEntry) {
        this.mProgramEntry = ProgramEntry;
    }
    public void setTimeWithDate(@Nullable java.lang.Boolean TimeWithDate) {
        this.mTimeWithDate = TimeWithDate;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared in one locked step, so a bit set by a concurrent
            // setter or invalidation after this point is kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): channel
        flag 1 (0x2L): imageBackground
        flag 2 (0x4L): isChannelLogoVisible
        flag 3 (0x8L): localization
        flag 4 (0x10L): programEntry
        flag 5 (0x20L): timeWithDate
        flag 6 (0x40L): null
    flag mapping end*/
}
