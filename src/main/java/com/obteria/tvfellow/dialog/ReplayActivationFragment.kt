/*
 * Shows a bottom sheet where the user turns replay activation on or off and confirms the choice
 * through the shared SettingsViewModel. onCreate injects the factory, takes the activity-scoped
 * view model and requests settings. onCreateView builds the toolbar with a disabled confirm action
 * and tints the text and switch. onViewCreated observes rightsData and, on each emission, refills
 * the labels, switch state and layout visibility. The confirm action is enabled only while the
 * switch differs from the stored state, and pressing it saves the switch value and closes the
 * sheet.
 */
package com.obteria.tvfellow.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obteria.com.vanek_core.model.rights.ReplayActivation
import com.obteria.com.vanek_core.model.rights.Rights
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.com.vanek_core.viewmodel.mobile.SettingsViewModel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.databinding.ReplayActivationBinding
import javax.inject.Inject
import timber.log.Timber

class ReplayActivationFragment : BottomSheetDialogFragment() {

    /**
     * Filled by MobileApplication.graph.inject in onCreate, which must run before
     * ViewModelProvider reads this field.
     */
    @Inject
    lateinit var viewModelFactory: MobileViewModelFactory
    private lateinit var settingsViewModel: SettingsViewModel
    private lateinit var replayBinding: ReplayActivationBinding
    /**
     * Created in onCreateView; the switch listener set in onViewCreated enables or disables it, so
     * it must exist before the first rights emission.
     */
    private lateinit var confirmItem: MenuItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MobileApplication.graph.inject(this)
        // Scoped to the activity, so this sheet shares the instance with other users of that
        // activity and the instance outlives the dismissal.
        settingsViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(SettingsViewModel::class.java)
        settingsViewModel.loadSettings(false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as? BottomSheetDialog
        // skipCollapsed makes a downward drag hide the sheet instead of stopping at the peek
        // height; isFitToContents false lets the expanded state use the full available height.
        dialog?.behavior?.apply {
            skipCollapsed = true
            isFitToContents = false
        }
        return dialog ?: super.onCreateDialog(savedInstanceState)
    }

    @SuppressLint("RestrictedApi")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated without a parent and not attached; the returned root becomes the fragment's
        // view.
        replayBinding = DataBindingUtil.inflate(layoutInflater, R.layout.replay_activation, null, false)

        replayBinding.root.setBackgroundColor(ColorManager.windowBackground())
        replayBinding.toolbar.title = getLabel(Label.txt_replay_activation_caption)
        replayBinding.toolbar.setNavigationOnClickListener {
            dismiss()
        }
        // Added with only a title, so its itemId is Menu.NONE (0), which is the id the click
        // listener matches.
        confirmItem = replayBinding.toolbar.menu.add(getLabel(Label.txt_replay_button_confirm))
        confirmItem.apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            // Stays disabled until the switch differs from the stored activation state.
            isEnabled = false
        }

        replayBinding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                confirmItem.itemId -> {
                    Timber.e("confirm was Clickced")
                    // Saves the switch's current checked value, not a toggle of the stored state.
                    settingsViewModel.setReplayActivation(replayBinding.replayActivationSwitch.isChecked)
                    dismiss()
                }
            }
            // Returns true for every item, so each toolbar click counts as handled.
            true
        }

        replayBinding.replayActivationDescription.setTextColor(ColorManager.windowBackgroundText())
        replayBinding.replayActivationChangedLabel.setTextColor(ColorManager.windowBackgroundText())
        replayBinding.replayActivationChangedValue.setTextColor(ColorManager.windowBackgroundText())
        replayBinding.replayActivationSwitch.setTextColor(ColorManager.windowBackgroundText())

        val switch = replayBinding.replayActivationSwitch
        // A ColorStateList uses the first matching state set: checked picks index 0 and unchecked
        // picks index 1 of the colour arrays below.
        val states = arrayOf(
                intArrayOf(android.R.attr.state_checked), //on
                intArrayOf(-android.R.attr.state_checked) //off
        )
        val thumbColors = intArrayOf(
                ColorManager.windowBackgroundText(),
                ColorManager.windowBackground()
        )

        // Off-track colour is the text colour at alpha 100 of 255, about 39 percent opacity.
        val trackColors = intArrayOf(
                ColorManager.accent(),
                ColorUtils.setAlphaComponent(ColorManager.windowBackgroundText(), 100)
        )
        val thumbStates = ColorStateList(states, thumbColors)
        val trackStates = ColorStateList(states, trackColors)
        // Tint lists are applied only on API 23 and above; older versions get only the highlight
        // colour.
        if (Build.VERSION.SDK_INT >= 23) {
            switch.trackTintList = trackStates
            switch.thumbTintList = thumbStates
        } else {
            switch.highlightColor = ColorManager.windowBackgroundText()
        }

        (dialog as BottomSheetDialog).behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return replayBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed, and every
        // emission rebinds all fields.
        settingsViewModel.rightsData.observe(
                viewLifecycleOwner,
                Observer<Rights?> { rights ->
                    val label = if (rights?.replayActivation == ReplayActivation.ACTIVATED) Label.txt_replay_activated_date else Label.txt_replay_deactivated_date
                    replayBinding.replayActivationChangedLabel.setText(getLabel(label))
                    replayBinding.replayActivationDescription.setText(
                            getLabel(Label.txt_ui_setting_replay_activated_description)
                    )
                    replayBinding.replayActivationSwitch.setText(
                            getLabel(Label.txt_replay_button_activate_description)
                    )
                    replayBinding.replayActivationChangedValue.text = rights?.replayActivationChangeDateText
                    // if in unset state hide all mutable fields
                    replayBinding
                            .replayActivationLayout
                            .setVisibility(
                                    if (rights?.replayActivation == ReplayActivation.NOT_SET) {
                                        View.GONE
                                    } else {
                                        View.VISIBLE
                                    }
                            )
                    // Mirrors the stored state; null rights leave the switch unchecked.
                    replayBinding.replayActivationSwitch.isChecked =
                            (rights?.replayActivation == ReplayActivation.ACTIVATED)
                    // Replaces any earlier listener, so comparisons always use the latest emitted
                    // rights.
                    replayBinding.replayActivationSwitch.setOnCheckedChangeListener { switch, checked ->
                        val isActivated = rights?.replayActivation == ReplayActivation.ACTIVATED
                        // Example: stored ACTIVATED and the user unchecks, so true != false and
                        // confirm is enabled; checking again gives true != true and disables it.
                        confirmItem.isEnabled = isActivated != checked
                        // Only deactivation asks for confirmation; turning replay on needs no
                        // dialog.
                        if (!checked && isActivated) {
                            ColoredAlertDialog(requireContext())
                                .setMessage(getLabel(Label.txt_replay_deactivation_confirm))
                                .setPositiveButton(getLabel(Label.txt_ok), { dialog, which -> dialog.dismiss() })
                                .setNegativeButton(getLabel(Label.txt_cancel), { dialog, which ->
                                    replayBinding.replayActivationSwitch.isChecked = true
                                    // Cancel has already rechecked the switch, which fires this
                                    // listener again and disables confirm because the stored and
                                    // checked values match.
                                    dialog.dismiss()
                                })
                                .create()
                                .show()
                        }
                    }
                }
        )
    }
}
