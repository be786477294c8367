/*
 * Concrete binding for channel_logo_or_text_with_indicator that keeps a bit set of changed values
 * and writes only the affected views. Each setter stores its value, sets its bit under the object
 * lock, announces the change and asks for a rebind. executeBindings then takes and clears the
 * bits, calls the image adapter when the logo source or either size changed, and calls the text
 * adapter when the channel text changed. The indicator view is only located and exposed, never
 * written here.
 */
package com.obteria.tvfellow.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obteria.tvfellow.R;

public class ChannelLogoOrTextWithIndicatorBindingImpl extends ChannelLogoOrTextWithIndicatorBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // selectedIndicator is found by its id and placed in slot 3, since it has no bound value
        // that would mark it otherwise.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.selectedIndicator, 3);
    }

    /**
     * Bits here are 0x1 logo source, 0x2 height, 0x4 width and 0x8 channel text, with height and
     * width in the reverse order of the layout without indicator; 0x10 means rebind everything.
     * The constructor narrows this start value to 0x10 through invalidateAll.
     */
    private long mDirtyFlags = -1L;
    public ChannelLogoOrTextWithIndicatorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Locates 4 views: slot 0 the relative layout, 1 the image, 2 the text and 3 the
        // indicator, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ChannelLogoOrTextWithIndicatorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[3]
            );
        // Clears the tags used to find the bound views; the indicator was found by id, so its tag
        // is left as it is.
        this.programOverviewImageChannel.setTag(null);
        this.programOverviewLogoLayout.setTag(null);
        this.programOverviewTextChannel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 falls inside both masks tested in executeBindings, so both the image and
                // the text are rewritten on the next pass.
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
        else if (13 == variableId) {
            setLogoSizeHeight((Integer) variable);
        }
        else if (14 == variableId) {
            setLogoSizeWidth((Integer) variable);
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
    public void setLogoSizeHeight(@Nullable Integer LogoSizeHeight) {
        this.mLogoSizeHeight = LogoSizeHeight;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setLogoSizeWidth(@Nullable Integer LogoSizeWidth) {
        this.mLogoSizeWidth = LogoSizeWidth;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(14);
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
            // Flags are copied and zeroed under the lock, so a setter running during the pass
            // marks its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String Logosrc = mLogosrc;
        java.lang.String channeltext = null;
        int androidxDatabindingViewDataBindingSafeUnboxLogoSizeHeight = 0;
        int androidxDatabindingViewDataBindingSafeUnboxLogoSizeWidth = 0;
        java.lang.Integer LogoSizeHeight = mLogoSizeHeight;
        java.lang.Integer LogoSizeWidth = mLogoSizeWidth;
        java.lang.String Channeltext = mChanneltext;

        // 0x17 covers logo source, height, width and the rebind-all bit. Example: after
        // setLogoSizeHeight alone the flags are 0x2; 0x2 & 0x17 is nonzero, so setLogoUrl runs,
        // while 0x2 & 0x18 is 0 and the text view is not touched.
        if ((dirtyFlags & 0x17L) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(LogoSizeHeight)
                androidxDatabindingViewDataBindingSafeUnboxLogoSizeHeight = androidx.databinding.ViewDataBinding.safeUnbox(LogoSizeHeight);
                // read androidx.databinding.ViewDataBinding.safeUnbox(LogoSizeWidth)
                androidxDatabindingViewDataBindingSafeUnboxLogoSizeWidth = androidx.databinding.ViewDataBinding.safeUnbox(LogoSizeWidth);
        }
        // 0x18 is the channel text bit plus the rebind-all bit.
        if ((dirtyFlags & 0x18L) != 0) {



                // read channeltext + READONLY
                channeltext = Channeltext;
        }
        if ((dirtyFlags & 0x17L) != 0) {

            // safeUnbox turns a null size into 0; width is passed before height even though the
            // locals were unboxed in the other order.
            com.obteria.tvfellow.utils.ImageBindingAdapter.setLogoUrl(this.programOverviewImageChannel, Logosrc, androidxDatabindingViewDataBindingSafeUnboxLogoSizeWidth, androidxDatabindingViewDataBindingSafeUnboxLogoSizeHeight);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.programOverviewTextChannel, channeltext);
        }
    }
    /* flag mapping
        flag 0 (0x1L): logosrc
        flag 1 (0x2L): logoSizeHeight
        flag 2 (0x4L): logoSizeWidth
        flag 3 (0x8L): channeltext
        flag 4 (0x10L): null
    flag mapping end*/
}
