/*
 * Builds a hierarchical TV settings menu for Compose and handles it at run time. Each load method
 * copies a color scheme from PrefManager and appends one group of settings items under rootItem,
 * some of them after an asynchronous repository call, then opens rootItem through setCurrentItem.
 * Navigation is held in four observable pieces of state: rootItem is the tree, currentItem is the
 * container on screen, currentItems copies its subitems, and focusedItem is the item whose
 * savedFocus flag is set. performAction turns a chosen value item into a repository, PrefManager
 * or StreamingManager update, and on success marks it selected among its siblings with selectItem.
 * Load methods only append, so clearSettingItems is needed between two loads to keep their groups
 * apart, and every Rx subscription is collected in one CompositeDisposable that onCleared clears.
 */
package com.obteria.com.vanek_core.viewmodel.tv

import android.app.Application
import android.content.Context
import android.util.Log

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.AndroidViewModel

import com.obteria.com.vanek_core.infrastructure.SettingsService
import com.obteria.com.vanek_core.model.provider.SDFallbackValue
import com.obteria.com.vanek_core.model.rights.ReplayActivation
import com.obteria.com.vanek_core.model.rights.RightsRepository
import com.obteria.com.vanek_core.model.settings.SettingsRepository
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.Localization
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Locale

import javax.inject.Inject

import org.joda.time.DateTime

import timber.log.Timber

/**
 * Receives the Application for label lookups and PrefManager access. StreamingManager gets
 * tunneling mode changes, SettingsRepository serves pre/postfix, SD fallback, parental control and
 * power-save state, and RightsRepository serves replay activation.
 */
class SettingsViewModel @Inject constructor(
    application: Application,
    private val streamingManager: StreamingManager,
    private val settingsRepository: SettingsRepository,
    private val rightsRepository: RightsRepository
) : AndroidViewModel(application) {

    /**
     * Tag for android.util.Log. Only the rights error handler in loadActivationSettings uses it;
     * the other handlers log through Timber.
     */
    private val TAG: String = javaClass.name

    //Design
    var listForeColor = Color.Transparent
    /**
     * These colors and listForeColor above stay Transparent until a load method copies them from
     * PrefManager's extended colors. loadSecuritySettings takes them from securitySettingsV2, and
     * the other load methods take them from commonSettingsV2.
     */
    var listSelectedBackColor = Color.Transparent
    var contentBackColor = Color.Transparent
    var descriptionForeColor = Color.Transparent
    var descriptionBackColor = Color.Transparent
    /**
     * Fixed row height for the list; unlike the colors, no load method changes it.
     */
    val itemHeight = 45.dp

    /**
     * Root of the settings tree. Load methods append groups to whatever container it currently
     * holds, and only clearSettingItems replaces it.
     */
    val rootItem = mutableStateOf(SubitemContainerSettingsItem())
    /**
     * Derived by updateFocusedItem from the savedFocus flags in currentItems. clearFocusedItem and
     * clearSettingItems reset it to a new empty SettingsItem.
     */
    val focusedItem = mutableStateOf<SettingsItem>(SettingsItem())
    /**
     * Container whose subitems are on screen. returnToParent walks up from it through parent, so
     * it must have a parent when that method is called.
     */
    val currentItem = mutableStateOf<ContainerSettingsItem>(SubitemContainerSettingsItem())
    /**
     * Snapshot list that mirrors currentItem's subitems so Compose recomposes on navigation. Every
     * method that changes currentItem clears and refills it first.
     */
    val currentItems = mutableStateListOf<SettingsItem>()

    /**
     * Prefix and postfix in minutes, as last confirmed by the server. Both are -1 until
     * loadGeneralSettings receives them, and performAction ignores offset changes while either one
     * is still -1.
     */
    var currentPrefix: Int = -1
    var currentPostFix: Int = -1

    /**
     * Holds every Rx subscription this ViewModel starts, so onCleared can cancel pending
     * repository calls.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Adds the general group: prefix and postfix pickers, an SD fallback picker when the provider
     * enables it, and the audio/video synchronisation switch. Everything is built inside the
     * getPrePostFix success callback. If that request fails, nothing is added, setCurrentItem is
     * not called, and the error is only logged.
     */
    fun loadGeneralSettings() {
        // PrefManager is the receiver of the whole block, so getExtendedColors, getProviderParams
        // and getTunnelingMode below resolve on it. The this@SettingsViewModel qualifier sends the
        // color assignments to the ViewModel's fields from inside the nested apply receivers.
        PrefManager.getInstance(getApplication<Application>().applicationContext).apply {
            getExtendedColors().commonSettingsV2.apply {
                this@SettingsViewModel.listForeColor = Color(_listForeColor)
                this@SettingsViewModel.listSelectedBackColor = Color(_listSelectedBackColor)
                this@SettingsViewModel.contentBackColor = Color(_contentBackColor)
                this@SettingsViewModel.descriptionForeColor = Color(_descriptionForeColor)
                this@SettingsViewModel.descriptionBackColor = Color(_descriptionBackColor)
            }

            // The request runs on the io scheduler. Its result holds the current prefix and
            // postfix and the lower and upper bound each may take.
            val getPrePostfixDisposable = settingsRepository.getPrePostFix()
                .subscribeOn(Schedulers.io())
                .subscribe({
                    val prePostFixContainer = SelectableContainerSettingsItem()
                    prePostFixContainer.text = getApplication<Application>().resources.getLabel(Label.txt_setting_prefix_displayname)
                    prePostFixContainer.descriptionTitle = getApplication<Application>().resources.getLabel(Label.txt_setting_prefix_displayname)
                    prePostFixContainer.description = getApplication<Application>().resources.getLabel(Label.txt_ui_setting_prefix_description)
                    prePostFixContainer.savedFocus.value = true

                    // Creates one value item per whole minute from prefixLower to prefixUpper
                    // inclusive. For example, bounds 0 and 3 with prefix 2 give 0, 1, 2 and 3 min,
                    // with 2 min selected. A current prefix outside the bounds leaves no item
                    // selected, and a lower bound above the upper one gives an empty container.
                    for(prefix in it.prefixLower..it.prefixUpper) {
                        with (SelectableValueActionSettingsItem()) {
                            text = "${prefix} min"
                            descriptionTitle = getApplication<Application>().resources.getLabel(Label.txt_setting_prefix_displayname)
                            description = getApplication<Application>().resources.getLabel(Label.txt_ui_setting_prefix_description)
                            value = prefix
                            actionType = SETTINGS_ACTION_TYPE.SET_PREFIX_OFFSET

                            if(prefix == it.prefix) {
                                selected.value = true
                                savedFocus.value = true
                            }

                            prePostFixContainer.addSubitem(this)
                        }
                    }

                    // Groups are appended in this order: prefix, postfix, SD fallback, audio/video
                    // synchronisation.
                    rootItem.value.addSubitem(prePostFixContainer)
                    // Stored so that a later postfix change can resend the unchanged prefix
                    // alongside it.
                    currentPrefix = it.prefix

                    val postfixContainer = SelectableContainerSettingsItem()
                    postfixContainer.text = getApplication<Application>().resources.getLabel(Label.txt_setting_suffix_displayname)


                    postfixContainer.descriptionTitle = getApplication<Application>().resources.getLabel(Label.txt_setting_suffix_displayname)
                    postfixContainer.description = getApplication<Application>().resources.getLabel(Label.txt_ui_setting_suffix_description)

                    // Built the same way as the prefix list. SET_POSTFIX_OFFSET routes these items
                    // to the postfix branch of performAction.
                    for(postfix in it.postfixLower..it.postfixUpper) {
                        with (SelectableValueActionSettingsItem()) {
                            text = "${postfix} min"
                            descriptionTitle = getApplication<Application>().resources.getLabel(Label.txt_setting_suffix_displayname)
                            description = getApplication<Application>().resources.getLabel(Label.txt_ui_setting_suffix_description)
                            value = postfix
                            actionType = SETTINGS_ACTION_TYPE.SET_POSTFIX_OFFSET
                            if(postfix == it.postfix) {
                                selected.value = true
                                savedFocus.value = true
                            }

                            postfixContainer.addSubitem(this)
                        }
                    }

                    rootItem.value.addSubitem(postfixContainer)
                    // Both offsets are set only after both containers exist, and only then does
                    // performAction accept offset changes.
                    currentPostFix = it.postfix

                    // The group is shown only when the provider parameters exist and explicitly
                    // enable SD fallback. A null parameter set or a false flag skips it.
                    if(getProviderParams()?.sdFallbackActive == true) {
                        // A value already chosen by the user, cached in the repository by
                        // performAction, takes precedence over the provider default. If both are
                        // null, the group is not built.
                        var sdFallbackValue = settingsRepository.sdFallback ?: this.getProviderParams()?.sdFallbackValue

                        if(sdFallbackValue != null) {
                            val sdFallbackContainer = SelectableContainerSettingsItem()
                            sdFallbackContainer.text = getApplication<Application>().resources.getLabel(Label.txt_setting_sd_fallback_displayname)
                            sdFallbackContainer.descriptionTitle = getApplication<Application>().resources.getLabel(Label.txt_setting_sd_fallback_displayname)
                            sdFallbackContainer.description = getApplication<Application>().resources.getLabel(Label.txt_ui_setting_sd_fallback_description)

                            val sdFallbackYes = SelectableValueActionSettingsItem()
                            sdFallbackYes.text = getApplication<Application>().resources.getLabel(Label.txt_yes)
                            sdFallbackYes.descriptionTitle = getApplication<Application>().resources.getLabel(Label.txt_setting_sd_fallback_displayname)
                            sdFallbackYes.description = getApplication<Application>().resources.getLabel(Label.txt_ui_setting_sd_fallback_description)
                            // The item carries the enum's value so that performAction can map it
                            // back with SDFallbackValue.from.
                            sdFallbackYes.value = SDFallbackValue.YES.value
                            sdFallbackYes.actionType = SETTINGS_ACTION_TYPE.SET_SDFALLBACK

                            // Only the item equal to the effective value is preselected. Any other
                            // enum value leaves both Yes and Ask unselected.
                            if(sdFallbackValue == SDFallbackValue.YES) {
                                sdFallbackYes.selected.value = true
                                sdFallbackYes.savedFocus.value = true
                            }
                            sdFallbackContainer.addSubitem(sdFallbackYes)

                            val sdFallbackAsk = SelectableValueActionSettingsItem()
                            sdFallbackAsk.text = getApplication<Application>().resources.getLabel(Label.txt_setting_sd_fallback_value_ask)
                            sdFallbackAsk.descriptionTitle = getApplication<Application>().resources.getLabel(Label.txt_setting_sd_fallback_displayname)
                            sdFallbackAsk.description = getApplication<Application>().resources.getLabel(Label.txt_ui_setting_sd_fallback_description)
                            sdFallbackAsk.value = SDFallbackValue.ASK.value
                            sdFallbackAsk.actionType = SETTINGS_ACTION_TYPE.SET_SDFALLBACK

                            if(sdFallbackValue == SDFallbackValue.ASK) {
                                sdFallbackAsk.selected.value = true
                                sdFallbackAsk.savedFocus.value = true
                            }
                            sdFallbackContainer.addSubitem(sdFallbackAsk)

                            rootItem.value.addSubitem(sdFallbackContainer)
                        }
                    }

                    // Read once from PrefManager, the same store performAction writes when this
                    // switch changes.
                    val tunnelingMode = getTunnelingMode()

                    val audioVideoSynchronisation = SelectableContainerSettingsItem()
                    audioVideoSynchronisation.text = Localization.get(Label.txt_setting_audio_video_synchronisation_displayname)
                    audioVideoSynchronisation.descriptionTitle = Localization.get(Label.txt_setting_audio_video_synchronisation_displayname)
                    audioVideoSynchronisation.description = Localization.get(Label.txt_setting_audio_video_synchronisation_description)

                    // On maps to value 1 and Off to value 0. Because tunnelingMode is a plain
                    // Boolean, exactly one of the two starts selected.
                    with (SelectableValueActionSettingsItem()) {
                        text = Localization.get(Label.txt_on)
                        descriptionTitle = Localization.get(Label.txt_setting_audio_video_synchronisation_displayname)
                        description = Localization.get(Label.txt_setting_audio_video_synchronisation_description)
                        value = 1
                        actionType = SETTINGS_ACTION_TYPE.SET_TUNNELINGMODE
                        if (tunnelingMode) {
                            selected.value = true
                            savedFocus.value = true
                        }
                        audioVideoSynchronisation.addSubitem(this)
                    }

                    with (SelectableValueActionSettingsItem()) {
                        text = Localization.get(Label.txt_off)
                        descriptionTitle = Localization.get(Label.txt_setting_audio_video_synchronisation_displayname)
                        description = Localization.get(Label.txt_setting_audio_video_synchronisation_description)
                        value = 0
                        actionType = SETTINGS_ACTION_TYPE.SET_TUNNELINGMODE
                        if(!tunnelingMode) {
                            selected.value = true
                            savedFocus.value = true
                        }

                        audioVideoSynchronisation.addSubitem(this)
                    }

                    rootItem.value.addSubitem(audioVideoSynchronisation)

                    // The root is opened only after every group has been added, so currentItems
                    // shows the complete list.
                    setCurrentItem(rootItem.value)
                }, {
                    // There is no retry: on failure the menu stays as it was before this call.
                    Timber.e("getPrePostfix error = ${it.localizedMessage}")
                })

            // Added to the composite so onCleared cancels the request if it is still running.
            getPrePostfixDisposable.addTo(compositeDisposable)
        }
    }

    /**
     * Adds the security group without any asynchronous call: PIN change, parental control PIN, an
     * optional adult PIN and an optional password change. Each entry is a navigation item that
     * carries only an action type and no value.
     */
    fun loadSecuritySettings() {
        PrefManager.getInstance(getApplication<Application>().applicationContext).apply {
            getExtendedColors().securitySettingsV2.apply {
                this@SettingsViewModel.listForeColor = Color(_listForeColor)
                this@SettingsViewModel.listSelectedBackColor = Color(_listSelectedBackColor)
                this@SettingsViewModel.contentBackColor = Color(_contentBackColor)
                this@SettingsViewModel.descriptionForeColor = Color(_descriptionForeColor)
                this@SettingsViewModel.descriptionBackColor = Color(_descriptionBackColor)

                with(NavigationActionSettingsItem()) {
                    text = getApplication<Application>().getLabel(Label.txt_setting_default_pin_displayname)
                    descriptionTitle = getApplication<Application>().getLabel(Label.txt_setting_default_pin_displayname)
                    description = getApplication<Application>().getLabel(Label.txt_ui_setting_default_pin_description)
                    // Only this first entry is flagged for focus when the group is built.
                    savedFocus.value = true
                    actionType = SETTINGS_ACTION_TYPE.CHANGE_PIN

                    rootItem.value.addSubitem(this)
                }

                with(NavigationActionSettingsItem()) {
                    text = getApplication<Application>().getLabel(Label.txt_setting_default_fskpin_displayname)
                    descriptionTitle = getApplication<Application>().getLabel(Label.txt_setting_default_fskpin_displayname)
                    description = getApplication<Application>().getLabel(Label.txt_ui_setting_default_fskpin_description)
                    actionType = SETTINGS_ACTION_TYPE.CHANGE_PARENTAL_CONTROL_PIN

                    rootItem.value.addSubitem(this)
                }

                // The adult PIN entry needs the parental control data to be present with
                // hideAdultPin explicitly false. A missing value, missing data or a true flag
                // hides it.
                if (settingsRepository.getParentalControl().value?.data?.hideAdultPin == false) {
                    with(NavigationActionSettingsItem()) {
                        text = getApplication<Application>().getLabel(Label.txt_setting_default_adultpin_displayname)
                        descriptionTitle = getApplication<Application>().getLabel(Label.txt_setting_default_adultpin_displayname)
                        description = getApplication<Application>().getLabel(Label.txt_ui_setting_default_adultpin_description)
                        actionType = SETTINGS_ACTION_TYPE.CHANGE_ADULT_PIN

                        rootItem.value.addSubitem(this)
                    }
                }

                // The password change entry appears only when the provider parameters and their
                // baseSettings exist and passwordChangeAllowed is true.
                PrefManager.getInstance(getApplication<Application>().applicationContext).getProviderParams()?.baseSettings?.let {
                    if(it.passwordChangeAllowed) {
                        with(NavigationActionSettingsItem()) {
                            text = getApplication<Application>().getLabel(Label.txt_password)
                            descriptionTitle = getApplication<Application>().getLabel(Label.txt_password)
                            description = getApplication<Application>().getLabel(Label.txt_password_description)
                            actionType = SETTINGS_ACTION_TYPE.CHANGE_PASSWORD

                            rootItem.value.addSubitem(this)
                        }
                    }
                }

                // Runs synchronously, so the list is ready as soon as this method returns.
                setCurrentItem(rootItem.value)
            }
        }
    }

    /**
     * Adds the replay activation switch once fresh rights arrive from the repository. If replay
     * activation is UNUSED, nothing is added, but the root is still opened, so the screen shows
     * whatever it already holds.
     */
    fun loadActivationSettings() {
        PrefManager.getInstance(getApplication<Application>().applicationContext).apply {
            getExtendedColors().commonSettingsV2.apply {
                this@SettingsViewModel.listForeColor = Color(_listForeColor)
                this@SettingsViewModel.listSelectedBackColor = Color(_listSelectedBackColor)
                this@SettingsViewModel.contentBackColor = Color(_contentBackColor)
                this@SettingsViewModel.descriptionForeColor = Color(_descriptionForeColor)
                this@SettingsViewModel.descriptionBackColor = Color(_descriptionBackColor)
            }

            // Rights are requested on the io scheduler, and the subscription joins the same
            // composite as the other requests.
            val rightsDisposable = rightsRepository.loadRights(true)
                .subscribeOn(Schedulers.io())
                .subscribe({
                    val replayActivation = it.replayActivation
                    // The container and its On/Off items are built only for a rights state other
                    // than UNUSED.
                    if (replayActivation != ReplayActivation.UNUSED) {
                        val replayActivatedSettingsItem = SelectableContainerSettingsItem()
                        replayActivatedSettingsItem.text = getApplication<Application>().getLabel(Label.txt_replay_activation_caption)
                        replayActivatedSettingsItem.descriptionTitle = ""
                        replayActivatedSettingsItem.description = getApplication<Application>().getLabel(Label.txt_ui_setting_replay_activated_description)
                        replayActivatedSettingsItem.savedFocus.value = true

                        rootItem.value.addSubitem(replayActivatedSettingsItem)

                        //Values
                        val onSettingsItem = SelectableValueActionSettingsItem()
                        onSettingsItem.text = getApplication<Application>().getLabel(Label.txt_on)
                        // On and Off differ in action type as well as value. performAction decides
                        // between activating and deactivating from ACTIVATE_REPLAY or
                        // DEACTIVATE_REPLAY, not from this number.
                        onSettingsItem.value = 1
                        onSettingsItem.descriptionTitle = ""
                        onSettingsItem.description = getApplication<Application>().getLabel(Label.txt_ui_setting_replay_activated_description)
                        onSettingsItem.actionType = SETTINGS_ACTION_TYPE.ACTIVATE_REPLAY

                        replayActivatedSettingsItem.addSubitem(onSettingsItem)

                        val offSettingsItem = SelectableValueActionSettingsItem()
                        offSettingsItem.text = getApplication<Application>().getLabel(Label.txt_off)
                        offSettingsItem.value = 0
                        offSettingsItem.descriptionTitle = ""
                        offSettingsItem.description = getApplication<Application>().getLabel(Label.txt_ui_setting_replay_activated_description)
                        offSettingsItem.actionType = SETTINGS_ACTION_TYPE.DEACTIVATE_REPLAY

                        replayActivatedSettingsItem.addSubitem(offSettingsItem)

                        // Selection follows the server state. When a change time is known, the
                        // container and both items get the same subtext. The date is formatted as
                        // dd.MM.yyyy and the time as HH:mm, using the device's default time zone
                        // and locale.
                        when (replayActivation) {
                            ReplayActivation.ACTIVATED -> {
                                onSettingsItem.selected.value = true
                                onSettingsItem.savedFocus.value = true

                                it.replayActivationChanged?.let { replayActivationDate ->
                                    val replayActivationDateString = SimpleDateFormat("dd.MM.yyyy").format(replayActivationDate)
                                    val replayActivationHoursString = SimpleDateFormat("HH:mm").format(replayActivationDate)
                                    replayActivatedSettingsItem.subtext = getApplication<Application>().getLabel(
                                        Label.txt_setting_replay_activation_activated_at,
                                        replayActivationDateString, replayActivationHoursString
                                    )
                                    onSettingsItem.subtext = getApplication<Application>().getLabel(
                                        Label.txt_setting_replay_activation_activated_at,
                                        replayActivationDateString, replayActivationHoursString
                                    )
                                    offSettingsItem.subtext = getApplication<Application>().getLabel(
                                        Label.txt_setting_replay_activation_activated_at,
                                        replayActivationDateString, replayActivationHoursString
                                    )
                                }
                            }

                            // Mirrors the ACTIVATED branch, using the deactivated label and
                            // selecting the Off item.
                            ReplayActivation.DEACTIVATED -> {
                                offSettingsItem.selected.value = true
                                offSettingsItem.savedFocus.value = true
                                it.replayActivationChanged?.let { replayActivationDate ->
                                    val replayActivationDateString = SimpleDateFormat("dd.MM.yyyy").format(replayActivationDate)
                                    val replayActivationHoursString = SimpleDateFormat("HH:mm").format(replayActivationDate)
                                    replayActivatedSettingsItem.subtext = getApplication<Application>().getLabel(
                                        Label.txt_setting_replay_activation_deactivated_at,
                                        replayActivationDateString, replayActivationHoursString
                                    )
                                    onSettingsItem.subtext = getApplication<Application>().getLabel(
                                        Label.txt_setting_replay_activation_deactivated_at,
                                        replayActivationDateString, replayActivationHoursString
                                    )
                                    offSettingsItem.subtext = getApplication<Application>().getLabel(
                                        Label.txt_setting_replay_activation_deactivated_at,
                                        replayActivationDateString, replayActivationHoursString
                                    )
                                }
                            }

                            else -> {
                                // Any other state selects neither item; On only receives the saved
                                // focus.
                                onSettingsItem.savedFocus.value = true
                            }
                        }
                    }
                    // Runs for every successful response, including UNUSED, where no group was
                    // added.
                    setCurrentItem(rootItem.value)
                }, {
                    // On failure, the error is only logged: no group is added and the root is not
                    // reopened.
                    Log.e(TAG, it.localizedMessage)
                })

            rightsDisposable.addTo(compositeDisposable)
        }
    }

    /**
     * Adds the power-save timeout picker synchronously. Item values are timeouts in minutes, and
     * -1 means off.
     */
    fun loadPowersafemodeSettings() {
        PrefManager.getInstance(getApplication<Application>().applicationContext).apply {
            getExtendedColors().commonSettingsV2.apply {
                this@SettingsViewModel.listForeColor = Color(_listForeColor)
                this@SettingsViewModel.listSelectedBackColor = Color(_listSelectedBackColor)
                this@SettingsViewModel.contentBackColor = Color(_contentBackColor)
                this@SettingsViewModel.descriptionForeColor = Color(_descriptionForeColor)
                this@SettingsViewModel.descriptionBackColor = Color(_descriptionBackColor)
            }

            val powersafemodeContainerSettingsItem = SelectableContainerSettingsItem()
            powersafemodeContainerSettingsItem.text = getApplication<Application>().getLabel(Label.txt_setting_powersafemode_timeout_displayname)
            powersafemodeContainerSettingsItem.descriptionTitle = getApplication<Application>().getLabel(Label.txt_setting_powersafemode_timeout_displayname)
            powersafemodeContainerSettingsItem.description = getApplication<Application>().getLabel(Label.txt_ui_setting_powersafemode_timeout_description)

            val powersafemodeOff = SelectableValueActionSettingsItem()
            with (powersafemodeOff) {
                text = getApplication<Application>().getLabel(Label.txt_off)
                descriptionTitle = getApplication<Application>().getLabel(Label.txt_setting_powersafemode_timeout_displayname)
                description = getApplication<Application>().getLabel(Label.txt_ui_setting_powersafemode_timeout_description)
                value = -1
                actionType = SETTINGS_ACTION_TYPE.SET_POWERSAFEMODE

                powersafemodeContainerSettingsItem.addSubitem(this)
            }

            val powersafemode5Minutes = SelectableValueActionSettingsItem()
            with (powersafemode5Minutes) {
                text = "5 min"
                descriptionTitle = getApplication<Application>().getLabel(Label.txt_setting_powersafemode_timeout_displayname)
                description = getApplication<Application>().getLabel(Label.txt_ui_setting_powersafemode_timeout_description)
                value = 5
                actionType = SETTINGS_ACTION_TYPE.SET_POWERSAFEMODE

                powersafemodeContainerSettingsItem.addSubitem(this)
            }

            val powersafemode1Hour = SelectableValueActionSettingsItem()
            with (powersafemode1Hour) {
                text = "1 h"
                descriptionTitle = getApplication<Application>().getLabel(Label.txt_setting_powersafemode_timeout_displayname)
                description = getApplication<Application>().getLabel(Label.txt_ui_setting_powersafemode_timeout_description)
                // The value is in minutes: 1 h is stored as 60, like the 4 h entry below as 240.
                // These must match the numbers in the when that picks the selection.
                value = 60
                actionType = SETTINGS_ACTION_TYPE.SET_POWERSAFEMODE

                powersafemodeContainerSettingsItem.addSubitem(this)
            }

            val powersafemode4Hours = SelectableValueActionSettingsItem()
            with (powersafemode4Hours) {
                text = "4 h"
                descriptionTitle = getApplication<Application>().getLabel(Label.txt_setting_powersafemode_timeout_displayname)
                description = getApplication<Application>().getLabel(Label.txt_ui_setting_powersafemode_timeout_description)
                value = 240
                actionType = SETTINGS_ACTION_TYPE.SET_POWERSAFEMODE

                powersafemodeContainerSettingsItem.addSubitem(this)
            }

            // Mark the entry matching the stored timeout as selected
            settingsRepository.powersafemodeTime.value?.let { powersafemodeTime ->
                val selectedItem = when (powersafemodeTime) {
                    -1 -> powersafemodeOff
                    5 -> powersafemode5Minutes
                    60 -> powersafemode1Hour
                    240 -> powersafemode4Hours
                    else -> null
                }
                // A stored timeout not among -1, 5, 60 and 240, such as 30, maps to null and
                // leaves every item unselected. A null timeout skips the whole let block.
                if (selectedItem != null) {
                    selectedItem.selected.value = true
                    selectedItem.savedFocus.value = true
                }
            }

            // The container gets its selection before it is appended, so setCurrentItem finds a
            // selected item when the user opens it.
            rootItem.value.addSubitem(powersafemodeContainerSettingsItem)

            setCurrentItem(rootItem.value)
        }
    }

    /**
     * Resets navigation to a fresh empty tree: root, current container, visible list and focus.
     * The list ends up empty because the new root has no subitems. Call this before loading
     * another group so that earlier groups do not stay under the root.
     */
    fun clearSettingItems() {
        rootItem.value = SubitemContainerSettingsItem()

        currentItem.value = rootItem.value

        currentItems.clear()
        currentItems.addAll(rootItem.value.subitems)

        focusedItem.value = SettingsItem()
    }


    /**
     * Goes up one level. currentItem must have a parent, otherwise the !! throws a
     * NullPointerException. Focus is taken from the savedFocus flags the parent's subitems still
     * carry, for example from the last changeCurrentItemsSavedFocus call at that level.
     */
    fun returnToParent() {
        currentItems.clear()
        currentItems.addAll(currentItem.value.parent!!.subitems)

        currentItem.value = currentItem.value.parent!!

        updateFocusedItem()
    }


    /**
     * Opens a container: it recomputes savedFocus on the container's subitems, shows them and
     * updates focusedItem.
     */
    fun setCurrentItem(settingsItem: ContainerSettingsItem) {
        currentItems.clear()

        // In a picker, focus lands on the selected value item. If none is selected, no item is
        // flagged and focusedItem keeps its previous value. If several are selected, the last one
        // wins in updateFocusedItem.
        if(settingsItem is SelectableContainerSettingsItem) {
            settingsItem.subitems.forEach {
                it.savedFocus.value = false

                if ((it is SelectableValueActionSettingsItem) && (it.selected.value == true)) {
                    it.savedFocus.value = true
                }
            }
        } else {
            // Any other container focuses its first subitem. For an empty container the loop body
            // never runs, so first() is never called and cannot throw.
            settingsItem.subitems.forEach {
                it.savedFocus.value = false
                if (it == settingsItem.subitems.first()) {
                    it.savedFocus.value = true
                }
            }
        }

        // currentItem changes only after the list is refilled. updateFocusedItem must run last
        // because it reads currentItems.
        currentItems.addAll(settingsItem.subitems)
        currentItem.value = settingsItem

        updateFocusedItem()
    }


    /**
     * Moves the saved focus to the item at index in currentItems; for example, index 2 flags the
     * third row. An index outside the list clears every flag, and focusedItem keeps its previous
     * value.
     */
    fun changeCurrentItemsSavedFocus(index: Int) {
        currentItems.forEachIndexed { position, settingsItem ->
            settingsItem.savedFocus.value = false
            if (position == index) {
                settingsItem.savedFocus.value = true
            }
        }

        updateFocusedItem()
    }

    /**
     * Applies a chosen value item. Only selectable value items change the selection, through
     * selectItem. For the offset, replay and SD fallback types this happens only after the server
     * call succeeds, and a failure is logged and leaves the selection as it was. Action types
     * without a branch here are logged as unsupported.
     */
    fun performAction(settingsItem: ValueActionSettingsItem) {
        when(settingsItem.actionType) {
            SETTINGS_ACTION_TYPE.SET_PREFIX_OFFSET -> {
                // Both offsets are sent together, so a change is refused until loadGeneralSettings
                // has stored the current pair.
                if(currentPrefix == -1 || currentPostFix == -1) {
                    return
                }

                // Sends the new prefix with the unchanged postfix. For example, with prefix 2 and
                // postfix 5, choosing 4 min sends 4 and 5, and after success currentPrefix becomes
                // 4.
                val setPrePostFixDisposable = settingsRepository.setPrePostFix(SettingsService.PrePostProxyObject(settingsItem.value, currentPostFix))
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        // currentPrefix is updated only for selectable items, so a value sent from
                        // another kind of item is not remembered.
                        if(settingsItem is SelectableValueActionSettingsItem) {
                            currentPrefix = settingsItem.value
                            selectItem(settingsItem)
                        }
                    }, {
                        Timber.e(it.toString())
                    })

                setPrePostFixDisposable.addTo(compositeDisposable)
            }

            SETTINGS_ACTION_TYPE.SET_POSTFIX_OFFSET -> {
                if(currentPrefix == -1 || currentPostFix == -1) {
                    return
                }

                // Mirrors the prefix case: sends the stored prefix together with the new postfix.
                val setPrePostFixDisposable = settingsRepository.setPrePostFix(SettingsService.PrePostProxyObject(currentPrefix, settingsItem.value))
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        if(settingsItem is SelectableValueActionSettingsItem) {
                            currentPostFix = settingsItem.value

                            selectItem(settingsItem)
                        }
                    }, {
                        Timber.e(it.toString())
                    })

                setPrePostFixDisposable.addTo(compositeDisposable)
            }

            // The subtext and selection change once the server confirms, using the device's
            // current time.
            SETTINGS_ACTION_TYPE.ACTIVATE_REPLAY -> {
                if(settingsItem is SelectableValueActionSettingsItem) {
                    val setReplayActivationDisposable = rightsRepository.setReplayActivation(true)
                        .subscribe({ response ->
                            if (!response.isSuccessful) return@subscribe
                            // Reached only for a successful response. An unsuccessful one leaves
                            // the selection and subtexts unchanged and logs nothing.
                            val now = DateTime.now().toDate()
                            val replayActivationDateString =  SimpleDateFormat("dd.MM.yyyy").format(now)
                            val replayActivationHourString = SimpleDateFormat("HH:mm").format(now)
                            val subText = getApplication<Application>().getLabel(
                                Label.txt_setting_replay_activation_activated_at,
                                replayActivationDateString, replayActivationHourString
                            )
                            // The text goes on the parent container and on every row in
                            // currentItems, the same places loadActivationSettings fills with the
                            // activation time.
                            settingsItem.parent?.subtext = subText

                            currentItems.forEach {
                                it.subtext = subText
                            }
                            selectItem(settingsItem)
                        }, {
                            Timber.e(it.toString())
                        })

                    setReplayActivationDisposable.addTo(compositeDisposable)
                }
            }
            // Same flow as ACTIVATE_REPLAY, but passes false and uses the deactivated label.
            SETTINGS_ACTION_TYPE.DEACTIVATE_REPLAY -> {
                if(settingsItem is SelectableValueActionSettingsItem) {
                    val setReplayActivationDisposable = rightsRepository.setReplayActivation(false)
                        .subscribe({ response ->
                            if (!response.isSuccessful) return@subscribe
                            val now = DateTime.now().toDate()
                            val replayActivationDateString = SimpleDateFormat("dd.MM.yyyy").format(now)
                            val replayActivationHoursString = SimpleDateFormat("HH:mm").format(now)
                            val subText = getApplication<Application>().getLabel(
                                Label.txt_setting_replay_activation_deactivated_at,
                                replayActivationDateString, replayActivationHoursString
                            )
                            settingsItem.parent?.subtext = subText

                            currentItems.forEach {
                                it.subtext = subText
                            }

                            selectItem(settingsItem)
                        }, {
                            Timber.e(it.toString())
                        })

                    setReplayActivationDisposable.addTo(compositeDisposable)
                }
            }
            // The timeout is saved without waiting for a result, so the item is selected
            // immediately. The value is the timeout in minutes.
            SETTINGS_ACTION_TYPE.SET_POWERSAFEMODE -> {
                if(settingsItem is SelectableValueActionSettingsItem) {
                    settingsRepository.updatePowersafemodeTime(settingsItem.value)

                    selectItem(settingsItem)
                }
            }
            SETTINGS_ACTION_TYPE.SET_SDFALLBACK -> {
                if(settingsItem is SelectableValueActionSettingsItem) {
                    // Any exception from mapping the value or from starting the request is caught
                    // and logged here, and the selection stays unchanged.
                    try {
                        val sdFallbackValue = SDFallbackValue.from(settingsItem.value)

                        // The enum's string form is lowercased with Locale.ROOT so the text sent
                        // does not depend on the device language.
                        val setSDFallbackDisposable = settingsRepository.setSDFallback(SettingsService.SDFallbackProxy(sdFallbackValue.toString().lowercase(Locale.ROOT)))
                            .subscribeOn(Schedulers.io())
                            .subscribe({
                                selectItem(settingsItem)
                                // Caching the choice lets a later loadGeneralSettings preselect it
                                // ahead of the provider default.
                                settingsRepository.sdFallback = sdFallbackValue
                            }, {
                                Timber.e(it.localizedMessage)
                            })

                        setSDFallbackDisposable.addTo(compositeDisposable)
                    } catch (e: Exception) {
                        Timber.e(e.localizedMessage)
                    }
                }
            }
            SETTINGS_ACTION_TYPE.SET_TUNNELINGMODE -> {
                if(settingsItem is SelectableValueActionSettingsItem) {
                    // Pushes the new mode to StreamingManager and persists it in PrefManager,
                    // which loadGeneralSettings reads through getTunnelingMode. Values other than
                    // 0 and 1 do nothing.
                    when(settingsItem.value) {
                        0 -> {
                            streamingManager.tunnelingMode.onNext(false)
                            PrefManager.getInstance(getApplication<Application>().applicationContext).setTunnelingMode(false)

                            selectItem(settingsItem)
                        }
                        1 -> {
                            streamingManager.tunnelingMode.onNext(true)
                            PrefManager.getInstance(getApplication<Application>().applicationContext).setTunnelingMode(true)

                            selectItem(settingsItem)
                        }
                    }
                }
            }
            else -> {
                Timber.e("${settingsItem.actionType} not supported")
            }
        }
    }


    /**
     * Makes settingsItem the only selected value item among its parent's subitems, like a radio
     * group. Non-selectable siblings are left alone, and an item without a parent is simply marked
     * selected.
     */
    fun selectItem(settingsItem: SelectableValueActionSettingsItem) {
        if(settingsItem.parent != null) {
            settingsItem.parent!!.subitems.forEach {
                if(it is SelectableValueActionSettingsItem) {
                    it.selected.value = false
                }
            }
        }
        settingsItem.selected.value = true
    }

    /**
     * Drops the focus without touching any savedFocus flag, so restoreFocusedItem can bring it
     * back.
     */
    fun clearFocusedItem() {
        focusedItem.value = SettingsItem()
    }

    /**
     * Re-derives focusedItem from the savedFocus flags currently set in currentItems.
     */
    fun restoreFocusedItem() {
        updateFocusedItem()
    }

    /**
     * Scans the whole list and keeps the last item with savedFocus set. If none is set,
     * focusedItem keeps its previous value.
     */
    private fun updateFocusedItem() {
        currentItems.forEach {
            if (it.savedFocus.value) {
                focusedItem.value = it
            }
        }
    }

    /**
     * clear disposes every pending subscription, so no repository callback updates this ViewModel
     * after it has been cleared.
     */
    override fun onCleared() {
        super.onCleared()

        compositeDisposable.clear()
    }
}
