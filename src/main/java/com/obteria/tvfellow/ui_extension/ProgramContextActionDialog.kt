/*
 * Shows a bottom sheet with a column of action buttons for a program, a recording or a channel,
 * and passes each tap to a listener supplied by the caller. newInstance packs the inputs into the
 * fragment's arguments bundle, and onCreate reads them back after injection. onCreateView builds a
 * ContextActionVisibility from those inputs and gives it to the ContextActionButtons composable.
 * onStart then opens the sheet fully. The composable asks the visibility model about each button
 * in a fixed order and emits only the buttons that report VISIBLE.
 */
package com.obteria.tvfellow.ui_extension

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.rights.DeviceType
import com.obteria.com.vanek_core.utils.ContextActionVisibility
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.com.vanek_core.viewmodel.mobile.ProgramDetailViewModel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.databinding.ProgramContextViewComposeBinding
import javax.inject.Inject
import android.view.View.VISIBLE
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.tvfellow.DetailViewButton

class ProgramContextActionDialog : BottomSheetDialogFragment() {

    /**
     * newInstance writes under these keys and onCreate reads under the same keys, so renaming a
     * key on only one side means the value reads back as null or the default.
     */
    companion object {
        val channelDataKey = "channelDataKey"
        val programEntryKey = "programEntryKey"
        val programNowKey = "programNowKey"
        val recordingKey = "recordingKey"
        val deviceTypeKey = "deviceTypeKey"
        val clickListenerKey = "clickListenerKey"
        val showDeleteFromMultiRoomKey = "showDeleteFromMultiRoomKey"

        /**
         * The nullable inputs are written only when they are non-null, so a missing value reads
         * back as null in onCreate. deviceType, the listener and the flag are always written. The
         * listener goes into the bundle as a Serializable.
         */
        fun newInstance(
            channelData: ChannelData?,
            programEntry: ProgramEntry? = null,
            programNow: ProgramEntry.Epg? = null,
            recording: Recording? = null,
            deviceType: DeviceType = DeviceType.MobileOtt,
            clickListener: ContextActionClickListener,
            showDeleteFromMultiRoom: Boolean
        ) = ProgramContextActionDialog().apply {
            // Keeping the inputs in arguments rather than in fields lets them come back when the
            // system recreates the fragment.
            arguments = Bundle().apply {
                channelData?.let { putSerializable(channelDataKey, channelData) }
                programEntry?.let { putSerializable(Companion.programEntryKey, programEntry) }
                programNow?.let { putSerializable(Companion.programNowKey, programNow) }
                recording?.let { putSerializable(Companion.recordingKey, recording) }
                putSerializable(Companion.deviceTypeKey, deviceType)
                putSerializable(Companion.clickListenerKey, clickListener)
                putBoolean(Companion.showDeleteFromMultiRoomKey, showDeleteFromMultiRoom)
            }
        }
    }

    private var channelData: ChannelData? = null
    private var programEntry: ProgramEntry? = null
    private var recording: Recording? = null
    private var programNow: ProgramEntry.Epg? = null
    private var deviceType: DeviceType = DeviceType.MobileOtt
    private var showDeleteFromMultiRoom: Boolean = false
    private lateinit var clickListener: ContextActionClickListener

    private lateinit var sheetDialogBinding: ProgramContextViewComposeBinding

    @Inject
    lateinit var viewModelFactory: MobileViewModelFactory

    private lateinit var programDetailViewModel: ProgramDetailViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run before onCreateView, which reads viewModelFactory.
        MobileApplication.graph.inject(this)
        arguments?.let {
            // getSerializable returns null for a key that was never put, so each cast to a
            // nullable type yields null. For example, a dialog created only with a recording gets
            // programEntry = null.
            channelData = it.getSerializable(channelDataKey) as ChannelData?
            programEntry = it.getSerializable(programEntryKey) as ProgramEntry?
            programNow = it.getSerializable(programNowKey) as ProgramEntry.Epg?
            recording = it.getSerializable(recordingKey) as Recording?
            deviceType = it.getSerializable(deviceTypeKey) as DeviceType
            // clickListener is assigned only here, so the dialog must be created with arguments,
            // as newInstance does, before onCreateView reads the listener.
            clickListener = it.getSerializable(clickListenerKey) as ContextActionClickListener
            // Falls back to false if the key is missing.
            showDeleteFromMultiRoom =
                it.getBoolean(showDeleteFromMultiRoomKey, false)
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The value returned by super is ignored, and the data-bound root is returned instead.
        super.onCreateView(inflater, container, savedInstanceState)

        // The view model is scoped to this fragment, so each dialog instance gets its own.
        programDetailViewModel =
            ViewModelProvider(this, viewModelFactory).get(ProgramDetailViewModel::class.java)

        // The layout is inflated with no parent and attachToParent false. The dialog attaches the
        // returned root later, and onStart depends on that parent.
        sheetDialogBinding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.program_context_view_compose,
            null,
            false
        )

        // Temporary bookmark state from the view model, falling back to the entry's own flag
        val tmpBookmark = programEntry?.epg?.let {
            // tmpBookmark stays null when programEntry or its epg is null. When the view model has
            // no temporary value for the id, the entry's own bookmarked flag is used.
            programDetailViewModel.getTmpBookmark(it.id) ?: it.bookmarked
        }
        // The recording branch is taken only when there is no program entry and there is a
        // recording. If both are null, the program branch runs with a null epg.
        val visibilityModel = if (null == programEntry && null != recording) {
            ContextActionVisibility(
                recording = recording,
                channelData = channelData,
                deviceType = deviceType,
                showDeleteFromMultiRoom = showDeleteFromMultiRoom,
                context = requireContext()
            )
        } else {
            ContextActionVisibility(
                programEntry?.epg,
                programNow = programNow,
                channelData = channelData,
                deviceType = deviceType,
                isBookmarked = tmpBookmark,
                showDeleteFromMultiRoom = showDeleteFromMultiRoom,
                context = requireContext()
            )
        }
        // The background color is set in code from ColorManager.
        sheetDialogBinding.root.setBackgroundColor(ColorManager.windowBackground())

        // The composable captures visibilityModel as computed here. It is built once per view
        // creation, so the bookmark state it reflects is the one read at that moment.
        sheetDialogBinding.composeView.setContent {
            ContextActionButtons(
                visibilityModel,
                actionClickListener = clickListener
            )
        }

        return sheetDialogBinding.root
    }

    /**
     * The sheet container only becomes the root's parent once the view is attached to the dialog,
     * so the lookup waits until onStart.
     */
    override fun onStart() {
        super.onStart()
        val parentLayout =
            sheetDialogBinding.root.parent as View
        val behaviour =
            BottomSheetBehavior.from(parentLayout)
        // Expanding the sheet here means all buttons are shown right away instead of at the
        // collapsed peek height.
        behaviour.state = BottomSheetBehavior.STATE_EXPANDED
    }

}

/**
 * Each button appears only when its check on the visibility model returns View.VISIBLE.
 * showSeriesRecordingWatchButton can force the watch button on even when the model hides it.
 */
@Composable
fun ContextActionButtons(actionVisibility: ContextActionVisibility, actionClickListener: ContextActionClickListener, showSeriesRecordingWatchButton: Boolean = false) {
    Column (
        modifier = Modifier.padding(start = 25.dp, top = 25.dp, end = 25.dp, bottom = 25.dp),
        verticalArrangement = Arrangement.spacedBy(15.dp, Alignment.Top),
        horizontalAlignment = Alignment.Start
    ){
        // Each check compares against VISIBLE, so both GONE and INVISIBLE leave the button out
        // entirely instead of reserving space for it.
        if (actionVisibility.resumeButtonVisibility() == VISIBLE) {
            // The listener methods that take an argument receive null from this composable.
            DetailViewButton("\ue22f", getLabel(Label.txt_resume)) { actionClickListener.resumeClicked(null)}
        }

        // The OR means the series-recording flag can only add the watch button, never remove it.
        if (actionVisibility.watchButtonVisibility() == VISIBLE || showSeriesRecordingWatchButton) {
            DetailViewButton("\uf04b", getLabel(Label.txt_watch)) { actionClickListener.watchClicked(null)}
        }

        if (actionVisibility.watchChannelButtonVisibility() == VISIBLE) {
            DetailViewButton("\uf26c", getLabel(Label.txt_to_channel)) { actionClickListener.watchChannelClicked(null)}
        }

        if (actionVisibility.recordButtonVisibility() == VISIBLE) {
            DetailViewButton("\uf192", getLabel(Label.txt_record)) { actionClickListener.recordClicked(null)}
        }

        if (actionVisibility.recordingSeriesButtonVisibility() == VISIBLE) {
            DetailViewButton("\ue4a3", getLabel(Label.txt_record_series)) { actionClickListener.seriesRecordClicked(null)}
        }

        if (actionVisibility.deleteButtonVisibility() == VISIBLE) {
            DetailViewButton("\uf1f8", getLabel(Label.txt_pvr_delete_button)) { actionClickListener.deleteClicked(null)}
        }

        if (actionVisibility.addBookmarkButtonVisibility() == VISIBLE) {
            // Add and remove use the same glyph string but different FontAwesome weights, light
            // here and solid below. bookmarkClicked gets true to add and false to remove.
            DetailViewButton("\uf02e", getLabel(Label.txt_watchlist_button_add), FontAwesomeIconTypography.faLight) { actionClickListener.bookmarkClicked(true)}
        }

        if (actionVisibility.removeBookmarkButtonVisibility() == VISIBLE) {
            DetailViewButton("\uf02e", getLabel(Label.txt_watchlist_button_remove), FontAwesomeIconTypography.faSolid) { actionClickListener.bookmarkClicked(false)}
        }

        if (actionVisibility.removeFromMultiRoomButtonVisibility() == VISIBLE) {
            // This button calls removeFromWatchlistClicked with no argument when the visibility
            // model shows it.
            DetailViewButton("\uf057", getLabel(Label.txt_multiroom_delete_from_lastviewed), FontAwesomeIconTypography.faSolid) { actionClickListener.removeFromWatchlistClicked()}
        }

        if (actionVisibility.detailsButtonVisibility() == VISIBLE) {
            // The details button comes last, after all the playback, recording and bookmark
            // actions.
            DetailViewButton("\uf05a", getLabel(Label.txt_menu_detailview)) { actionClickListener.detailsClicked(null)}
        }

    }
}
