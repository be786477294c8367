/*
 * Wires the radio_entry_view layout to its data. It finds twelve slots, including a
 * channel_logo_or_text binding included inside the left column, and passes the channel's display
 * name down to that nested binding. Of the five values, only the channel reaches a view: setting
 * it marks bit 0x20, and invalidateAll marks 0x40, both caught by mask 0x60 in executeBindings.
 * Invalidation, pending checks, the lifecycle owner and each pass are forwarded to the nested
 * binding, so the pair updates together.
 */
package com.obteria.tvfellow.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obteria.tvfellow.R;

public class RadioEntryViewBindingImpl extends RadioEntryViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Twelve slots in all: 0 for the root, 1 for the left column, 2 for the binding included
        // in slot 1, and 3 to 11 for the views found by id below.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(1
            , new String[] {"channel_logo_or_text"}
            , new int[] {2}
            , new int[] {R.layout.channel_logo_or_text});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cellbackground, 3);
        sViewsWithIds.put(R.id.channelName, 4);
        sViewsWithIds.put(R.id.linearLayoutRIght, 5);
        sViewsWithIds.put(R.id.headlineNow, 6);
        sViewsWithIds.put(R.id.radio_program_name_now, 7);
        sViewsWithIds.put(R.id.time_now, 8);
        sViewsWithIds.put(R.id.headlineNext, 9);
        sViewsWithIds.put(R.id.radio_program_name_next, 10);
        sViewsWithIds.put(R.id.time_next, 11);
    }

    public RadioEntryViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 12 matches the slots declared in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private RadioEntryViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observation slot is reserved, matching the single slot that onFieldChange handles
        // for the nested binding.
        super(bindingComponent, root, 1
            , (androidx.cardview.widget.CardView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.obteria.tvfellow.databinding.ChannelLogoOrTextBinding) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            );
        this.linearLayoutLeft.setTag(null);
        this.root.setTag(null);
        // Links the nested binding to this one; each of this binding's passes then drives it
        // through executeBindingsOn.
        setContainedBinding(this.channelTextOrLogo);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the full-refresh bit, caught by mask 0x60 together with the channel bit
                // 0x20; invalidating the nested binding as well makes it refresh in the same pass.
                mDirtyFlags = 0x40L;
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
        // With none of its own bits set, pending work in the nested binding still counts as
        // pending here.
        if (channelTextOrLogo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 5, 10, 9, 6 and 2 map to the five setters; any other id returns false and stores
        // nothing.
        if (5 == variableId) {
            setEntryNext((com.obteria.com.vanek_core.model.program.ProgramEntry.Epg) variable);
        }
        else if (10 == variableId) {
            setIsChannelLogoVisible((java.lang.Boolean) variable);
        }
        else if (9 == variableId) {
            setImageBackground((java.lang.String) variable);
        }
        else if (6 == variableId) {
            setEntryNow((com.obteria.com.vanek_core.model.program.ProgramEntry.Epg) variable);
        }
        else if (2 == variableId) {
            setChannel((com.obteria.com.vanek_core.model.channel.ChannelData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * This setter and the next three only store the value: no bit is set, and executeBindings
     * reads only mChannel.
     */
    public void setEntryNext(@Nullable com.obteria.com.vanek_core.model.program.ProgramEntry.Epg EntryNext) {
        this.mEntryNext = EntryNext;
    }
    public void setIsChannelLogoVisible(@Nullable java.lang.Boolean IsChannelLogoVisible) {
        this.mIsChannelLogoVisible = IsChannelLogoVisible;
    }
    public void setImageBackground(@Nullable java.lang.String ImageBackground) {
        this.mImageBackground = ImageBackground;
    }
    public void setEntryNow(@Nullable com.obteria.com.vanek_core.model.program.ProgramEntry.Epg EntryNow) {
        this.mEntryNow = EntryNow;
    }
    public void setChannel(@Nullable com.obteria.com.vanek_core.model.channel.ChannelData Channel) {
        // Marks bit 0x20, notifies observers of variable 2 and schedules a pass that sends the new
        // display name down.
        this.mChannel = Channel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The nested binding gets the same owner, so both follow one lifecycle.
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
        // Field 0 of the nested binding sets bit 0x1 and reports a change; every other field
        // returns false.
        if (fieldId == 0) {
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
            // Taking and clearing the bits under the lock leaves a setChannel that runs during the
            // pass for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String javaLangStringNullChannelDisplayName = null;
        com.obteria.com.vanek_core.model.channel.ChannelData channel = mChannel;

        if ((dirtyFlags & 0x60L) != 0) {
                // A null channel yields a null name, which is still passed down, so the nested
                // binding gets null instead of keeping the previous channel's name.
                if (channel != null) {
                    // read channel.displayName
                    javaLangStringNullChannelDisplayName = channel.getDisplayName();
                }
        }
        if ((dirtyFlags & 0x60L) != 0) {
            this.channelTextOrLogo.setChanneltext(javaLangStringNullChannelDisplayName);
        }
        // Runs the nested binding's pending pass right after its new name is set, so both update
        // in this one pass.
        executeBindingsOn(channelTextOrLogo);
    }
    /**
     * All bits set at first; the constructor's invalidateAll narrows this to 0x40.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
