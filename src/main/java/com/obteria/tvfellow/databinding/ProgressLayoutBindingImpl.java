/*
 * Drives a progress overlay from one observed resource and one fragment. The resource's status
 * shows or hides the container, progress bar, error text and retry button. The error text is the
 * first non-null of the service-error message, the resource's msg and the throwable's localized
 * message, and a retry tap is forwarded to the fragment. Setters and property callbacks only set
 * bits in mDirtyFlags under the object's lock and ask for a rebind. executeBindings later takes
 * and clears those bits and recomputes only the views whose bits are set.
 */
package com.obteria.tvfellow.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ProgressLayoutBindingImpl extends ProgressLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * One listener instance is created lazily and kept across passes; each pass points it at the
     * current fragment.
     */
    private OnClickListenerImpl mFragmentOnTryAgainClickedAndroidViewViewOnClickListener;

    public ProgressLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Finds the layout's four views in the tree under root and puts them in an array by slot,
        // which the private constructor casts into the typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ProgressLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the container, 1 the error text, 2 the retry button and 3 the progress bar;
        // the count 1 reserves one observation slot, slot 0, which setResource fills with the
        // resource.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.ProgressBar) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatButton) bindings[2]
            );
        // Clears each found view's tag; setRootTag then tags the root with this binding.
        this.errorText.setTag(null);
        this.progressBar.setTag(null);
        this.progressContainer.setTag(null);
        this.retryButton.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the full-refresh bit; the masks 0x22, 0x39, 0x31 and 0x29 in
                // executeBindings all include it, so one pass after this recomputes every view.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones start value, means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Maps numeric variable ids to setters; an unknown id leaves variableSet false and nothing
        // is stored.
        if (8 == variableId) {
            setFragment((com.obteria.tvfellow.utils.BaseFragment) variable);
        }
        else if (22 == variableId) {
            setResource((com.obteria.com.vanek_core.model.Resource) variable);
        }
        else if (33 == variableId) {
            setViewmodel((androidx.lifecycle.ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x2 feeds only the retry-listener path (mask 0x22), so a new fragment does not recompute
     * any visibility or text.
     */
    public void setFragment(@Nullable com.obteria.tvfellow.utils.BaseFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public void setResource(@Nullable com.obteria.com.vanek_core.model.Resource Resource) {
        // Observes the resource in slot 0, so its property changes reach onFieldChange; bit 0x1
        // then feeds both the visibility path and the error-text path.
        updateRegistration(0, Resource);
        this.mResource = Resource;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    public void setViewmodel(@Nullable androidx.lifecycle.ViewModel Viewmodel) {
        // Only stores the value: no dirty bit is set, and executeBindings never reads mViewmodel.
        this.mViewmodel = Viewmodel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0, holding the resource, is the only observed slot; changes from any other slot
        // return false.
        switch (localFieldId) {
            case 0 :
                return onChangeResource((com.obteria.com.vanek_core.model.Resource) object, fieldId);
        }
        return false;
    }
    private boolean onChangeResource(com.obteria.com.vanek_core.model.Resource Resource, int fieldId) {
        // Field id 0 means the whole resource changed and sets 0x1, like setResource. Ids 28 and
        // 29 set 0x8 or 0x10, which refresh only the visibility path (mask 0x29) or only the
        // error-text path (mask 0x31). Other ids return false and request nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 28) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter running during this pass sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obteria.tvfellow.utils.BaseFragment fragment = mFragment;
        com.obteria.com.vanek_core.model.Resource resource = mResource;
        OnClickListenerImpl fragmentOnTryAgainClickedListener = null;
        com.obteria.com.vanek_core.model.ServiceError resourceServiceError = null;
        java.lang.String resourceServiceErrorMessage = null;
        boolean resourceServiceErrorMessageNull = false;
        com.obteria.com.vanek_core.model.Resource.Status resourceStatus = null;
        boolean resourceNull = false;
        boolean statusERROR = false;
        boolean resourceStatusLOADING = false;
        boolean resourceStatusSUCCESS = false;
        boolean resourceNullOrSUCCESS = false;
        int resourceStatusERRORViewVISIBLEViewINVISIBLE = 0;
        int resourceStatusLOADINGViewVISIBLEViewINVISIBLE = 0;
        int progressContainerVisibility = 0;
        java.lang.String resourceMsg = null;
        java.lang.String errorMessage = null;
        boolean errorMessageNull = false;
        java.lang.Throwable resourceThrowable = null;
        java.lang.String resourceThrowableLocalizedMessage = null;

        // With a null fragment the listener variable stays null, so the button's listener is
        // removed at the end of the pass.
        if ((dirtyFlags & 0x22L) != 0) {
            if (fragment != null) {
                if (mFragmentOnTryAgainClickedAndroidViewViewOnClickListener == null) {
                    mFragmentOnTryAgainClickedAndroidViewViewOnClickListener = new OnClickListenerImpl();
                }
                // read fragment::onTryAgainClicked
                fragmentOnTryAgainClickedListener = mFragmentOnTryAgainClickedAndroidViewViewOnClickListener.setValue(fragment);
            }
        }
        // 0x39 is the union of the error-text mask 0x31 and the visibility mask 0x29.
        if ((dirtyFlags & 0x39L) != 0) {
                if ((dirtyFlags & 0x31L) != 0) {
                    if (resource != null) {
                        // read resource.serviceError
                        resourceServiceError = resource.getServiceError();
                    }
                    // A null resource or a null service error leaves the message null, which
                    // counts as a null message just below.
                    if (resourceServiceError != null) {
                        // read resource.serviceError.message
                        resourceServiceErrorMessage = resourceServiceError.getMessage();
                    }
                    // read resource.serviceError.message == null
                    resourceServiceErrorMessageNull = (resourceServiceErrorMessage) == (null);
                // Bits 0x1000 and 0x2000 live only in this pass's local copy; they pick whether
                // the service-error message or resource.msg is read further down.
                if((dirtyFlags & 0x431L) != 0) {
                    if(resourceServiceErrorMessageNull) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                }
                if ((dirtyFlags & 0x29L) != 0) {

                    if (resource != null) {
                        // read resource.status
                        resourceStatus = resource.getStatus();
                    }


                    // read resource == null
                    resourceNull = (resource) == (null);
                // 0x4000 marks a non-null resource, whose status is then tested for SUCCESS;
                // 0x8000 marks a null one.
                if((dirtyFlags & 0x29L) != 0) {
                    if(resourceNull) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }


                    // read resource.status == com.obteria.com.vanek_core.model.Resource.Status.ERROR
                    statusERROR = (resourceStatus) == (com.obteria.com.vanek_core.model.Resource.Status.ERROR);
                    // read resource.status == com.obteria.com.vanek_core.model.Resource.Status.LOADING
                    resourceStatusLOADING = (resourceStatus) == (com.obteria.com.vanek_core.model.Resource.Status.LOADING);
                // Bits 0x40/0x80 and 0x10000/0x20000 record the ERROR and LOADING outcomes; the
                // visibilities just below use the booleans themselves.
                if((dirtyFlags & 0x29L) != 0) {
                    if(statusERROR) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if((dirtyFlags & 0x29L) != 0) {
                    if(resourceStatusLOADING) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
                    // Error text and retry button share one value: VISIBLE only for ERROR,
                    // otherwise INVISIBLE, so both keep their layout space while hidden.
                    if(statusERROR) {
                            resourceStatusERRORViewVISIBLEViewINVISIBLE = android.view.View.VISIBLE;
                    } else {
                            resourceStatusERRORViewVISIBLEViewINVISIBLE = android.view.View.INVISIBLE;
                    }
                    if(resourceStatusLOADING) {
                            resourceStatusLOADINGViewVISIBLEViewINVISIBLE = android.view.View.VISIBLE;
                    } else {
                            resourceStatusLOADINGViewVISIBLEViewINVISIBLE = android.view.View.INVISIBLE;
                    }
                }
        }
        // Reached only for a non-null resource, so resourceStatus here is the status read above.
        if ((dirtyFlags & 0x4000L) != 0) {

                // read resource.status == com.obteria.com.vanek_core.model.Resource.Status.SUCCESS
                resourceStatusSUCCESS = (resourceStatus) == (com.obteria.com.vanek_core.model.Resource.Status.SUCCESS);
        }
        // Reads whichever message source bit 0x1000 or 0x2000 picked; under 0x1000 the
        // service-error message is read again from the resource.
        if ((dirtyFlags & 0x3000L) != 0) {
            if ((dirtyFlags & 0x1000L) != 0) {
                if (resource != null) {
                    // read resource.serviceError
                    resourceServiceError = resource.getServiceError();
                }
                if (resourceServiceError != null) {
                    // read resource.serviceError.message
                    resourceServiceErrorMessage = resourceServiceError.getMessage();
                }
            }
            if ((dirtyFlags & 0x2000L) != 0) {
                if (resource != null) {
                    // read resource.msg
                    resourceMsg = resource.getMsg();
                }
            }
        }
        // Example: with no service-error message and msg "Timeout", errorMessage is "Timeout" and
        // bit 0x400 is set. With both null, errorMessage is null and bit 0x800 sends the pass on
        // to the throwable.
        if ((dirtyFlags & 0x31L) != 0) {
                if(resourceServiceErrorMessageNull) {
                        errorMessage = resourceMsg;
                } else {
                        errorMessage = resourceServiceErrorMessage;
                }
                errorMessageNull = (errorMessage) == (null);
            if((dirtyFlags & 0x31L) != 0) {
                if(errorMessageNull) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
        }
        // Example: a non-null resource with status LOADING gives resourceNullOrSUCCESS false, so
        // the container and the progress bar are VISIBLE while the error text and retry button are
        // INVISIBLE.
        if ((dirtyFlags & 0x29L) != 0) {
                if(resourceNull) {
                        resourceNullOrSUCCESS = true;
                } else {
                        resourceNullOrSUCCESS = resourceStatusSUCCESS;
                }
            if((dirtyFlags & 0x29L) != 0) {
                if(resourceNullOrSUCCESS) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
                // the container stays hidden without a resource or once loading succeeded
                if(resourceNullOrSUCCESS) {
                        progressContainerVisibility = android.view.View.INVISIBLE;
                } else {
                        progressContainerVisibility = android.view.View.VISIBLE;
                }
        }
        // Fallback source: the throwable's localized message, read only when both the
        // service-error message and msg were null.
        if ((dirtyFlags & 0x800L) != 0) {
                if (resource != null) {
                    // read resource.throwable
                    resourceThrowable = resource.getThrowable();
                }
                if (resourceThrowable != null) {
                    // read resource.throwable.localizedMessage
                    resourceThrowableLocalizedMessage = resourceThrowable.getLocalizedMessage();
                }
        }
        // A non-null errorMessage overwrites the fallback, so the text is the first non-null of
        // service-error message, msg and throwable message, or null when all three are null.
        if ((dirtyFlags & 0x31L) != 0) {
                if(!errorMessageNull) {
                        resourceThrowableLocalizedMessage = errorMessage;
                }
        }
        // All four visibilities are set together whenever the status path (mask 0x29) ran.
        if ((dirtyFlags & 0x29L) != 0) {
            this.errorText.setVisibility(resourceStatusERRORViewVISIBLEViewINVISIBLE);
            this.progressBar.setVisibility(resourceStatusLOADINGViewVISIBLEViewINVISIBLE);
            this.progressContainer.setVisibility(progressContainerVisibility);
            this.retryButton.setVisibility(resourceStatusERRORViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.errorText, resourceThrowableLocalizedMessage);
        }
        // Installs the shared listener, or null to remove any listener when no fragment is set.
        if ((dirtyFlags & 0x22L) != 0) {
            this.retryButton.setOnClickListener(fragmentOnTryAgainClickedListener);
        }
    }
    /**
     * Forwards clicks to the fragment held in value; the single instance per binding is re-pointed
     * on each pass that sees a fragment change.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.obteria.tvfellow.utils.BaseFragment value;
        public OnClickListenerImpl setValue(com.obteria.tvfellow.utils.BaseFragment value) {
            this.value = value;
            // Returning null for a null fragment lets the result go straight to
            // setOnClickListener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null here, because executeBindings installs this listener only after
            // setValue with a non-null fragment.
            value.onTryAgainClicked(arg0);
        }
    }
    /**
     * Starts with all bits set; the constructor's invalidateAll replaces this with 0x20 before any
     * pass.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
