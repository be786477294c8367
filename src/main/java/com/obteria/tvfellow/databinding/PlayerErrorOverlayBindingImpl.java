/*
 * Keeps the error overlay's visibility in step with a PlayerViewModel's error LiveData. Setting
 * the view model, or a new value in the error LiveData, sets a bit in mDirtyFlags and leads to a
 * rebind. executeBindings then swaps those bits out under the lock, re-reads the error,
 * re-registers the LiveData as observed local field 0, and sets two views to visible for a
 * non-null value or gone for null. The id table places the three named views in slots 2 to 4,
 * leaving slot 0 for the root and slot 1 for a view with no entry in the table.
 */
package com.obteria.tvfellow.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obteria.com.vanek_core.viewmodel.all.PlayerViewModel;
import com.obteria.tvfellow.R;

public class PlayerErrorOverlayBindingImpl extends PlayerErrorOverlayBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.errorText, 2);
        sViewsWithIds.put(R.id.retryButton, 3);
        sViewsWithIds.put(R.id.closeButton, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The root layout (slot 0) and the slot 1 view have no public field in the parent, so they are
     * kept here; both take their visibility from the error state.
     */
    @NonNull
    private final android.view.View mboundView1;

    public PlayerErrorOverlayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 is the root, 1 is the view kept as mboundView1, and 2 to 4 come from the
        // id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PlayerErrorOverlayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is observed: the view model's error LiveData at index 0, registered in
        // executeBindings.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-refresh bit and falls inside the 0xd mask, so the next pass
                // recomputes visibility.
                mDirtyFlags = 0x8L;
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
        // 17 routes to setParetalControlError and 33 to setViewmodel; any other id leaves
        // variableSet false to report that the id was not taken.
        if (17 == variableId) {
            setParetalControlError((String) variable);
        }
        else if (33 == variableId) {
            setViewmodel((PlayerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setParetalControlError(@Nullable String ParetalControlError) {
        this.mParetalControlError = ParetalControlError;
    }
    public void setViewmodel(@Nullable PlayerViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // 0x4 marks a new view model, so the next pass re-reads getError() and moves the
            // LiveData registration to the new object.
            mDirtyFlags |= 0x4L;
        }
        // 33 is the same id that setVariable routes here, so property-change listeners on this
        // binding hear of the new view model.
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The cast holds because local field 0 is only registered, in executeBindings,
                // with the LiveData from viewmodel.getError().
                return onChangeViewmodelError((androidx.lifecycle.MutableLiveData<java.lang.Throwable>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelError(androidx.lifecycle.MutableLiveData<java.lang.Throwable> ViewmodelError, int fieldId) {
        // Only fieldId 0 sets bit 0x1 and asks for a rebind; any other id leaves the flags alone
        // and returns false.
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
        // Flags are copied and cleared under the lock, so a change that arrives during this pass
        // sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obteria.com.vanek_core.viewmodel.all.PlayerViewModel viewmodel = mViewmodel;
        int viewmodelErrorGetValueNullViewGONEViewVISIBLE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Throwable> viewmodelError = null;
        java.lang.Throwable viewmodelErrorGetValue = null;
        boolean viewmodelErrorGetValueNull = false;

        // 0xd is 0x1 | 0x4 | 0x8, meaning the error value changed, the view model was replaced, or
        // a full refresh was requested; any of these recomputes visibility.
        if ((dirtyFlags & 0xdL) != 0) {
                    // read viewmodel.error
                if (viewmodel != null) {
                    viewmodelError = viewmodel.getError();
                }
                // Runs even when viewmodel is null: registering null drops the old registration,
                // so a replaced view model's LiveData stops triggering rebinds here.
                updateLiveDataRegistration(0, viewmodelError);

                    // read viewmodel.error.getValue()
                if (viewmodelError != null) {
                    viewmodelErrorGetValue = viewmodelError.getValue();
                }

                    // Example: an error LiveData holding an exception gives false here and VISIBLE
                    // below, while a null view model or an empty LiveData gives true and GONE.
                    viewmodelErrorGetValueNull = (viewmodelErrorGetValue) == (null);
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewmodelErrorGetValueNull) {
                            // 0x20 or 0x10 records the branch taken, in the local copy only;
                            // mDirtyFlags is not touched.
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }

                    // the overlay is hidden while there is no error
                    viewmodelErrorGetValueNullViewGONEViewVISIBLE = ((viewmodelErrorGetValueNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Within a pass, the root and the slot 1 view always receive the same visibility
            // value.
            this.mboundView0.setVisibility(viewmodelErrorGetValueNullViewGONEViewVISIBLE);
            this.mboundView1.setVisibility(viewmodelErrorGetValueNullViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
