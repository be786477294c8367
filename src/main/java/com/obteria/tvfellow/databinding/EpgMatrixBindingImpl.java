/*
 * Implements the EPG matrix binding. mapBindings fills a seven-slot array from the epg_matrix
 * hierarchy, and the included floating_action_toolbar layout becomes a nested binding. Setters and
 * change callbacks record work as bits in mDirtyFlags under the object lock. executeBindings later
 * takes and clears those bits, and when the view-model bit or full-refresh bit is set it installs
 * a text watcher on the search field that forwards edits to the view model. The nested toolbar
 * binding is invalidated, queried, given the lifecycle owner and executed along with this one.
 */
package com.obteria.tvfellow.databinding;

import com.obteria.tvfellow.R;

public class EpgMatrixBindingImpl extends EpgMatrixBinding  {

    // Included layouts
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root and slot 2 receives the included toolbar. Slots 3 to 6 come from the
        // view ids below, while slot 1, the search field, has no id entry.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0,
            new String[] {"floating_action_toolbar"},
            new int[] {2},
            new int[] {R.layout.floating_action_toolbar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_bar_layout, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.epg_custom_view, 5);
        sViewsWithIds.put(R.id.statusOverlay, 6);
    }

    // Listeners
    private OnTextChangedImpl mViewmodelOnChannelFilterTextChangedListener;

    // Dirty flag
    private long mDirtyFlags = -1L;

    public EpgMatrixBindingImpl(
            @androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent,
            @androidx.annotation.NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private EpgMatrixBindingImpl(
            androidx.databinding.DataBindingComponent bindingComponent,
            android.view.View root,
            java.lang.Object[] bindings) {

        // The 2 is the number of observed local fields, matching ids 0 (time toolbar) and 1
        // (resource) in onFieldChange.
        super(bindingComponent, root, 2, (com.google.android.material.appbar.AppBarLayout) bindings[3],
              (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0],
              (com.obteria.tvfellow.epgmatrix.EpgCustomView) bindings[5],
              (androidx.appcompat.widget.AppCompatEditText) bindings[1],
              (androidx.compose.ui.platform.ComposeView) bindings[6],
              (com.obteria.tvfellow.databinding.FloatingActionToolbarBinding) bindings[2],
              (androidx.appcompat.widget.Toolbar) bindings[4]);

        this.coordinatorRootLayout.setTag(null);
        this.searchFilterEditText.setTag(null);
        setContainedBinding(this.timeToolbar);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x10 is the full-refresh bit. It falls inside the 0x18 mask tested in
            // executeBindings, so the text watcher is set again on the next pass.
            mDirtyFlags = 0x10L;
        }
        timeToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending rebind in the nested toolbar also counts as pending for this binding.
        if (timeToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable java.lang.Object variable)  {
        boolean variableSet = true;
        // Any id outside these three returns false, telling the caller the variable does not
        // belong to this layout.
        if (7 == variableId) {
            setEpgMatrixFragment((com.obteria.tvfellow.epgmatrix.EpgMatrixFragment) variable);
        }
        else if (22 == variableId) {
            setResource((com.obteria.com.vanek_core.model.Resource) variable);
        }
        else if (33 == variableId) {
            setViewmodel((com.obteria.com.vanek_core.viewmodel.all.EpgMatrixViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEpgMatrixFragment(@androidx.annotation.Nullable com.obteria.tvfellow.epgmatrix.EpgMatrixFragment EpgMatrixFragment) {
        this.mEpgMatrixFragment = EpgMatrixFragment;
    }
    public void setResource(@androidx.annotation.Nullable com.obteria.com.vanek_core.model.Resource Resource) {
        this.mResource = Resource;
    }
    public void setViewmodel(@androidx.annotation.Nullable com.obteria.com.vanek_core.viewmodel.all.EpgMatrixViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        // Bit 0x8 marks the view model as changed. notifyPropertyChanged(33) informs listeners of
        // that property, and requestRebind schedules executeBindings.
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@androidx.annotation.Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        timeToolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @androidx.annotation.Nullable java.lang.Object object, int mapFlag) {
        switch (localFieldId) {
            case 0 :
                return onChangeTimeToolbar((com.obteria.tvfellow.databinding.FloatingActionToolbarBinding) object, mapFlag);
            case 1 :
                return onChangeResource((com.obteria.com.vanek_core.model.Resource) object, mapFlag);
        }
        return false;
    }
    /**
     * Only field id 0 of the nested binding counts as a change and sets bit 0x1; any other id
     * returns false and leaves the flags alone.
     */
    private boolean onChangeTimeToolbar(com.obteria.tvfellow.databinding.FloatingActionToolbarBinding TimeToolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else {
            return false;
        }
    }
    private boolean onChangeResource(com.obteria.com.vanek_core.model.Resource Resource, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed in one locked step, so a setter that runs during this
        // pass sets bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obteria.com.vanek_core.viewmodel.all.EpgMatrixViewModel viewmodel = mViewmodel;
        OnTextChangedImpl viewmodelOnChannelFilterTextChangedListener = null;

        // For example, after invalidateAll the flags are 0x10, and 0x10 & 0x18 is nonzero, so the
        // watcher is rebuilt. A toolbar-only change sets 0x1, 0x1 & 0x18 is 0, and only the nested
        // binding runs. With a null view model the listener stays null.
        if (((dirtyFlags & 0x18L) != 0) && viewmodel != null) {

                // read viewmodel::onChannelFilterTextChanged
                viewmodelOnChannelFilterTextChangedListener = (((mViewmodelOnChannelFilterTextChangedListener == null) ? (mViewmodelOnChannelFilterTextChangedListener = new OnTextChangedImpl()) : mViewmodelOnChannelFilterTextChangedListener).setValue(viewmodel));
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // Only the on-change callback is supplied. When it is null, the adapter receives no
            // callbacks at all and leaves no forwarding watcher on the field.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.searchFilterEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)viewmodelOnChannelFilterTextChangedListener, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
        }
        // The nested toolbar runs its own pending bindings on every pass, whatever bits were set
        // here.
        executeBindingsOn(timeToolbar);
    }
    public static class OnTextChangedImpl implements androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged{
        private com.obteria.com.vanek_core.viewmodel.all.EpgMatrixViewModel value;
        @Override
        public void onTextChanged(java.lang.CharSequence arg0, int arg1, int arg2, int arg3) {
            this.value.onChannelFilterTextChanged(arg0, arg1, arg2, arg3); 
        }

        /**
         * Returning null for a null view model means executeBindings hands the search field no
         * listener instead of this object.
         */
        public OnTextChangedImpl setValue(com.obteria.com.vanek_core.viewmodel.all.EpgMatrixViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
}
