/*
 * Binds five values onto a relative layout that holds a logo image and a channel text. Each setter
 * stores its value, sets one bit in mDirtyFlags and asks for a rebind. executeBindings later
 * copies those bits and writes only the views whose inputs changed. A null scale type falls back
 * to CENTER_INSIDE, the logo source and both sizes go to ImageBindingAdapter.setLogoUrl, and the
 * text goes to the text view. The flag word is the only state shared between the setters and the
 * binding pass, and every read or write of it synchronizes on this.
 */
package com.obteria.com.vanek_core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obteria.com.vanek_core.BR;

public class ChannelLogoOrTextWidgetBindingImpl extends ChannelLogoOrTextWidgetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Both tables are null, so mapBindings has no included layouts and no id table to use for
        // these views.
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ChannelLogoOrTextWidgetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: index 0 is the RelativeLayout root, 1 the ImageView and 2 the text view, as
        // the private constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ChannelLogoOrTextWidgetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        // The tags on the three mapped views are cleared once the views are captured, and then the
        // root is tagged with this binding.
        this.programOverviewImageChannel.setTag(null);
        this.programOverviewLogoLayout.setTag(null);
        this.programOverviewTextChannel.setTag(null);
        setRootTag(root);
        // Forces the first pass to write every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is part of every mask in executeBindings (0x21, 0x2e and 0x30), so the next
                // pass rewrites all three views even though no variable bit is set.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings clears the flags, and true
            // again after any setter runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an id that matches none of the five variables and leaves all state
        // unchanged. A value of the wrong type for a known id throws ClassCastException.
        boolean variableSet = true;
        if (BR.scaleTypeValue == variableId) {
            setScaleTypeValue((android.widget.ImageView.ScaleType) variable);
        }
        else if (BR.logosrc == variableId) {
            setLogosrc((String) variable);
        }
        else if (BR.logoSizeHeight == variableId) {
            setLogoSizeHeight((Integer) variable);
        }
        else if (BR.logoSizeWidth == variableId) {
            setLogoSizeWidth((Integer) variable);
        }
        else if (BR.channeltext == variableId) {
            setChanneltext((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setScaleTypeValue(@Nullable android.widget.ImageView.ScaleType ScaleTypeValue) {
        // Every setter keeps the same order: store the value, set its own bit under the lock,
        // notify property observers, then schedule a rebind, so the pass that runs sees the new
        // value.
        this.mScaleTypeValue = ScaleTypeValue;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.scaleTypeValue);
        super.requestRebind();
    }
    public void setLogosrc(@Nullable String Logosrc) {
        this.mLogosrc = Logosrc;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.logosrc);
        super.requestRebind();
    }
    public void setLogoSizeHeight(@Nullable Integer LogoSizeHeight) {
        this.mLogoSizeHeight = LogoSizeHeight;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.logoSizeHeight);
        super.requestRebind();
    }
    public void setLogoSizeWidth(@Nullable Integer LogoSizeWidth) {
        this.mLogoSizeWidth = LogoSizeWidth;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.logoSizeWidth);
        super.requestRebind();
    }
    public void setChanneltext(@Nullable String Channeltext) {
        this.mChanneltext = Channeltext;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.channeltext);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, since the local field count is 0, so there is nothing
        // to react to here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under one lock means a setter that runs during this pass
        // sets a fresh bit for the next pass, and that change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read into a local once, so all views in this pass see one consistent set
        // of values.
        android.widget.ImageView.ScaleType mScaleTypeValue = this.mScaleTypeValue;
        java.lang.String mLogosrc = this.mLogosrc;
        java.lang.Integer mLogoSizeHeight = this.mLogoSizeHeight;
        java.lang.Integer mLogoSizeWidth = this.mLogoSizeWidth;
        java.lang.String mChanneltext = this.mChanneltext;
        int androidxDatabindingViewDataBindingSafeUnboxMLogoSizeHeight = 0;

        boolean javaLangObjectNull = false;
        int androidxDatabindingViewDataBindingSafeUnboxMLogoSizeWidth = 0;

        // 0x21 means scaleTypeValue changed or a full invalidate is pending.
        if ((dirtyFlags & 0x21L) != 0) {
            // read javaLangObjectNull

            javaLangObjectNull = (mScaleTypeValue) == (null);
        if((dirtyFlags & 0x21L) != 0) {
            if(javaLangObjectNull) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
        }
        }
        // 0x2e covers logosrc, height and width (0x2, 0x4 and 0x8) plus a full invalidate, so a
        // change to any one of them sends all three to setLogoUrl again.
        if ((dirtyFlags & 0x2eL) != 0) {

            // safeUnbox turns a null Integer into 0. For example, with height null and width 48,
            // setLogoUrl receives width 48 and height 0.
            androidxDatabindingViewDataBindingSafeUnboxMLogoSizeHeight = androidx.databinding.ViewDataBinding.safeUnbox(mLogoSizeHeight);
            androidxDatabindingViewDataBindingSafeUnboxMLogoSizeWidth = androidx.databinding.ViewDataBinding.safeUnbox(mLogoSizeWidth);
        }
        android.widget.ImageView.ScaleType mScaleTypeValueJavaLangObjectNullImageViewScaleTypeCENTER_INSIDEMScaleTypeValue = null;
        // A null scale type becomes CENTER_INSIDE, and a non-null one is passed through unchanged.
        if ((dirtyFlags & 0x21L) != 0) {

                // read javaLangObjectNull ? ImageView.ScaleType.CENTER_INSIDE : mScaleTypeValue
                mScaleTypeValueJavaLangObjectNullImageViewScaleTypeCENTER_INSIDEMScaleTypeValue = ((javaLangObjectNull) ? (android.widget.ImageView.ScaleType.CENTER_INSIDE) : (mScaleTypeValue));
        }
        if ((dirtyFlags & 0x21L) != 0) {

            this.programOverviewImageChannel.setScaleType(mScaleTypeValueJavaLangObjectNullImageViewScaleTypeCENTER_INSIDEMScaleTypeValue);
        }
        if ((dirtyFlags & 0x2eL) != 0) {

            // Width is passed before height, which is the reverse of the order in which they were
            // unboxed above.
            com.obteria.com.vanek_core.utils.ImageBindingAdapter.setLogoUrl(this.programOverviewImageChannel, mLogosrc, androidxDatabindingViewDataBindingSafeUnboxMLogoSizeWidth, androidxDatabindingViewDataBindingSafeUnboxMLogoSizeHeight);
        }
        // 0x30 means channeltext changed or a full invalidate is pending, and a null text is
        // handed to TextViewBindingAdapter.setText unchanged.
        if ((dirtyFlags & 0x30L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.programOverviewTextChannel, mChanneltext);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): scaleTypeValue
        flag 1 (0x2L): logosrc
        flag 2 (0x4L): logoSizeHeight
        flag 3 (0x8L): logoSizeWidth
        flag 4 (0x10L): channeltext
        flag 5 (0x20L): null
        flag 6 (0x40L): scaleTypeValue == null ? ImageView.ScaleType.CENTER_INSIDE : scaleTypeValue
        flag 7 (0x80L): scaleTypeValue == null ? ImageView.ScaleType.CENTER_INSIDE : scaleTypeValue
    flag mapping end*/
}
