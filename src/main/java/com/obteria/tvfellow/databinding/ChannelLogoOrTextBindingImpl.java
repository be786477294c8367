/*
 * Concrete binding for channel_logo_or_text that keeps a bit set of changed values and writes only
 * the affected views. Each setter stores its value, sets its own bit under the object lock,
 * announces the change and asks for a rebind. executeBindings later takes and clears the bits,
 * calls the image adapter when the logo source or either size changed, and calls the text adapter
 * when the channel text changed. The constructor leaves the rebind-all bit pending through
 * invalidateAll, so the first pass writes both views.
 */
package com.obteria.tvfellow.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ChannelLogoOrTextBindingImpl extends ChannelLogoOrTextBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Bits 0x1, 0x2, 0x4 and 0x8 mark logo source, width, height and channel text; 0x10 means
     * rebind everything. The constructor narrows this start value to 0x10 through invalidateAll.
     */
    private long mDirtyFlags = -1L;
    public ChannelLogoOrTextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Locates 3 views under root: slot 0 is the relative layout, slot 1 the image and slot 2
        // the text, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ChannelLogoOrTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags that were used to locate these views now that the fields hold them.
        this.programOverviewImageChannel.setTag(null);
        this.programOverviewLogoLayout.setTag(null);
        this.programOverviewTextChannel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 falls inside both masks tested in executeBindings, so this one bit forces
                // both the image and the text to be rewritten.
                mDirtyFlags = 0x10L;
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
        // Each id is the same number its setter passes to notifyPropertyChanged; a value of the
        // wrong type throws ClassCastException, and an unknown id changes nothing and returns
        // false.
        if (15 == variableId) {
            setLogosrc((String) variable);
        }
        else if (14 == variableId) {
            setLogoSizeWidth((Integer) variable);
        }
        else if (13 == variableId) {
            setLogoSizeHeight((Integer) variable);
        }
        else if (3 == variableId) {
            setChanneltext((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLogosrc(@Nullable String Logosrc) {
        this.mLogosrc = Logosrc;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setLogoSizeWidth(@Nullable Integer LogoSizeWidth) {
        this.mLogoSizeWidth = LogoSizeWidth;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void setLogoSizeHeight(@Nullable Integer LogoSizeHeight) {
        this.mLogoSizeHeight = LogoSizeHeight;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setChanneltext(@Nullable String Channeltext) {
        this.mChanneltext = Channeltext;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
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
            // Flags are copied and zeroed under the lock, so a setter running while views are
            // written marks its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once into a local, so the unboxing and the adapter calls see the same
        // values.
        java.lang.String Logosrc = mLogosrc;
        java.lang.String channeltext = null;
        int androidxDatabindingViewDataBindingSafeUnboxLogoSizeWidth = 0;
        int androidxDatabindingViewDataBindingSafeUnboxLogoSizeHeight = 0;
        java.lang.Integer LogoSizeWidth = mLogoSizeWidth;
        java.lang.Integer LogoSizeHeight = mLogoSizeHeight;
        java.lang.String Channeltext = mChanneltext;

        // 0x17 covers logo source, width, height and the rebind-all bit. Example: after
        // setLogoSizeWidth alone the flags are 0x2; 0x2 & 0x17 is nonzero, so the sizes are
        // unboxed and setLogoUrl runs, while 0x2 & 0x18 is 0 and the text is left alone.
        if ((dirtyFlags & 0x17L) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(LogoSizeWidth)
                androidxDatabindingViewDataBindingSafeUnboxLogoSizeWidth = androidx.databinding.ViewDataBinding.safeUnbox(LogoSizeWidth);
                // read androidx.databinding.ViewDataBinding.safeUnbox(LogoSizeHeight)
                androidxDatabindingViewDataBindingSafeUnboxLogoSizeHeight = androidx.databinding.ViewDataBinding.safeUnbox(LogoSizeHeight);
        }
        // 0x18 is the channel text bit plus the rebind-all bit.
        if ((dirtyFlags & 0x18L) != 0) {



                // read channeltext + READONLY
                channeltext = Channeltext;
        }
        if ((dirtyFlags & 0x17L) != 0) {

            // safeUnbox turns a null size into 0, so setLogoUrl always gets plain ints, width
            // before height.
            com.obteria.tvfellow.utils.ImageBindingAdapter.setLogoUrl(this.programOverviewImageChannel, Logosrc, androidxDatabindingViewDataBindingSafeUnboxLogoSizeWidth, androidxDatabindingViewDataBindingSafeUnboxLogoSizeHeight);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.programOverviewTextChannel, channeltext);
        }
    }
    /* flag mapping
        flag 0 (0x1L): logosrc
        flag 1 (0x2L): logoSizeWidth
        flag 2 (0x4L): logoSizeHeight
        flag 3 (0x8L): channeltext
        flag 4 (0x10L): null
    flag mapping end*/
}
