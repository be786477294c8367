/*
 * Resolves each view of recording_entry_view into a slot array and maps the bindable inputs onto
 * those views. Each setter stores its value, sets one bit in mDirtyFlags under the object's lock,
 * notifies listeners and requests a rebind. executeBindings later takes a snapshot of that mask,
 * clears it, and updates only the views whose bits are set. The included channel_logo_or_text
 * binding is registered as local field 0, invalidated and queried together with this binding, and
 * rebound at the end of each pass.
 */
package com.obteria.tvfellow.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class RecordingEntryViewBindingImpl extends RecordingEntryViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are sixteen slots. Slot 1, the inner ConstraintLayout, hosts the included
        // channel_logo_or_text layout, and that layout's binding lands in slot 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(1, 
            new String[] {"channel_logo_or_text"},
            new int[] {6},
            new int[] {com.obteria.tvfellow.R.layout.channel_logo_or_text});
        // Views found by id fill slots 7 to 15. Slots 0 to 5 hold the views this class writes to,
        // which are located through their layout tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.obteria.tvfellow.R.id.image_loading_progressbar, 7);
        sViewsWithIds.put(com.obteria.tvfellow.R.id.program_overview_image_background, 8);
        sViewsWithIds.put(com.obteria.tvfellow.R.id.gradient_constraint_layout, 9);
        sViewsWithIds.put(com.obteria.tvfellow.R.id.cardview, 10);
        sViewsWithIds.put(com.obteria.tvfellow.R.id.program_overview_text_name, 11);
        sViewsWithIds.put(com.obteria.tvfellow.R.id.rightBarrier, 12);
        sViewsWithIds.put(com.obteria.tvfellow.R.id.durationText, 13);
        sViewsWithIds.put(com.obteria.tvfellow.R.id.program_overview_context_button, 14);
        sViewsWithIds.put(com.obteria.tvfellow.R.id.progress_duration_guideline, 15);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout boundView1;

    public RecordingEntryViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns the 16-slot array that the private
        // constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private RecordingEntryViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves a single observable slot, which the included binding uses as local field
        // 0. Each index must match the tables above; for example, bindings[10] is the CardView
        // registered for R.id.cardview.
        super(bindingComponent, root, 1
            , (androidx.cardview.widget.CardView) bindings[10]
            , (com.obteria.tvfellow.databinding.ChannelLogoOrTextBinding) bindings[6]
            , (android.widget.TextView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ProgressBar) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[15]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.Barrier) bindings[12]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            );
        // Registers the included binding so that its change events arrive through onFieldChange
        // with local field id 0.
        setContainedBinding(this.channelTextOrLogo);
        this.boundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        // Clears the tags that mapBindings used to find these views. Only the root tag is then
        // set, by setRootTag.
        this.boundView1.setTag(null);
        this.programOverviewTextSubname.setTag(null);
        this.progressDuration.setTag(null);
        this.pvrIndicatorTextView.setTag(null);
        this.root.setTag(null);
        this.seasonEpisodeText.setTag(null);
        setRootTag(root);
        // Runs an initial full refresh. It replaces the all-ones starting mask with 0x80 and
        // schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing drops any pending bits. 0x80 on its own is enough,
                // because every mask tested in executeBindings includes it: 0x82, 0x88, 0xa0 and
                // 0xc0.
                mDirtyFlags = 0x80L;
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
        // Pending work in the included binding also counts, so this returns false only when both
        // layouts are settled.
        if (channelTextOrLogo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (21 == variableId) {
            setPvrIndicatorText((java.lang.String) variable);
        }
        else if (31 == variableId) {
            setTimeWithDate((java.lang.Boolean) variable);
        }
        else if (10 == variableId) {
            setIsChannelLogoVisible((java.lang.Boolean) variable);
        }
        else if (9 == variableId) {
            setImageBackground((java.lang.String) variable);
        }
        else if (18 == variableId) {
            setProgramEntry((com.obteria.com.vanek_core.model.recording.Recording) variable);
        }
        else if (2 == variableId) {
            setChannel((com.obteria.com.vanek_core.model.channel.ChannelData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPvrIndicatorText(@Nullable java.lang.String PvrIndicatorText) {
        this.mPvrIndicatorText = PvrIndicatorText;
        synchronized(this) {
            // Bit 0x2 selects the pvrIndicatorTextView update, which executeBindings tests with
            // mask 0x82.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public void setTimeWithDate(@Nullable java.lang.Boolean TimeWithDate) {
        this.mTimeWithDate = TimeWithDate;
    }
    @Override
    public void setIsChannelLogoVisible(@Nullable java.lang.Boolean IsChannelLogoVisible) {
        this.mIsChannelLogoVisible = IsChannelLogoVisible;
        synchronized(this) {
            // Bit 0x8 drives the visibility of the included layout's root view, tested with mask
            // 0x88.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setImageBackground(@Nullable java.lang.String ImageBackground) {
        this.mImageBackground = ImageBackground;
    }
    @Override
    public void setProgramEntry(@Nullable com.obteria.com.vanek_core.model.recording.Recording ProgramEntry) {
        this.mProgramEntry = ProgramEntry;
        synchronized(this) {
            // Bit 0x20 covers the subname and season views and the progress bar, tested with mask
            // 0xa0.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Override
    public void setChannel(@Nullable com.obteria.com.vanek_core.model.channel.ChannelData Channel) {
        this.mChannel = Channel;
        synchronized(this) {
            // Bit 0x40 covers the channel name pushed into the included binding, tested with mask
            // 0xc0.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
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
        switch (fieldId) {
            // Only the whole-object notification sets bit 0x1 and returns true. Any other field id
            // returns false.
            case com.obteria.tvfellow.BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reading and clearing the mask in one locked step means a setter that runs during this
        // pass sets its bit for the next pass instead of losing it.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String pvrIndicatorText = mPvrIndicatorText;
        java.lang.Boolean isChannelLogoVisible = mIsChannelLogoVisible;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsChannelLogoVisible = false;
        int isChannelLogoVisibleChannelTextOrLogoRootAndroidViewVisibleChannelTextOrLogoRootAndroidViewGone = 0;
        com.obteria.com.vanek_core.model.recording.Recording programEntry = mProgramEntry;
        int progressDurationMax = 0;
        java.lang.String programEntryName = null;
        com.obteria.com.vanek_core.model.channel.ChannelData channel = mChannel;
        int progressDurationProgress = 0;
        int seriesOrChannelViewsIsSeriesViewVISIBLEViewGONE = 0;
        int isSubnameEmptyProgramOverviewTextSubnameAndroidViewGoneProgramOverviewTextSubnameAndroidViewVISIBLE = 0;
        java.lang.String channelDisplayName = null;
        boolean seriesOrChannelViewsIsSeries = false;

        // safeUnbox turns a null isChannelLogoVisible into false, so a missing value hides the
        // channel logo with GONE instead of throwing.
        if ((dirtyFlags & 0x88L) != 0) {



                // read isChannelLogoVisible
                androidxDatabindingViewDataBindingSafeUnboxIsChannelLogoVisible = androidx.databinding.ViewDataBinding.safeUnbox(isChannelLogoVisible);
            if((dirtyFlags & 0x88L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxIsChannelLogoVisible) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }


                // read isChannelLogoVisible ? View.VISIBLE : View.GONE
                isChannelLogoVisibleChannelTextOrLogoRootAndroidViewVisibleChannelTextOrLogoRootAndroidViewGone = ((androidxDatabindingViewDataBindingSafeUnboxIsChannelLogoVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The season text shows only when the recording has a series. The subname view shows
        // whenever subname is non-null, so an empty string still leaves it VISIBLE.
        if ((dirtyFlags & 0xa0L) != 0) {



            // With no recording, every value keeps its default: max and progress are 0, and both
            // the season and subname views are GONE. With a duration of 3600 and watchedSeconds of
            // 900, the bar is a quarter full.
            if (programEntry != null) {
                // read programEntry.watchedSeconds
                progressDurationProgress = programEntry.getWatchedSeconds();
                // read programEntry.series
                seriesOrChannelViewsIsSeries = (programEntry.getSeries()) != null;
                // read programEntry.subname
                programEntryName = programEntry.getSubname();
            // read programEntry.duration
            progressDurationMax = programEntry.getDuration();
            }
        if((dirtyFlags & 0xa0L) != 0) {
            if(seriesOrChannelViewsIsSeries) {
                    dirtyFlags |= 0x100L;
            }
            else {
                    dirtyFlags |= 0x200L;
            }
        }
        if((dirtyFlags & 0xa0L) != 0) {
            if(programEntryName != null) {
                    dirtyFlags |= 0x1000L;
            }
            else {
                    dirtyFlags |= 0x2000L;
            }
        }


                // read programEntry.series != null ? View.VISIBLE : View.GONE
                seriesOrChannelViewsIsSeriesViewVISIBLEViewGONE = ((seriesOrChannelViewsIsSeries) ? (android.view.View.VISIBLE) : (android.view.View.GONE));


                // read programEntry.subname != null ? View.VISIBLE : View.GONE
                isSubnameEmptyProgramOverviewTextSubnameAndroidViewGoneProgramOverviewTextSubnameAndroidViewVISIBLE = ((programEntryName) != (null) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }


        if ((dirtyFlags & 0xc0L) != 0) {



            // A null channel leaves channelDisplayName null, and that null is passed to the
            // included binding as it is.
            if (channel != null) {
                // read channel.displayName
                channelDisplayName = channel.getDisplayName();
            }
        }
        if ((dirtyFlags & 0x88L) != 0) {

            // Sets the visibility directly on the included layout's root view, not through one of
            // that binding's variables.
            this.channelTextOrLogo.getRoot().setVisibility(isChannelLogoVisibleChannelTextOrLogoRootAndroidViewVisibleChannelTextOrLogoRootAndroidViewGone);
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            this.channelTextOrLogo.setChanneltext(channelDisplayName);
        }
        if ((dirtyFlags & 0xa0L) != 0) {

            this.programOverviewTextSubname.setVisibility(isSubnameEmptyProgramOverviewTextSubnameAndroidViewGoneProgramOverviewTextSubnameAndroidViewVISIBLE);
            // Max is set before progress so the new progress is measured against the new max,
            // because ProgressBar clamps progress to its current range.
            this.progressDuration.setMax(progressDurationMax);
            this.progressDuration.setProgress(progressDurationProgress);
            this.seasonEpisodeText.setVisibility(seriesOrChannelViewsIsSeriesViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x82L) != 0) {

            // The adapter skips the setText call when the displayed text already has the same
            // contents.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pvrIndicatorTextView, pvrIndicatorText);
        }
        // Runs the included binding's pending work in the same pass, after its channel text and
        // visibility have been set above.
        executeBindingsOn(channelTextOrLogo);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): channelTextOrLogo
        flag 1 (0x2L): pvrIndicatorText
        flag 2 (0x4L): timeWithDate
        flag 3 (0x8L): isChannelLogoVisible
        flag 4 (0x10L): imageBackground
        flag 5 (0x20L): programEntry
        flag 6 (0x40L): channel
        flag 7 (0x80L): null
        flag 8 (0x100L): series != null
        flag 9 (0x200L): series == null
        flag 10 (0x400L): !isChannelLogoVisible
        flag 11 (0x800L): isChannelLogoVisible
        flag 12 (0x1000L): subname != null
        flag 13 (0x2000L): subname == null
    flag mapping end*/
}
