/*
 * Keeps three text views of movie_detail_fragment in step with a MovieDetailViewModel: title
 * follows the movie LiveData's title, programInfoShort follows movieGenres, and mainInfoTextView
 * follows mainInformationText. Changes arrive either through setViewmodel or through onFieldChange
 * when an observed LiveData emits, and both set bits in mDirtyFlags and lead to a rebind.
 * executeBindings then takes and clears the bits and re-reads only the LiveData whose own bit, the
 * view-model bit or the full-invalidation bit is set. It re-registers observers on those LiveData
 * and writes the values into the views.
 */
package com.obteria.tvfellow.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obteria.tvfellow.R;

public class MovieDetailFragmentBindingImpl extends MovieDetailFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The three text views fed from the view model have no entry here; they take slots 1 to 3
        // and the root takes slot 0. Id-mapped views therefore start at 4, and the array holds 16.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar_layout, 4);
        sViewsWithIds.put(R.id.main_collapsing_toolbar, 5);
        sViewsWithIds.put(R.id.imageCarousel, 6);
        sViewsWithIds.put(R.id.toolbar, 7);
        sViewsWithIds.put(R.id.guideline2, 8);
        sViewsWithIds.put(R.id.guideline, 9);
        sViewsWithIds.put(R.id.guidelineHorizontal, 10);
        sViewsWithIds.put(R.id.cardview, 11);
        sViewsWithIds.put(R.id.poster, 12);
        sViewsWithIds.put(R.id.programDescriptionHeader, 13);
        sViewsWithIds.put(R.id.programShortDescription, 14);
        sViewsWithIds.put(R.id.detailContainer, 15);
    }

    public MovieDetailFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private MovieDetailFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 local fields are the LiveData slots 0 to 2 used by updateLiveDataRegistration and
        // onFieldChange.
        super(bindingComponent, root, 3
            , (com.google.android.material.appbar.AppBarLayout) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[11]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[15]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (android.widget.ImageSwitcher) bindings[6]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[7]
            );
        // Each view that carried a binding tag in the layout has that tag cleared, and the root
        // then carries this binding instead.
        this.coordinatorRootLayout.setTag(null);
        this.mainInfoTextView.setTag(null);
        this.programInfoShort.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 4 stands for a full invalidation. Every mask in executeBindings includes
                // 0x10, so this one bit makes all three texts refresh on the next pass.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 33: id of the "viewmodel" variable
        if (33 == variableId) {
            setViewmodel((com.obteria.com.vanek_core.viewmodel.tv.MovieDetailViewModel) variable);
        }
        else {
            // Any other id returns false, so callers can tell the variable does not belong to this
            // layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.obteria.com.vanek_core.viewmodel.tv.MovieDetailViewModel Viewmodel) {
        // The field is written before the flag and the rebind request, so the next executeBindings
        // reads the new view model.
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // Bit 3 is inside all three masks in executeBindings. A new view model therefore
            // re-reads movie, movieGenres and mainInformationText and moves each observer to the
            // new LiveData.
            mDirtyFlags |= 0x8L;
        }
        // 33 is the viewmodel property id, so listeners on this binding learn that the property
        // changed.
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 is movie, 1 is
        // movieGenres and 2 is mainInformationText. A returned true tells the base class that a
        // rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelMovie((androidx.lifecycle.MutableLiveData<com.obteria.com.vanek_core.model.movie.Movie>) object, fieldId);
            case 1 :
                return onChangeViewmodelMovieGenres((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewmodelMainInformationText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Sets bit 0, which only mask 0x19 checks, so just the title is refreshed.
     */
    private boolean onChangeViewmodelMovie(androidx.lifecycle.MutableLiveData<com.obteria.com.vanek_core.model.movie.Movie> Viewmodel, int fieldId) {
        // 0: any field changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 1, which only mask 0x1a checks, so just programInfoShort is rewritten.
     */
    private boolean onChangeViewmodelMovieGenres(androidx.lifecycle.MutableLiveData<java.lang.String> Viewmodel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 2, matched only by mask 0x1c, so just mainInfoTextView is rewritten.
     */
    private boolean onChangeViewmodelMainInformationText(androidx.lifecycle.MutableLiveData<java.lang.String> Viewmodel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and zeroed under the lock. A LiveData change or a setViewmodel
            // call that happens while the views are being written then sets fresh bits and causes
            // another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewmodelMovieTitle = null;
        // Read once into a local, so all three reads in this pass use the same view model even if
        // setViewmodel runs meanwhile.
        com.obteria.com.vanek_core.viewmodel.tv.MovieDetailViewModel viewmodel = mViewmodel;
        java.lang.String viewmodelMainInformationTextGetValue = null;
        com.obteria.com.vanek_core.model.movie.Movie viewmodelMovieGetValue = null;
        java.lang.String viewmodelMovieGenres = null;
        androidx.lifecycle.MutableLiveData<com.obteria.com.vanek_core.model.movie.Movie> viewmodelMovie = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewmodelMainInformationText = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewmodelMovieGenres1 = null;

        // 0x1f covers every flag. With none set there is nothing to read, and the view writes
        // below are skipped too.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is movie (0x1), viewmodel (0x8) or full invalidation (0x10). For example, if
            // only movieGenres emitted, dirtyFlags is 0x2, 0x2 & 0x19 is 0, and the movie is left
            // alone.
            if ((dirtyFlags & 0x19L) != 0) {
                    if (viewmodel != null) {
                        // read viewmodel.movie
                        viewmodelMovie = viewmodel.getMovie();
                    }
                    // Called whether or not the LiveData is null, which keeps slot 0 matched to
                    // the current view model's movie.
                    updateLiveDataRegistration(0, viewmodelMovie);

                    if (viewmodelMovie != null) {
                        // read viewmodel.movie.getValue()
                        viewmodelMovieGetValue = viewmodelMovie.getValue();
                    }


                    // Each step stops on null, so a missing view model, LiveData, value or title
                    // leaves viewmodelMovieTitle null.
                    if (viewmodelMovieGetValue != null) {
                        // read viewmodel.movie.getValue().title
                        viewmodelMovieTitle = viewmodelMovieGetValue.getTitle();
                    }
            }
            // 0x1a means movieGenres (0x2), viewmodel or full invalidation.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.movieGenres
                        viewmodelMovieGenres1 = viewmodel.getMovieGenres();
                    }
                    updateLiveDataRegistration(1, viewmodelMovieGenres1);


                    if (viewmodelMovieGenres1 != null) {
                        // read viewmodel.movieGenres.getValue()
                        viewmodelMovieGenres = viewmodelMovieGenres1.getValue();
                    }
            }
            // 0x1c means mainInformationText (0x4), viewmodel or full invalidation.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.mainInformationText
                        viewmodelMainInformationText = viewmodel.getMainInformationText();
                    }
                    updateLiveDataRegistration(2, viewmodelMainInformationText);


                    if (viewmodelMainInformationText != null) {
                        // read viewmodel.mainInformationText.getValue()
                        viewmodelMainInformationTextGetValue = viewmodelMainInformationText.getValue();
                    }
            }
        }
        // Each view is written only when the same mask used for its read above matched, so a value
        // left null only because it was not read is never written.
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mainInfoTextView, viewmodelMainInformationTextGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.programInfoShort, viewmodelMovieGenres);
        }
        // The title receives null when any link in viewmodel.movie.getValue().getTitle() is null.
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewmodelMovieTitle);
        }
    }
    /**
     * Starts with every bit set, then the constructor's invalidateAll narrows it to 0x10. Bits 0
     * to 4 follow the mapping below.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel.movie
        flag 1 (0x2L): viewmodel.movieGenres
        flag 2 (0x4L): viewmodel.mainInformationText
        flag 3 (0x8L): viewmodel
        flag 4 (0x10L): null
    flag mapping end*/
}
