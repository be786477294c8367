/*
 * Wires the program entry layout, which has no expressions of its own, to its nested
 * channel_logo_or_text binding. The includes table makes the mapping step build that nested
 * binding into slot 1, and the constructor registers it as contained. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each also pass through to it, so
 * refreshing, querying or running this binding covers the nested one as well.
 */
package com.obteria.tvfellow.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obteria.tvfellow.R;

public class PlayerProgramEntryViewBindingImpl extends PlayerProgramEntryViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout maps to seven slots, and the include placed under the view at slot 0 (the
        // root) has its binding put in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"channel_logo_or_text"},
            new int[] {1},
            new int[] {R.layout.channel_logo_or_text});
        sViewsWithIds = new SparseIntArray();
        // Ids fill slots 2 to 6, since slot 0 is the root and slot 1 is the include.
        sViewsWithIds.put(R.id.selectedView, 2);
        sViewsWithIds.put(R.id.currentPlayingChannelIndicator, 3);
        sViewsWithIds.put(R.id.programOverviewTextName, 4);
        sViewsWithIds.put(R.id.programOverviewTextStartTime, 5);
        sViewsWithIds.put(R.id.programOverviewTextChannelSorter, 6);
    }

    public PlayerProgramEntryViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PlayerProgramEntryViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the contained binding at index 0, which is why onFieldChange handles
        // only case 0.
        super(bindingComponent, root, 1
            , (com.obteria.tvfellow.databinding.ChannelLogoOrTextBinding) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[2]
            );
        // Registers the nested binding as contained in this one, tying its changes and rebinds to
        // this binding.
        setContainedBinding(this.channelTextOrLogo);
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit; the nested binding is invalidated as well, so both
                // rebind on the next pass.
                mDirtyFlags = 0x2L;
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
        // Pending work in the nested binding counts as pending here, even when mDirtyFlags is 0.
        if (channelTextOrLogo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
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
        // Only fieldId 0 sets bit 0x1; other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The nested binding gets the same owner, so its LiveData observation follows the same
        // lifecycle.
        channelTextOrLogo.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // With no expressions of its own, clearing the flags and running the nested binding is the
        // whole pass.
        executeBindingsOn(channelTextOrLogo);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): channelTextOrLogo
        flag 1 (0x2L): null
    flag mapping end*/
}
