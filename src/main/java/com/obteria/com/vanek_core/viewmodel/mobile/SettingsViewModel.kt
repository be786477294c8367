/*
 * Builds the setting groups a settings screen shows and carries out the changes a user makes
 * there. Each entry is created once, lazily, gathered into fixed groups, and copied into the
 * snapshot list groupState. init seeds entry values from PrefManager and starts repository
 * requests; their results arrive on IO threads and are posted to LiveData or written into
 * groupState through updateGroupState. Setters pass changes to repositories, subjects or
 * preferences, and several then rebuild the affected entry in groupState. A stack of opened menu
 * items swaps groupState for a submenu and restores a saved root list on the way back, while every
 * subscription shares one CompositeDisposable that onCleared clears.
 */
package com.obteria.com.vanek_core.viewmodel.mobile

import android.app.Application
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.obteria.com.vanek_core.infrastructure.SettingsService
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.channel.ChannelDataRepository
import com.obteria.com.vanek_core.model.menu.MenuItem
import com.obteria.com.vanek_core.model.messages.MessagesRepository
import com.obteria.com.vanek_core.model.program.Message
import com.obteria.com.vanek_core.model.provider.ProviderRepository
import com.obteria.com.vanek_core.model.provider.SDFallbackValue
import com.obteria.com.vanek_core.model.rights.ReplayActivation
import com.obteria.com.vanek_core.model.rights.Rights
import com.obteria.com.vanek_core.model.rights.RightsRepository
import com.obteria.com.vanek_core.model.settings.FskLevel
import com.obteria.com.vanek_core.model.settings.ParentalControlObject
import com.obteria.com.vanek_core.model.settings.PrePostFix
import com.obteria.com.vanek_core.model.settings.SettingsRepository
import com.obteria.com.vanek_core.model.streaming.StreamingSettingQuality
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.Localization
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import timber.log.Timber
import javax.inject.Inject

/**
 * Dependencies arrive through constructor injection; the application also supplies the context
 * used for preferences and localized labels.
 */
class SettingsViewModel @Inject constructor(
    application: Application,
    private val rightsRepository: RightsRepository,
    private val channelDataRepository: ChannelDataRepository,
    private val settingsRepository: SettingsRepository,
    private val providerRepository: ProviderRepository,
    private val messagesRepository: MessagesRepository,
    private val streamingManager: StreamingManager
) : AndroidViewModel(application) {
    private val TAG = javaClass.name
    /**
     * Every subscription made in this class is added to this container, so onCleared can dispose
     * all of them at once.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Snapshot of the top-level groups, taken only when the first submenu is opened and restored
     * by navBackInMenu once the menu stack is empty again.
     */
    var rootGroup: List<SettingGroup>? = null

    /**
     * replayActivationData and rightsData receive the same Rights object on each successful rights
     * load.
     */
    val replayActivationData = MutableLiveData<Rights>()
    val fskLevelList = MutableLiveData<List<FskLevel>>()

    /**
     * Holds the whole Resource from getParentalControl, including its status, not just the
     * parental control data.
     */
    val parentalControlObject=MutableLiveData<Resource<ParentalControlObject>>()

    val prePostFix = MutableLiveData<PrePostFix>()
    /**
     * Outcome of the last storeCommonSettings call: any received response, even a failed HTTP one,
     * arrives as success, and only a thrown error arrives as error.
     */
    val prePostFixSaving = MutableLiveData<Resource<Response<Void>>>()
    /**
     * The list the settings screen renders; init replaces it with a copy of groups, and later
     * changes either swap single elements through updateGroupState or replace the whole contents
     * during menu navigation.
     */
    var groupState =  mutableStateListOf<SettingGroup>()
    val context =application.applicationContext

    /**
     * Path of opened menu items; the last element is the one whose subitems are on screen.
     */
    val dynamicMenuStack = ArrayList<MenuItem>()
    val showBackButton = MutableLiveData<Boolean>(false)
    val settingsFragmentTitle = MutableLiveData<String>()
    val rightsData  =MutableLiveData<Rights>()

    /**
     * Each entry is built once, on first access, by invoking its factory with the application;
     * every entry belongs to a group in groups, so building that list forces all of them during
     * construction.
     */
    private val infoItem by lazy {
        InfoItem(application).invoke()
    }
    private val recorderItem by lazy {
        RecorderItem(application).invoke()
    }
    private val messagesItem by lazy {
        MessagesItem(application).invoke()
    }
    private val parentalControlItem by lazy {
        ParentalControlItem(application).invoke()
    }
    private val changeParentalPinItem by lazy {
        ChangeParentalPinItem(application).invoke()
    }
    private val changePinItem by lazy {
        ChangePinItem(application).invoke()
    }
    private val changeAdultPin by lazy {
        ChangeAdultPinItem(application).invoke()
    }
    private val changePassword by lazy {
        ChangePasswordItem(application).invoke()
    }
    private val channelSortingItem by lazy {
        ChannelSortingItem(application).invoke()
    }
    private val channelRadioSortingItem by lazy {
        ChannelRadioSortingItem(application).invoke()
    }
    private val channelResetSortingItem by lazy {
        ChannelResetSortingItem(application).invoke()
    }
    private val useMobileNetworkItem by lazy {
        UseMobileNetworkItem(application).invoke()
    }
    private val mobileNetworkBitrate by lazy {
        MobileNetworkBitrateItem(application).invoke()
    }
    private val replayActivationItem by lazy {
        ReplayActivationItem(application).invoke()
    }
    private val sdFallbackItem by lazy {
        SdFallbackItem(application).invoke()
    }
    private val tunnelingModeItem by lazy {
        TunnelingModeItem(application).invoke()
    }
    private val allowDownloadWithoutWLAN by lazy {
        AllowDownloadWithoutWlanItem(application).invoke()
    }
    private val clearImageCacheItem by lazy {
        ClearImageCacheItem(application).invoke()
    }
    private val clearDownloadCacheItem by lazy {
        ClearDownloadCacheItem(application).invoke()
    }
    private val imprintItem by lazy {
        ImprintItem(application).invoke()
    }
    private val licenseItem by lazy {
        LicenseItem(application).invoke()
    }
    private val privacyPolicyItem by lazy {
        PrivacyPolicyItem(application).invoke()
    }
    private val logoutItem by lazy {
        LogoutItem(application).invoke()
    }

    // grouping
    private val infoGroup by lazy {
        // Groups without a header pass null, and the others take their header text from a
        // localized label.
        SettingGroup(items = listOf(infoItem, recorderItem, messagesItem), header = null, footer = null)
    }
    private val safetyGroup by lazy {
        SettingGroup(
            items = listOf(
                parentalControlItem,changePinItem,changeParentalPinItem,changeAdultPin,changePassword),
            header = application.applicationContext.getLabel(Label.txt_menu_setting_security),
            footer = null
        )
    }
    private val channelGroup by lazy {
        SettingGroup(
            items = listOf(channelSortingItem,channelRadioSortingItem,channelResetSortingItem),
            header = application.applicationContext.getLabel(Label.txt_setting_channel_caption),
            footer = null
        )
    }
    private val streamingGroup by lazy {
        SettingGroup(
            items = listOf(useMobileNetworkItem, mobileNetworkBitrate, sdFallbackItem,tunnelingModeItem),
            header = application.applicationContext.getLabel(Label.txt_setting_streaming_caption),
            footer = null
        )
    }
    private val downloadGroup by lazy {
        SettingGroup(
            items = listOf(allowDownloadWithoutWLAN),
            header = application.applicationContext.getLabel(Label.txt_setting_downloads_caption),
            footer = null
        )
    }
    private val replayActivationGroup by lazy {
        SettingGroup(
            items = listOf(replayActivationItem),
            header = null,
            footer = null
        )
    }
    private val cacheGroup by lazy {
        SettingGroup(
            items = mutableStateListOf(clearImageCacheItem, clearDownloadCacheItem),
            header = application.applicationContext.getLabel(Label.txt_setting_cache_caption),
            footer = null
        )
    }
    private val webViewGroup by lazy {
        SettingGroup(
            items = listOf(imprintItem, licenseItem, privacyPolicyItem),
            header = application.applicationContext.getLabel(Label.txt_menu_legal),
            footer = null
        )
    }
    private val logoutGroup by lazy {
        SettingGroup(
            items = listOf(logoutItem),
            header = null,
            footer = null
        )
    }

    // other values
    private val imprintItemList = listOf(imprintItem, licenseItem, privacyPolicyItem)
    /**
     * Full message list from getMessages; messagesSize and unconfirmedMessages below are derived
     * from the same response.
     */
    val messages = MutableLiveData<List<Message>>()
    val messagesSize = MutableLiveData<Int>()
    val unconfirmedMessages = MutableLiveData<Boolean>(false)


    // GROUPS
    private var groups: List<SettingGroup> = mutableListOf(
        infoGroup,
        safetyGroup,
        channelGroup,
        streamingGroup,
        downloadGroup,
        replayActivationGroup,
        cacheGroup,
        webViewGroup,
        logoutGroup
    )

    /**
     * Construction first seeds entry values synchronously from PrefManager, then starts
     * asynchronous loads whose callbacks run on IO threads and post their results.
     */
    init {
        // initialize boolean values
        useMobileNetworkItem.value = PrefManager.getInstance(context).isMobileNetworkEnabled()
        // initialize bitrate value
        val valueString:String =
            when(PrefManager.getInstance(context).getMobileNetworkQuality()){
                // An unset quality is displayed with the same label as AUTO.
                StreamingSettingQuality.NOT_SET -> StreamingSettingQuality.AUTO.mapToString(context)
                StreamingSettingQuality.AUTO -> StreamingSettingQuality.AUTO.mapToString(context)
                StreamingSettingQuality.SAVE_DATA ->
                    StreamingSettingQuality.SAVE_DATA.mapToString(context)
            }
        mobileNetworkBitrate.value = valueString

        val prams =PrefManager.getInstance(context).getProviderParams()

        // The fallback entry is enabled only when provider parameters exist and mark it active;
        // missing parameters count as inactive.
        sdFallbackItem.isActive = prams?.sdFallbackActive ?:false

        // A value cached in the repository, which setSDFallback sets after a successful save, wins
        // over the provider default stored in preferences.
        var sdFallback = settingsRepository.sdFallback
        if (sdFallback ==null){
            sdFallback = PrefManager.getInstance(context).getProviderParams()?.sdFallbackValue
        }
        // Encodes the fallback as a number: no value gives -1, ASK gives 1, YES gives 2, and any
        // other value gives 0. For example, an empty cache and a provider default of YES give 2
        // and, below, the yes label.
        val sdFallbackState = when(sdFallback){
           null -> -1
           SDFallbackValue.ASK -> 1
           SDFallbackValue.YES -> 2
           else -> {
               0
           }
       }
        // Only codes 1 and 2 get a label; -1 and 0 both fall to the else branch.
        sdFallbackItem.value = when(sdFallbackState){
            1 -> { context.getLabel(Label.txt_setting_sd_fallback_value_ask)}
            2 -> {context.getLabel(Label.txt_yes)}
            else -> ""
        }

        // The privacy policy entry is enabled only when the provider supplies a privacy URL.
        privacyPolicyItem.isActive = PrefManager.getInstance(context).getProviderParams()?.privacyURL != null

        // Reset sorting is shown only when the provider flag is exactly true; missing parameters
        // or a null flag hide it.
        channelResetSortingItem.isActive = PrefManager.getInstance(context).getProviderParams()?.supportsChannelSortingReset ==true
         //load parental control object
        settingsRepository.getParentalControl().subscribeOn(Schedulers.io()).subscribe({ resource ->
            safetyGroup.isActive = resource.data != null
            // The whole security group depends on a parental control object being present; when
            // one is present, the adult PIN entry is hidden if hideAdultPin is set.
            resource.data?.let { parentalObject ->
                changeAdultPin.isActive = !parentalObject.hideAdultPin
            }
            // The resource is posted whether or not it carries data, so observers also receive
            // states without data.
            parentalControlObject.postValue(resource)
        }).addTo(compositeDisposable)

        //load fsk levels
        settingsRepository.getFskLevels().subscribeOn(Schedulers.io()).subscribe({  fskLevels ->
            val fskLevelString = fskLevels.firstOrNull { it.selected }
            // Shows the name of the first level marked selected, or null when no level is
            // selected.
            parentalControlItem.value = fskLevelString?.name
            fskLevelList.postValue(fskLevels)
        }, { Timber.e(it) }).addTo(compositeDisposable)

        settingsRepository.getPrePostFix().subscribeOn(Schedulers.io()).subscribe({ prePostFixData, error ->
            prePostFixData?.let {
                // Only a received value is posted; when the value is null, as on failure,
                // prePostFix keeps its previous content.
                prePostFix.postValue(it)
            }
        }).addTo(compositeDisposable)

        // groupState is replaced before the web view items are requested, so their update always
        // finds webViewGroup in the list.
        val groupStateMutable = mutableStateListOf<SettingGroup>()
        groupStateMutable.addAll(groups)
        groupState = groupStateMutable
        providerRepository.getWebViewMenuItems().subscribeOn(Schedulers.io())
            .subscribe({ webViewItems, error ->
                webViewItems?.let {
                    // Each provider menu item becomes a MENUITEM entry tagged as a web view item,
                    // named by its caption when present and by its name otherwise.
                    val items = it.map { item ->
                        SettingItem(
                            name = (item.caption?: item.name),
                            tagID = SettingItem.WEBVIEW_ITEM_TAG,
                            type = SettingViewType.MENUITEM,
                            menuItem = item
                        )
                    }.toMutableList()
                    // The three fixed legal entries go first, so two provider items give five
                    // entries: imprint, license, privacy policy, then the two provider items.
                    items.addAll(0,imprintItemList)

                    // Replaces the legal group in groupState with a copy holding the merged list;
                    // webViewGroup itself keeps its original items.
                    updateGroupState(webViewGroup,items)

                }
            }).addTo(compositeDisposable)
        allowDownloadWithoutWLAN.value = PrefManager.getInstance(context).getDownloadWithoutWLAN()

        // Password change is enabled only when the provider's base settings explicitly allow it;
        // missing parameters disable it.
        changePassword.isActive = PrefManager.getInstance(context).getProviderParams()?.baseSettings?.passwordChangeAllowed == true

    }

    /**
     * Saves the SD fallback choice on the server as the lowercased text of the value. Only on a
     * successful response does it cache the choice and update the displayed entry; a failed
     * response leaves both unchanged.
     */
    fun setSDFallback(sdFallback: SDFallbackValue){
        settingsRepository.setSDFallback(SettingsService.SDFallbackProxy(sdFallback.toString().lowercase())).subscribeOn(Schedulers.io()).subscribe(
            { result ->
                if (result.isSuccessful){
                    settingsRepository.sdFallback = sdFallback
                    reloadStreamSettings(sdFallback)
                }
            }, { Timber.e(it) })
            .addTo(compositeDisposable)

    }

    fun loadSettings(forceNetwork:Boolean = false) {
        // forceNetwork is passed straight to loadRights; setReplayActivation passes true after a
        // successful change.
        rightsRepository.loadRights(forceNetwork)
            .subscribeOn(Schedulers.io())
            .subscribe({ rights->
                // if radio is enabled, show sorting option for radiochannels
                channelRadioSortingItem.isActive = rights.radio == true
                // show replay activation switch according to rights object
                replayActivationItem.value = context.getLabel(rights.replayActivationStringRes!!)
                // The replay group is hidden whenever the rights report ReplayActivation.UNUSED.
                replayActivationGroup.isActive = rights.replayActivation !=ReplayActivation.UNUSED
                // publish data
                replayActivationData.postValue(rights)
                // Each rights load also asks the channel repository to fetch TV channels, passing
                // true.
                channelDataRepository.fetchTvChannels(true)
                rightsData.postValue(rights)
                //update replay activation value
                val items = replayActivationGroup.items.toMutableList()
                // The entry is found by name, and the copied list with the new value then replaces
                // the group in groupState.
                val replayActivationIndex = items.indexOfFirst { it.name ==replayActivationItem.name }
                items[replayActivationIndex] = items[replayActivationIndex].copy(
                    value = context.getLabel(rights.replayActivationStringRes))
                updateGroupState(replayActivationGroup,items)
                // Storing the new items on the group object as well keeps
                // replayActivationGroup.items current, because the next load copies its list from
                // there.
                replayActivationGroup.items=items

            }, { Timber.e(it) })
            .addTo(compositeDisposable)
    }

    // Replay Activation
    fun setReplayActivation(activated:Boolean){
        // Sends the new replay state and, only on a successful response, reloads rights with
        // forceNetwork set, so the replay entry and the rights LiveData reflect the change.
        rightsRepository.setReplayActivation(activated)
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                Timber.e("setReplayActivation: rights were set successfully")
               if (response.isSuccessful)loadSettings(true)
            }, { Timber.e(it) })
            .addTo(compositeDisposable)
    }

    fun storeCommonSettings(prefix:Int,postfix:Int) {
        // Skips the request when both values equal what prePostFix holds; if prePostFix has no
        // value yet, the comparison fails and the request is sent.
        if (prePostFix.value?.prefix == prefix && prePostFix.value?.postfix == postfix)return
        settingsRepository.setPrePostFix(SettingsService.PrePostProxyObject(prefix,postfix))
            .subscribeOn(Schedulers.io())
            .subscribe { data, throwable ->
              data?.let {
                  // Any received response is posted as success, whether or not it succeeded;
                  // observers read isSuccessful on the wrapped response.
                  prePostFixSaving.postValue(Resource.success(it))
                  val prefixFlag  = if (it.isSuccessful) "prepostfix changed successfully" else "there was an error changing prepostfix"
                  Timber.e(prefixFlag)
              }
                throwable?.let {
                    // Only a thrown error is posted as an error resource.
                    prePostFixSaving.postValue(Resource.error(it))
                    Timber.e(throwable.localizedMessage)
                }
            }
            .addTo(compositeDisposable)
    }

    /**
     * check whether values in prePostFix mapped to livedata are different from new values
     *
     * @return true, if one of the values is different
     */
    fun  checkChangedPrePostfixValues(prefix:Int?, postfix:Int?): Boolean {
      // Compares against the last posted prePostFix, with null on both sides counting as equal.
      // For example, a current prefix 5 and postfix 10 with arguments 5 and 15 give a postfix
      // mismatch and a result of true.
      val currentPrefix =  prePostFix.value?.prefix
      val currentPostfix = prePostFix.value?.postfix
        val postfixEqual = currentPostfix== postfix
        val prefixEqual = currentPrefix == prefix
        if (prefixEqual && postfixEqual ){
            Timber.e("checkChangedPrePostfixValues = false")
        }else{
            Timber.e("checkChangedPrePostfixValues = true")
        }
        return !prefixEqual || !postfixEqual
    }

    // menu navigation
    fun setMenu(item: MenuItem) {
        // The root list is saved only when leaving the top level, so deeper pushes do not
        // overwrite it with a submenu.
        if(dynamicMenuStack.isEmpty()){
            // keep current menu state stored
            rootGroup =groupState.toList()
        }
        dynamicMenuStack.add(item)
        // Shows the pushed item's subitems; the stack now holds at least one item, so the back
        // button is posted as shown.
        setMenuGroupForView(item)
        // show back button
        if (dynamicMenuStack.isEmpty()){
            showBackButton.postValue(false)
        }else{
            showBackButton.postValue(true)
        }

    }

    /**
     * Pops the top item when there is one. It then shows the subitems of the new top or, at the
     * top level, restores the saved root list, hides the back button and resets the title to the
     * settings label.
     */
    fun navBackInMenu(){
        if (dynamicMenuStack.isNotEmpty())dynamicMenuStack.removeLast()
        Timber.e("navBackInMenu ----------------------------")
        dynamicMenuStack.forEachIndexed { index, item ->
            Timber.e("$index, item = ${item.name}")
        }
        val item = dynamicMenuStack.lastOrNull()
        if (item != null){
         setMenuGroupForView(item)
        }else{
         // If setMenu was never called, rootGroup is null and the cleared list stays empty.
         groupState.clear()
           rootGroup?.let {
               groupState.addAll(it)
           }
            showBackButton.postValue(false)
            settingsFragmentTitle.postValue(Localization.get(Label.txt_menu_settings))
        }
    }

    /**
     * Posts the item's caption, or else its name, as the title. groupState is replaced only when
     * the item has subitems, and then by a single headerless group holding them.
     */
    private fun setMenuGroupForView(menuItem: MenuItem){
        settingsFragmentTitle.postValue(menuItem.caption ?: menuItem.name)
        menuItem.subItems?.let {
            settingsFragmentTitle.postValue(menuItem.caption ?: menuItem.name ?:"")
            // Subitems are mapped the same way as provider web view items in init.
            val items = it.map { item ->
                SettingItem(
                    name = (item.caption?: item.name),
                    tagID = SettingItem.WEBVIEW_ITEM_TAG,
                    type = SettingViewType.MENUITEM,
                    menuItem = item
                )
            }
            val group = SettingGroup(items = items, header = null, footer = null)
            groupState.clear()
            groupState.add(group)
        }
    }

    /**
     * Loads messages, publishes them with their count, and sets the badge of the messages entry to
     * the number of unconfirmed ones.
     */
    fun getMessages() {
        messagesRepository.getMessages()
            .subscribeOn(Schedulers.io())
            .subscribe({ messageList, throwable  ->
                messageList?.let {
                    // update local stored message data
                    messages.postValue(it)
                    var unconfirmedMessageCount = 0
                    messagesSize.postValue(it.size)
                    // unconfirmedMessages is reset to false and then set to true for each
                    // unconfirmed message, so the last posted value is true whenever any message
                    // is unconfirmed.
                    unconfirmedMessages.postValue(false)
                    for (message in it){
                        // Only an explicit false counts, and a null confirmed flag does not. For
                        // example, three messages flagged false, true and false give a badge of 2.
                        if (message.confirmed == false){
                            unconfirmedMessageCount++
                            unconfirmedMessages.postValue(true)
                        }
                    }
                   messagesItem.badgeValue.value = unconfirmedMessageCount
                }
                throwable?.let {
                    Timber.e(throwable.toString())
                }
            }).addTo(compositeDisposable)
    }

    /**
     * Finds the group with indexOf and does nothing when it is absent. Otherwise it sets a new
     * group at that index with the given items and the original header, footer and active flag;
     * setting an element, rather than changing the existing group, is a write the snapshot list
     * reports to its observers.
     */
    private fun updateGroupState(group: SettingGroup, items:List<SettingItem>){
        val groupIndex = groupState.indexOf(group)
        if (groupIndex != -1){
            val groupCopy = SettingGroup(
                items = items,
                header = group.header,
                footer = group.footer,
                isActive = group.isActive

            )
            groupState[groupIndex] = groupCopy
        }
    }

    /**
     * Refreshes the mobile network entries from PrefManager and writes the bitrate entry back as
     * active with the current quality label.
     */
    fun reloadStreamSettings() {
        useMobileNetworkItem.value = PrefManager.getInstance(context).isMobileNetworkEnabled()
        val items = streamingGroup.items.toMutableList()
        // The bitrate entry is found by name in the group's current item list.
        val index =items.indexOfFirst { it.name ==mobileNetworkBitrate.name }
            // initialize bitrate value
            val valueString:String =
                when(PrefManager.getInstance(context).getMobileNetworkQuality()){
                    StreamingSettingQuality.NOT_SET -> StreamingSettingQuality.AUTO.mapToString(context)
                    StreamingSettingQuality.AUTO -> StreamingSettingQuality.AUTO.mapToString(context)
                    StreamingSettingQuality.SAVE_DATA -> StreamingSettingQuality.SAVE_DATA.mapToString(context)
                }
        items[index]= items[index].copy(isActive = true,value=valueString)
        updateGroupState(streamingGroup,items)
        // streamingGroup.items is updated as well because both reload functions copy their
        // starting list from it, so each keeps the other's changes.
        streamingGroup.items = items
    }

    /**
     * Rebuilds the SD fallback entry for a saved value: YES shows the yes label, and every other
     * value shows the ask label.
     */
    private fun reloadStreamSettings(value: SDFallbackValue) {
        val items = streamingGroup.items.toMutableList()
        val index =items.indexOfFirst { it.name ==sdFallbackItem.name }
        val valueString = if (value == SDFallbackValue.YES){
            context.getLabel(Label.txt_yes)
        }else{
            context.getLabel(Label.txt_setting_sd_fallback_value_ask)
        }
        items[index]= items[index].copy(isActive = true,value=valueString)
        updateGroupState(streamingGroup,items)
        streamingGroup.items = items
    }

    /**
     * Emits the chosen quality on the repository subject, updates the bitrate entry object, then
     * rebuilds the streaming group. The rebuilt list entry takes its label from the quality stored
     * in PrefManager, not from the argument.
     */
    fun changeMobileNetworkQuality(quality:StreamingSettingQuality){
        settingsRepository.mobileNetworkBitrate.onNext(quality)
        mobileNetworkBitrate.value= when(quality){
            StreamingSettingQuality.NOT_SET -> StreamingSettingQuality.AUTO.mapToString(context)
            StreamingSettingQuality.AUTO -> StreamingSettingQuality.AUTO.mapToString(context)
            StreamingSettingQuality.SAVE_DATA -> StreamingSettingQuality.SAVE_DATA.mapToString(context)
        }
        reloadStreamSettings()
    }

    /**
     * Pushes the mode to the streaming manager's subject and also stores it in preferences.
     */
    fun setTunnelingMode(value:Boolean){
        streamingManager.getTunnelingMode().onNext(value)
        PrefManager.getInstance(getApplication<Application>().applicationContext).setTunnelingMode(value)
    }
    /**
     * Rereads the download-without-WLAN flag from preferences into its entry.
     */
    fun reloadDownloadSettings() {
        allowDownloadWithoutWLAN.value = PrefManager.getInstance(context).getDownloadWithoutWLAN()
    }

    /**
     * Returns the repository's cached fallback, which setSDFallback updates only after a
     * successful save, or null when nothing is cached.
     */
    fun getSdFallbackValue()  = settingsRepository.sdFallback

    override fun onCleared() {
        // Disposing pending subscriptions stops their callbacks from running after the view model
        // is cleared.
        compositeDisposable.clear()
        super.onCleared()
    }

}
