/*
 * Keeps one program entry cell's views in step with its bindable values and uses a bitmask of
 * dirty flags so that only views with changed inputs are rewritten. Setters store a value, set its
 * bit and request a rebind. The later executeBindings takes and clears the mask, derives
 * visibility, progress and text, and writes only the view groups whose bits are set. Invalidation,
 * pending checks, the lifecycle owner and binding passes are forwarded to the included channel
 * logo/text binding. Bits: 0x1 included binding, 0x2 logo visibility, 0x4 program entry, 0x8
 * channel, 0x10 time-with-date, 0x40 everything.
 */
package com.obteria.tvfellow.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obteria.tvfellow.BR;
import com.obteria.tvfellow.R;

public class ProgramEntryViewConstraintBindingImpl extends ProgramEntryViewConstraintBinding  {

    /**
     * Fifteen binding slots in all; slot 1, the ConstraintLayout, includes channel_logo_or_text,
     * and the binding of that include lands in slot 6.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(1, 
            new String[] {"channel_logo_or_text"},
            new int[] {6},
            new int[] {R.layout.channel_logo_or_text});
        // Views looked up by id rather than by binding tag, placed in slots 7 to 14; slots 0 to 5
        // hold the tagged views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cellbackground, 7);
        sViewsWithIds.put(R.id.image_loading_progressbar, 8);
        sViewsWithIds.put(R.id.program_overview_image_background, 9);
        sViewsWithIds.put(R.id.gradient_constraint_layout, 10);
        sViewsWithIds.put(R.id.pvrIndicatorTextView, 11);
        sViewsWithIds.put(R.id.program_overview_text_name, 12);
        sViewsWithIds.put(R.id.program_overview_context_button, 13);
        sViewsWithIds.put(R.id.progress_duration_guideline, 14);
    }

    public ProgramEntryViewConstraintBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills a 15-entry array by slot, which the
        // private constructor then unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ProgramEntryViewConstraintBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields; local field 0 is the included binding
        // handled in onFieldChange.
        super(bindingComponent, root, 1
            , (androidx.cardview.widget.CardView) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[7]
            , (com.obteria.tvfellow.databinding.ChannelLogoOrTextBinding) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.ProgressBar) bindings[8]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ProgressBar) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            );
        // The tags were only needed to locate these views during mapBindings, so they are reset to
        // null.
        this.cardview.setTag(null);
        // Makes the included binding a child of this one, so its rebind requests are handled
        // through this binding.
        setContainedBinding(this.channelTextOrLogo);
        this.duration.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.progressDuration.setTag(null);
        this.root.setTag(null);
        this.time.setTag(null);
        setRootTag(root);
        // Starts from the all-dirty state so the first pass writes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask in executeBindings contains 0x40, so this bit alone rewrites all view
                // groups; the included binding is invalidated too.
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
        // Pending work in the included binding counts as pending here, because executeBindings
        // runs that binding's pass as well.
        if (channelTextOrLogo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each id matches the one its setter passes to notifyPropertyChanged; an unknown id stores
        // nothing and returns false. Values are cast without a check, so a wrong type throws
        // ClassCastException.
        if (10 == variableId) {
            setIsChannelLogoVisible((Boolean) variable);
        }
        else if (18 == variableId) {
            setProgramEntry((com.obteria.com.vanek_core.model.program.ProgramEntry.Epg) variable);
        }
        else if (2 == variableId) {
            setChannel((com.obteria.com.vanek_core.model.channel.ChannelData) variable);
        }
        else if (31 == variableId) {
            setTimeWithDate((Boolean) variable);
        }
        else if (9 == variableId) {
            setImageBackground((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsChannelLogoVisible(@Nullable Boolean IsChannelLogoVisible) {
        this.mIsChannelLogoVisible = IsChannelLogoVisible;
        synchronized(this) {
            // Bit 0x2 is tested by the 0x42 masks, which control only the included root's
            // visibility.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setProgramEntry(@Nullable com.obteria.com.vanek_core.model.program.ProgramEntry.Epg ProgramEntry) {
        this.mProgramEntry = ProgramEntry;
        synchronized(this) {
            // Bit 0x4 is in masks 0x44 and 0x54, so a new entry refreshes visibility, progress,
            // duration, the recording card and the time.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Override
    public void setChannel(@Nullable com.obteria.com.vanek_core.model.channel.ChannelData Channel) {
        this.mChannel = Channel;
        synchronized(this) {
            // Bit 0x8 is in mask 0x48 only, which sets the channel name on the included binding.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setTimeWithDate(@Nullable Boolean TimeWithDate) {
        this.mTimeWithDate = TimeWithDate;
        synchronized(this) {
            // Bit 0x10 is in mask 0x54 only, so just the formatted time is redone.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    @Override
    public void setImageBackground(@Nullable String ImageBackground) {
        // Stores the value only: no dirty bit, property notification or rebind request follows.
        this.mImageBackground = ImageBackground;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same owner, so both bindings share one lifecycle owner.
        channelTextOrLogo.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the included channel binding.
                return onChangeChannelTextOrLogo((com.obteria.tvfellow.databinding.ChannelLogoOrTextBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeChannelTextOrLogo(com.obteria.tvfellow.databinding.ChannelLogoOrTextBinding ChannelTextOrLogo, int fieldId) {
        // Only a whole-binding change (BR._all) sets bit 0x1; other field ids return false, so no
        // rebind is asked for. No mask in executeBindings tests 0x1, so the bit only makes
        // hasPendingBindings true and starts a pass that runs the included binding.
        if (fieldId == BR._all) {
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
        // The mask is copied and cleared under the lock, so a setter that runs during the pass
        // sets a fresh bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        java.lang.Boolean isChannelLogoVisible = mIsChannelLogoVisible;
        com.obteria.com.vanek_core.model.program.ProgramEntry.Epg programEntry = mProgramEntry;
        com.obteria.com.vanek_core.model.channel.ChannelData channel = mChannel;
        java.lang.Boolean timeWithDate = mTimeWithDate;
        // These defaults apply when a mask skips a calculation, but each value is written to a
        // view only under the same mask that calculates it.
        int channelLogoVisibility = View.VISIBLE;
        int currentDurationInPercent = 0;
        com.obteria.com.vanek_core.model.program.ProgramEntry.Epg.RecordingType recordingType = null;
        boolean isSingleRecording = false;
        java.lang.String durationText = null;
        int progressVisibility = View.VISIBLE;
        int timeVisibility = View.VISIBLE;
        boolean timeWithDateValue = false;
        java.lang.String channelName = null;
        int cardviewVisibility = View.VISIBLE;

        if ((dirtyFlags & 0x42L) != 0) {
            // safeUnbox turns null into false, so a null flag gives GONE for the included root.
            channelLogoVisibility = ViewDataBinding.safeUnbox(isChannelLogoVisible)
                    ? View.VISIBLE
                    : View.GONE;
        }
        if ((dirtyFlags & 0x54L) != 0) {
            if ((dirtyFlags & 0x44L) != 0) {
                java.lang.String name = null;
                java.lang.String durationFormatted = null;
                // With a null entry, name and recordingType stay null and progress stays 0, so for
                // example durationText becomes " - null", the progress bar is INVISIBLE and time
                // and duration are GONE.
                if (programEntry != null) {
                    currentDurationInPercent = programEntry.currentDurationInPercent();
                    name = programEntry.getName();
                    recordingType = programEntry.getRecordingType();
                    durationFormatted = programEntry.getDurationFormatted(true, false);
                }
                // Comparing with == makes a null recordingType simply count as not single.
                isSingleRecording = recordingType == com.obteria.com.vanek_core.model.program.ProgramEntry.Epg.RecordingType.Single;
                durationText = " - " + durationFormatted;
                // entries without a name hide their progress and time details
                progressVisibility = name == null ? View.INVISIBLE : View.VISIBLE;
                // Time and duration use GONE and give up their space, while the progress bar stays
                // INVISIBLE and keeps its space.
                timeVisibility = name == null ? View.GONE : View.VISIBLE;
            }
            // Also evaluated when only the entry changed, because setFormattedDate below needs
            // both values whenever either changes; null unboxes to false.
            timeWithDateValue = ViewDataBinding.safeUnbox(timeWithDate);
        }
        // A null channel leaves channelName null, and that null is still passed to setChanneltext.
        if ((dirtyFlags & 0x48L) != 0 && channel != null) {
            channelName = channel.getDisplayName();
        }
        if ((dirtyFlags & 0x44L) != 0) {
            // the recording card is shown for single and series recordings
            boolean isRecorded = isSingleRecording
                    || recordingType == com.obteria.com.vanek_core.model.program.ProgramEntry.Epg.RecordingType.Series;
            // INVISIBLE keeps the card's space, so the layout does not shift between recorded and
            // unrecorded entries.
            cardviewVisibility = isRecorded ? View.VISIBLE : View.INVISIBLE;
        }

        if ((dirtyFlags & 0x44L) != 0) {
            this.cardview.setVisibility(cardviewVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.duration, durationText);
            this.duration.setVisibility(timeVisibility);
            this.progressDuration.setProgress(currentDurationInPercent);
            this.progressDuration.setVisibility(progressVisibility);
            this.time.setVisibility(timeVisibility);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            this.channelTextOrLogo.getRoot().setVisibility(channelLogoVisibility);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            this.channelTextOrLogo.setChanneltext(channelName);
        }
        if ((dirtyFlags & 0x54L) != 0) {
            // Runs when either the entry or timeWithDate changed; the entry may be null here and
            // is passed through as it is.
            com.obteria.tvfellow.utils.ImageBindingAdapter.setFormattedDate(this.time, programEntry, timeWithDateValue, false);
        }
        // The included binding runs its own pending pass after this pass has pushed its visibility
        // and channel text.
        executeBindingsOn(channelTextOrLogo);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Slot 1 ConstraintLayout that hosts the included layout; the only use here is clearing its
     * tag in the constructor.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
}
