/*
 * Concrete binding for recording_series_entry_view. mapBindings fills a nine-slot array from the
 * id table and the include table. The constructor casts each slot to a base-class parameter,
 * registers the included channel binding as contained, tags the root and schedules a rebind. When
 * the nested binding reports a change to all of its fields, onFieldChange sets this binding's flag
 * 0x1. executeBindings clears the flags and runs the nested binding's pending work. The series
 * variable is stored but written to no view here.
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

public class RecordingSeriesEntryViewBindingImpl extends RecordingSeriesEntryViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Nine slots in all: 0 is the root, 3 is the included layout, and the id table fills 1, 2
        // and 4 to 8.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // Index 0 places the include directly under the root view; its tag name, slot 3 and layout
        // id are matched by position across the three arrays.
        sIncludes.setIncludes(0, 
            new String[] {"channel_logo_or_text"},
            new int[] {3},
            new int[] {R.layout.channel_logo_or_text});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.program_overview_image_background, 1);
        sViewsWithIds.put(R.id.image_loading_progressbar, 2);
        sViewsWithIds.put(R.id.gradient_constraint_layout, 4);
        sViewsWithIds.put(R.id.program_overview_text_name, 5);
        sViewsWithIds.put(R.id.lastEpisodeDateText, 6);
        sViewsWithIds.put(R.id.episodeCountText, 7);
        sViewsWithIds.put(R.id.newCountText, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public RecordingSeriesEntryViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Sized 9 so that the highest slot, 8 for newCountText, fits in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private RecordingSeriesEntryViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; local field 0 is the included binding,
        // which onFieldChange routes to onChangeChannelTextOrLogo.
        super(bindingComponent, root, 1
            , (com.obteria.tvfellow.databinding.ChannelLogoOrTextBinding) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[5]
            );
        // Registers this binding as the container of the included one before invalidateAll, so the
        // nested binding takes part in this binding's rebind cycle.
        setContainedBinding(this.channelTextOrLogo);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind flag; the nested binding is invalidated as well, so both
                // start with pending work.
                mDirtyFlags = 0x4L;
        }
        channelTextOrLogo.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested binding counts as pending here, because executeBindings runs
        // it.
        if (channelTextOrLogo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the series id is accepted; any other id returns false and leaves mSeries unchanged.
        if (BR.series == variableId) {
            setSeries((com.obteria.com.vanek_core.model.recording.RecordingSeries) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSeries(@Nullable com.obteria.com.vanek_core.model.recording.RecordingSeries Series) {
        // Only stores the reference: it sets no dirty flag and schedules no rebind.
        this.mSeries = Series;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included layout observes the same lifecycle owner as this binding.
        channelTextOrLogo.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeChannelTextOrLogo((com.obteria.tvfellow.databinding.ChannelLogoOrTextBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeChannelTextOrLogo(com.obteria.tvfellow.databinding.ChannelLogoOrTextBinding ChannelTextOrLogo, int fieldId) {
        // Only a change reported for all fields (BR._all) marks flag 0x1 and returns true; any
        // other field id returns false and marks nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the nested binding's pending bindings in the same pass, so the included layout's
        // views are current when this pass ends.
        executeBindingsOn(channelTextOrLogo);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): channelTextOrLogo
        flag 1 (0x2L): series
        flag 2 (0x4L): null
    flag mapping end*/
}
