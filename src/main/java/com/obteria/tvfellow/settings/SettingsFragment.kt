/*
 * Shows the settings screen. A Compose view renders the items held by a shared settings view model
 * and hands each tap back to this fragment. The fragment then dispatches on the item's tag to open
 * a sub-screen, a PIN dialog, a confirm dialog or a browser intent, or to flip a preference. The
 * settings, messages and main view models are scoped to the activity, so the dynamic menu stack
 * and title survive while sub-fragments replace this one. onCreate must run first, because
 * onCreateView and onResume read the view models it obtains.
 */
package com.obteria.tvfellow.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.artitk.licensefragment.model.License
import com.artitk.licensefragment.model.LicenseType
import com.artitk.licensefragment.support.v4.ScrollViewLicenseFragment
import com.google.android.material.snackbar.Snackbar
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.menu.ProtectionType
import com.obteria.com.vanek_core.model.rights.Rights
import com.obteria.com.vanek_core.model.settings.PinType
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.utils.Util
import com.obteria.com.vanek_core.utils.VanekCore
import com.obteria.com.vanek_core.player.download.VodDownloadManager
import com.obteria.com.vanek_core.viewmodel.all.ChannelDataViewModel
import com.obteria.com.vanek_core.viewmodel.all.MainViewModel
import com.obteria.com.vanek_core.viewmodel.all.MessagesViewModel
import com.obteria.com.vanek_core.viewmodel.all.ParentalControlViewModel
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.com.vanek_core.viewmodel.mobile.SettingItem
import com.obteria.com.vanek_core.viewmodel.mobile.SettingsViewModel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.MainActivity
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.channellist.SettingsChannelOrderFragment
import com.obteria.tvfellow.databinding.SettingsFragmentBinding
import com.obteria.tvfellow.dialog.ColoredAlertDialog
import com.obteria.tvfellow.dialog.ReplayActivationFragment
import com.obteria.tvfellow.launch.LaunchActivity
import com.obteria.tvfellow.messages.MessagesFragment
import com.obteria.tvfellow.ui_extension.ChangePinCodeDialog
import com.obteria.tvfellow.utils.BaseFragment
import com.obteria.tvfellow.utils.ProgressLayout
import javax.inject.Inject
import timber.log.Timber

/**
 * Taps reach onItemClick from the Compose list and onOptionsItemSelected from the toolbar menu.
 * Both open the same logout confirmation.
 */
class SettingsFragment : BaseFragment() {

    /**
     * Filled by the application graph in onCreate. It must be injected before any
     * ViewModelProvider call below uses it.
     */
    @Inject
    lateinit var viewModelFactory: MobileViewModelFactory

    /**
     * Only the download-cache item uses it, to drop downloads it considers unused.
     */
    @Inject
    lateinit var vodDownloadManager: VodDownloadManager

    /**
     * Activity-scoped, so the menu stack, title and rights it holds outlive this fragment while a
     * sub-screen is on top.
     */
    private lateinit var settingsViewModel: SettingsViewModel

    /**
     * Fragment-scoped, so each instance of this fragment gets its own. Here it serves only the
     * channel-sorting reset.
     */
    private lateinit var channelDataViewModel: ChannelDataViewModel

    private lateinit var messagesViewModel: MessagesViewModel

    /**
     * Assigned in onCreateView. Snackbars anchor on its coordinator root, so item clicks must come
     * after the view exists.
     */
    private lateinit var binding: SettingsFragmentBinding

    /**
     * Latest value from rightsData. It stays null until that LiveData first emits.
     */
    private var rights: Rights? = null

    /**
     * Given to the progress overlay in onCreateView as the status it renders.
     */
    private var statusResource = MutableLiveData<Resource<*>>()

    /**
     * Kept so the next onResume can remove this callback before registering a fresh one.
     */
    private var backPressedCallback: OnBackPressedCallback? = null

    /**
     * @see Fragment.onCreate
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen before the ViewModelProvider lookups, because they read
        // viewModelFactory.
        MobileApplication.graph.inject(this)
        settingsViewModel = ViewModelProvider(requireActivity(), viewModelFactory)
            .get(SettingsViewModel::class.java)
        // Scoped to the fragment rather than the activity, unlike the other three view models
        // here.
        channelDataViewModel = ViewModelProvider(this, viewModelFactory).get(ChannelDataViewModel::class.java)
        messagesViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(MessagesViewModel::class.java)
        mainViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(MainViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Without this call, toolbar items such as logout would not be delivered to
        // onOptionsItemSelected.
        setHasOptionsMenu(true)

        // Passing false for attach leaves adding the root to the container to the fragment
        // manager.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.settings_fragment,
            container,
            false
        )
        binding.statusOverlay.setContent { ProgressLayout(statusResource, this, false, mainViewModel, true) }
        initSupportActionBar(binding.toolbar)
        binding.coordinatorRootLayout.setBackgroundColor(ColorManager.windowBackground())

        // The method reference routes every tap in the Compose list to onItemClick.
        binding.composeView.setContent {
            SettingsView(settingsViewModel, this::onItemClick)
        }

        // The observer is bound to viewLifecycleOwner, so title updates stop when the view is
        // destroyed and re-register on the next onCreateView.
        settingsViewModel.settingsFragmentTitle.observe(viewLifecycleOwner) { setTitle(it) }
        // With an empty stack the title is the generic settings label. Otherwise the title comes
        // from the deepest menu: for a stack [A, B] where B.caption is null, the title becomes
        // B.name.
        if (settingsViewModel.dynamicMenuStack.isEmpty()) {
            settingsViewModel.settingsFragmentTitle.postValue(getLabel(Label.txt_menu_settings))
        } else {
            val menu = settingsViewModel.dynamicMenuStack.last()
            // postValue delivers on the main thread later, after the observer registered above is
            // already in place.
            settingsViewModel.settingsFragmentTitle.postValue(menu.caption ?: menu.name)
        }

        settingsViewModel.rightsData.observe(viewLifecycleOwner) { rights = it }

        return binding.root
    }

    /**
     * Only defers to super; no menu resource is inflated here.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean {
        // Yes dismisses the dialog, runs logout() and then Util.userLogout toward LaunchActivity.
        // No just dismisses.
        if (item.itemId == SettingItem.LOGOUT_ITEM_ID) {
            ColoredAlertDialog(requireContext()).setMessage(getLabel(Label.txt_setting_logout_question))
                .setPositiveButton(getLabel(Label.txt_yes)) { dialog, _ ->
                    dialog.dismiss()
                    logout()
                    Util.userLogout(requireActivity(), LaunchActivity::class.java)
                }
                .setNegativeButton(getLabel(Label.txt_no)) { dialog, _ -> dialog.dismiss() }
                .show()
        }
        // The result comes from super in every case, even when the logout item was handled above.
        return super.onOptionsItemSelected(item)
    }

    /**
     * @see Fragment.onActivityCreated
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        showBackArrowInToolbar()
        // Settings are reloaded each time this callback runs, including when the fragment returns
        // from the back stack with a new view.
        settingsViewModel.loadSettings(true)
    }

    /**
     * @see Fragment.onResume
     */
    override fun onResume() {
        super.onResume()
        // Logged at error level although it only marks the lifecycle step.
        Timber.e("onResume")
        // The callback is bound to viewLifecycleOwner, so it is removed when the view is
        // destroyed. Back first walks up the dynamic menu while showBackButton is true. Only at
        // the top level does it pop the fragment back stack. Outside MainActivity it does nothing.
        // The callback from an earlier resume is removed before the new one is added.
        backPressedCallback?.remove()
        backPressedCallback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (settingsViewModel.showBackButton.value == true) {
                        settingsViewModel.navBackInMenu()
                    } else {
                        (activity as? MainActivity)
                            ?.supportFragmentManager
                            ?.popBackStack()
                    }
                }
            }
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            backPressedCallback!!
        )

        val providerParams = PrefManager.getInstance(requireContext()).getProviderParams()
        // Messages are fetched on every resume, but only when provider params are stored and their
        // hasMessaging flag is set.
        if (providerParams != null && providerParams.hasMessaging) settingsViewModel.getMessages()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared in onDestroy rather than onDestroyView, so subscriptions outlive a view that is
        // recreated while the fragment stays alive.
        compositeDisposable.clear()
    }

    /**
     * Dispatches on tagID through an if/else chain, so the first matching branch wins. A tag that
     * matches no branch does nothing.
     */
    fun onItemClick(item: SettingItem) {
        if (item.tagID == SettingItem.INFO_ITEM_TAG) {
            replaceCurrentFragment(SettingsInformationFragment(), true, null)
        } else if (item.tagID == SettingItem.PARENTAL_CONTROL_ITEM_TAG) {
            // Maps the stored menu PIN protection: Pin becomes PIN and Parental becomes PARENTAL.
            // Any other value, including missing data or a not-yet-loaded object, falls to ADULT.
            val type = when (settingsViewModel.parentalControlObject.value?.data?.menuPINProtection?.type) {
                PinType.Pin -> ProtectionType.PIN
                PinType.Parental -> ProtectionType.PARENTAL
                else -> ProtectionType.ADULT
            }
            // The screen is opened from the callback handed to checkPinProtection, not directly.
            checkPinProtection(protectionType = type) {
                replaceCurrentFragment(SettingsParentalControlFragment(), true, null)
            }
        } else if (item.tagID == SettingItem.CHANGE_PARENTAL_PIN_TAG) {
            checkPinProtection(protectionType = ProtectionType.PARENTAL) {
                // The dialog is shown on the activity's fragment manager under the tag
                // "pinDialog". The !! throws if the fragment is no longer attached to an activity.
                val dialog = ChangePinCodeDialog.newInstance(ParentalControlViewModel.PIN_TYPE.PARENTAL_PIN)
                dialog.show(activity?.supportFragmentManager!!, "pinDialog")
            }
        } else if (item.tagID == SettingItem.CHANGE_PIN_TAG) {
            checkPinProtection(protectionType = ProtectionType.PIN) {
                val dialog = ChangePinCodeDialog.newInstance(ParentalControlViewModel.PIN_TYPE.PIN)
                dialog.show(activity?.supportFragmentManager!!, "pinDialog")
            }
        } else if (item.tagID == SettingItem.CHANGE_ADULT_PIN_TAG) {
            checkPinProtection(protectionType = ProtectionType.ADULT) {
                val dialog = ChangePinCodeDialog.newInstance(ParentalControlViewModel.PIN_TYPE.ADULT_PIN)
                dialog.show(activity?.supportFragmentManager!!, "pinDialog")
            }
        } else if (item.tagID == SettingItem.RECORDER_ITEM_TAG) {
            replaceCurrentFragment(SettingsRecorderFragment(), true, null)
        } else if (item.tagID == SettingItem.MESSAGING_ITEM_TAG) {
            replaceCurrentFragment(MessagesFragment(), true, null)
        } else if (item.tagID == SettingItem.STREAMING_ITEM_TAG) {
            // Flips the stored flag, for example from true to false. The stream settings are then
            // reloaded so the list shows the new value.
            val isMobileNetworkEnabled = PrefManager.getInstance(requireContext()).isMobileNetworkEnabled()
            PrefManager.getInstance(requireContext()).setMobileNetworkIsEnabled(!isMobileNetworkEnabled)
            settingsViewModel.reloadStreamSettings()
        } else if (item.tagID == SettingItem.MOBILE_STREAM_QUALITY_TAG) {
            // The same fragment serves both networks: CELLULAR here and WIFI in the next branch.
            replaceCurrentFragment(
                SettingsNetworkQualityFragment.newInstance(SettingsNetworkQualityFragment.Companion.NetworkType.CELLULAR),
                true,
                null
            )
        } else if (item.tagID == SettingItem.WIFI_STREAM_QUALITY_TAG) {
            replaceCurrentFragment(
                SettingsNetworkQualityFragment.newInstance(SettingsNetworkQualityFragment.Companion.NetworkType.WIFI),
                true,
                null
            )
        } else if (item.tagID == SettingItem.SDFALLBACK_ITEM_TAG) {
            replaceCurrentFragment(SettingsSDFallbackFragment(), true, null)
        } else if (item.tagID == SettingItem.TUNNELING_MODE) {
            replaceCurrentFragment(SettingsTunnelingModeFragment(), true, null)
        } else if (item.tagID == SettingItem.CHANNEL_ORDER_TV_ITEM_TAG) {
            // The argument differs only between the TV branch (0) and the radio branch (1).
            replaceCurrentFragment(SettingsChannelOrderFragment.newInstance(0), true, null)
        } else if (item.tagID == SettingItem.CHANNEL_ORDER_RADIO_ITEM_TAG) {
            replaceCurrentFragment(SettingsChannelOrderFragment.newInstance(1), true, null)
        } else if (item.tagID == SettingItem.CHANNEL_RESET_SORTING) {
            // The sorting is reset only after Yes is confirmed. The dialog is then dismissed.
            ColoredAlertDialog(requireContext()).setMessage(getLabel(Label.txt_channel_sorting_reset_channelorder))
                .setPositiveButton(getLabel(Label.txt_yes)) { dialog, _ ->
                    channelDataViewModel.resetChannelSorting()
                    dialog.dismiss()
                }
                .setNegativeButton(getLabel(Label.txt_no)) { dialog, _ -> dialog.dismiss() }
                .show()
        } else if (item.tagID == SettingItem.REPLAY_ACTIVATION_ITEM_TAG) {
            ReplayActivationFragment().show(requireActivity().supportFragmentManager, "test_tag_replay")
        } else if (item.tagID == SettingItem.CACHE_CLEAR_ITEM_TAG) {
            // The boolean returned by Util.clearCache picks the success or the failure label for
            // the snackbar.
            val result = if (Util.clearCache(context)) {
                getLabel(Label.txt_settings_clear_cache_success_message)
            } else {
                getLabel(Label.txt_settings_clear_cache_failed_message)
            }
            Snackbar.make(binding.coordinatorRootLayout, result, Snackbar.LENGTH_SHORT).show()
        } else if (item.tagID == SettingItem.DOWNLOAD_CACHE_CLEAR_ITEM_TAG) {
            vodDownloadManager.removeUnusedDownloads()
            // The snackbar appears right after the call returns, whatever removeUnusedDownloads
            // did.
            Snackbar.make(binding.coordinatorRootLayout, context.getLabel(Label.txt_clear_download_cache), Snackbar.LENGTH_SHORT).show()
        } else if (item.tagID == SettingItem.IMPRINT_ITEM_TAG) {
            // If the default core, its flavor or the imprint URL is null, nothing is opened.
            VanekCore.default?.buildFlavor?.imprintUrl?.let { url ->
                val webpage = Uri.parse(url)
                val webIntent = Intent(Intent.ACTION_VIEW, webpage)
                startActivity(webIntent)
            }
        } else if (item.tagID == SettingItem.PRIVACY_POLICY_ITEM_TAG) {
            // The URL comes from the stored provider params rather than the build flavor. If
            // either is null, the tap does nothing.
            PrefManager.getInstance(requireContext()).getProviderParams()?.privacyURL?.let { url ->
                val webpage = Uri.parse(url)
                val webIntent = Intent(Intent.ACTION_VIEW, webpage)
                startActivity(webIntent)
            }
        } else if (item.tagID == SettingItem.LICENSE_ITEM_TAG) {

            // Entries built with R.raw resources take their text from bundled files; the others
            // use a LicenseType. The list is passed to addCustomLicense below.
            val licenseList: ArrayList<License> = ArrayList()
            licenseList.add(License(context, "Firebase Core", LicenseType.APACHE_LICENSE_20, "2014", "Google, Inc."))
            licenseList.add(License(context, "Firebase Messaging", LicenseType.APACHE_LICENSE_20, "2014", "Google, Inc."))
            licenseList.add(License(context, "Dagger 2", LicenseType.APACHE_LICENSE_20, "", "Google, Inc."))
            licenseList.add(License(context, "Crashlytics", R.raw.crashlytics_license, "", ""))
            licenseList.add(License(context, "Glide", R.raw.glide_license, "2014", "Google, Inc."))
            licenseList.add(License(context, "Zxing", LicenseType.APACHE_LICENSE_20, "2014", "Alex Example"))
            licenseList.add(License(context, "Play Services Vision", LicenseType.APACHE_LICENSE_20, "", "Google, Inc."))
            licenseList.add(License(context, "Play Services Cast Framework", LicenseType.APACHE_LICENSE_20, "", "Google"))
            licenseList.add(License(context, "Leakcanary", LicenseType.APACHE_LICENSE_20, "", "Square, Inc."))
            licenseList.add(License(context, "Jackson JSON", R.raw.jackson_json_license, "", "FasterXML"))
            licenseList.add(License(context, "Attribution Presenter", LicenseType.APACHE_LICENSE_20, "2017", "Jordan Sample"))
            licenseList.add(License(context, "RxJava", LicenseType.APACHE_LICENSE_20, "2016-present", "RxJava Contributors"))
            licenseList.add(License(context, "Reactive Network", LicenseType.APACHE_LICENSE_20, "2016", "Casey Placeholder"))
            licenseList.add(License(context, "Android Device Names", LicenseType.APACHE_LICENSE_20, "2015", "Morgan Demo"))
            licenseList.add(License(context, "Joda Time", LicenseType.APACHE_LICENSE_20, "", ""))
            licenseList.add(License(context, "FlexibleAdapter & Extensions", LicenseType.APACHE_LICENSE_20, "2015-2018", "Taylor Example, Davidea Solutions Sprl"))
            licenseList.add(License(context, "FastScroller", LicenseType.APACHE_LICENSE_20, "2016-2017", "SampleDeveloper, Taylor Example & DemoUser"))
            licenseList.add(License(context, "FABToolbar for Android", LicenseType.MIT_LICENSE, "2015", "Riley Sample"))

            val scrollViewLicenseFragment = ScrollViewLicenseFragment.newInstance()
            // Built-in entries go through addLicense, separately from the custom list added on the
            // next line.
            scrollViewLicenseFragment.addLicense(arrayListOf(131072, 262144, 0))
            scrollViewLicenseFragment.addCustomLicense(licenseList)
            // The license screen replaces this fragment and is added to the back stack like the
            // other sub-screens.
            replaceCurrentFragment(scrollViewLicenseFragment, true, null)
        } else if (item.tagID == SettingItem.VIDEO_ANALYTICS_ITEM_TAG) {
            // The switch state is read from item.value. A value that is null or not a Boolean
            // leaves the preference untouched.
            val isChecked = item.value as? Boolean
            if (isChecked != null) {
                PrefManager.getInstance(requireContext()).setShowVideoAnalytics(isChecked)
            }
        } else if (item.tagID == SettingItem.ENABLE_PIP_MODE_ITEM_TAG) {
            // no action
        } else if (item.tagID == SettingItem.WEBVIEW_ITEM_TAG) {
            // An item with sub items is entered through setMenu, which keeps the user on this
            // screen. Otherwise a non-empty action URL opens a WebViewFragment titled by caption,
            // or by name when caption is null. Neither case does anything.
            item.menuItem?.let { menuItem ->
                if (menuItem.subItems?.isNotEmpty() == true) {
                    // Enter submenu
                    settingsViewModel.setMenu(menuItem)
                } else if (menuItem.action?.url != null && menuItem.action?.url?.isNotEmpty() == true) {
                    // The !! holds because the condition above already checked that the URL is not
                    // null.
                    replaceCurrentFragment(WebViewFragment.newInstance(menuItem.caption
                        ?: menuItem.name, menuItem.action?.url!!), true, null)
                    Timber.e("open Web url = " + menuItem.action?.url)
                }
            }
        } else if (item.tagID == SettingItem.LOGOUT_ITEM_ID) {
            // Same confirmation and logout sequence as the toolbar handler in
            // onOptionsItemSelected.
            ColoredAlertDialog(requireContext()).setMessage(getLabel(Label.txt_setting_logout_question))
                .setPositiveButton(getLabel(Label.txt_yes)) { dialog, _ ->
                    dialog.dismiss()
                    logout()
                    Util.userLogout(requireActivity(), LaunchActivity::class.java)
                }
                .setNegativeButton(getLabel(Label.txt_no)) { dialog, _ -> dialog.dismiss() }
                .show()
        } else if (item.tagID == SettingItem.ALLOW_DOWNLOAD_WITHOUT_WLAN) {
            // A stored null counts as false, so the first tap sets the preference to true. The
            // download settings are then reloaded.
            val isChecked = PrefManager.getInstance(requireContext()).getDownloadWithoutWLAN() ?: false
            PrefManager.getInstance(requireContext()).setDownloadWithoutWLAN(!isChecked)
            settingsViewModel.reloadDownloadSettings()
        } else if (item.tagID == SettingItem.CHANGE_PASSWORD_TAG) {
            val providerParams = PrefManager.getInstance(requireContext()).getProviderParams()
            // Missing provider params or base settings fall back to these defaults; the minimum
            // password length becomes 8.
            val passwordChangeRegex = providerParams?.baseSettings?.passwordChangeRegex ?: ""
            val minPasswordLength: Int = providerParams?.baseSettings?.minPasswordLength ?: 8
            val passwordAllowedCharacters = providerParams?.baseSettings?.passwordAllowedCharacters ?: ""
            // The three password rules are passed through unchanged, together with true as the
            // final argument.
            val changePasswordFragment = PasswordChangeFragment.newInstance(
                passwordChangeRegex,
                minPasswordLength,
                passwordAllowedCharacters,
                true
            )
            replaceCurrentFragment(changePasswordFragment, true, null)
        }
    }
}
