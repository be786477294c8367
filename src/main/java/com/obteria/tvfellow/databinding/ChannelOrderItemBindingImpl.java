/*
 * Concrete binding for channel_order_item in which the channel's display name is the only bound
 * value. setChannel stores the channel, sets dirty bit 0x1 under the object lock, announces the
 * change and asks for a rebind; executeBindings then takes and clears the bits and writes the name
 * view. The logo, sorter, drag handle and inner layout are only located by id and exposed, so any
 * change to them must come from outside this class.
 */
package com.obteria.tvfellow.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obteria.tvfellow.R;

public class ChannelOrderItemBindingImpl extends ChannelOrderItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These four views carry no bound value, so they are found by id and placed in slots 2 to
        // 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.channelOrderItemRootLayout, 2);
        sViewsWithIds.put(R.id.channelSorter, 3);
        sViewsWithIds.put(R.id.channel_logo, 4);
        sViewsWithIds.put(R.id.dragHandle, 5);
    }
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    /**
     * Bit 0x1 marks the channel and 0x2 means rebind everything; the constructor narrows this
     * start value to 0x2 through invalidateAll.
     */
    private long mDirtyFlags = -1L;
    public ChannelOrderItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Locates 6 views: slot 0 the card, 1 the name, 2 the constraint layout, 3 the sorter, 4
        // the logo, 5 the drag handle.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ChannelOrderItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the tags used to find the name and root views; the views found by id keep theirs.
        this.channelName.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // The id is the same number setChannel passes to notifyPropertyChanged; a non-ChannelData
        // value throws ClassCastException, and any other id returns false.
        if (2 == variableId) {
            setChannel((com.obteria.com.vanek_core.model.channel.ChannelData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setChannel(@Nullable com.obteria.com.vanek_core.model.channel.ChannelData Channel) {
        this.mChannel = Channel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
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
            // Flags are copied and zeroed under the lock, so a setChannel call during the pass is
            // kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obteria.com.vanek_core.model.channel.ChannelData channel = mChannel;
        java.lang.String channelChannelDisplayName = null;

        // 0x3 joins the channel bit and the rebind-all bit; with a null channel getDisplayName is
        // skipped and the name stays null.
        if ((dirtyFlags & 0x3L) != 0) {



                // read channel != null
                boolean channelJavaLangObjectNull = false;
                // read channel
                channelJavaLangObjectNull = (channel) != (null);
            if (channelJavaLangObjectNull) {


                // read channel.getDisplayName()
                channelChannelDisplayName = channel.getDisplayName();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Receives either the display name or null, depending on whether a channel is set.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.channelName, channelChannelDisplayName);
        }
    }
    /* flag mapping
        flag 0 (0x1L): channel
    flag mapping end*/
}
