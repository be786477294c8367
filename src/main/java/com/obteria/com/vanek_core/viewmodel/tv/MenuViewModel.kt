/*
 * Backs the TV menu screen by reading provider parameters, menus and widget groups from
 * repositories with RxJava and publishing them to the UI through LiveData and a BehaviorSubject.
 * Navigation is a stack of triples: the menu whose children are shown, the item focused when
 * leaving it, and the selected widget. Pushing or popping re-subscribes to the provider menus and
 * posts either a submenu or the extended root list. Each widget loader returns a fresh LiveData
 * that starts in loading state and is fed by subscriptions kept in widgetsCompositeDisposable,
 * while lifetime subscriptions live in compositeDisposable.
 */
package com.obteria.com.vanek_core.viewmodel.tv

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.channel.ChannelDataRepository
import com.obteria.com.vanek_core.model.menu.ActionType
import com.obteria.com.vanek_core.model.menu.EEpgWidgetChannelSource
import com.obteria.com.vanek_core.model.menu.EEpgWidgetChannelType
import com.obteria.com.vanek_core.model.menu.EEpgWidgetTime
import com.obteria.com.vanek_core.model.menu.ItemAction
import com.obteria.com.vanek_core.model.menu.MenuItem
import com.obteria.com.vanek_core.model.menu.Widget
import com.obteria.com.vanek_core.model.menu.WidgetBundle
import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.model.movie.MovieRepository
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.program.ProgramRepository
import com.obteria.com.vanek_core.model.provider.ProviderRepository
import com.obteria.com.vanek_core.model.provider.StartScreen
import com.obteria.com.vanek_core.model.provider.StartUpEntryPoint
import com.obteria.com.vanek_core.model.provider.WidgetSettings
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.recording.RecordingRepository
import com.obteria.com.vanek_core.model.recording.RecordingSpace
import com.obteria.com.vanek_core.model.rights.RightsRepository
import com.obteria.com.vanek_core.model.settings.SettingsRepository
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.UtilRepository
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.ui.widgets.BaseWidget
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers.io
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * All repositories are injected, and app is also used to resolve the captions of the synthetic
 * Logout and Exit root entries.
 */
class MenuViewModel(
    private val app: Application,
    private val rightsRepository: RightsRepository,
    internal val streamingManager: StreamingManager,
    private val providerRepository: ProviderRepository,
    private val settingsRepository: SettingsRepository,
    internal val programRepository: ProgramRepository,
    private val recordingRepository: RecordingRepository,
    private val channelDataRepository: ChannelDataRepository,
    private val utilRepository: UtilRepository,
    internal val movieRepository: MovieRepository
) : AndroidViewModel(app) {

    /**
     * Holds widget loads and also every setMenu subscription, so clearing it cancels menu posts
     * that are still pending as well as widget data.
     */
    private val widgetsCompositeDisposable = CompositeDisposable()
    /**
     * Holds subscriptions meant to last as long as the view model: provider params, widget group
     * ids, flattened menu requests and group loads. It is cleared only in onCleared.
     */
    private val compositeDisposable = CompositeDisposable()
    private val TAG = MenuViewModel::class.java.simpleName

    var menuDisposable: Disposable? = null
    var selectedMenuPosition: Int = 0
    var setMenuOnResume: Int? = null
    val menu = MutableLiveData<List<MenuItem>>()
    var historyMenuItem: MenuItem? = null
    var historyWidgetItem: BaseWidget<*>? = null

    /**
     * Entry fields are the menu item whose subItems are shown (null for the root), the item
     * focused there and the selected widget. The last entry is always the visible level.
     */
    var historyTest = mutableListOf<Triple<MenuItem?, MenuItem?, BaseWidget<*>?>>()
    val startScreenParams = MutableLiveData<StartScreen>()
    val titleString = MutableLiveData<String>()
    val logoURL = MutableLiveData<String>()

    /**
     * distinctUntilChanged in init means pushing the same group id twice in a row triggers only
     * one load.
     */
    val widgetGroupId = BehaviorSubject.create<Int>()

    val startUpEntryPoint = MutableLiveData<Pair<StartUpEntryPoint?, Int?>>()

    /**
     * Starts as a default instance until provider params supply one. getWidgetGroup reads it at
     * posting time, so bundles carry whatever settings are current then.
     */
    private var widgetSettings = WidgetSettings()

    val directNumberInputAlphaMask = MutableLiveData<String>()

    /**
     * Each pair is a TV channel and its current program, or null when no program matches that
     * channel.
     */
    var epgEntries = MutableLiveData<Resource<List<Pair<ChannelData, ProgramEntry?>>>>()

    var widgetBundles = MutableLiveData<Resource<Pair<List<WidgetBundle>, WidgetSettings?>>>()

    /**
     * Both subscriptions run for the lifetime of the view model and keep posting whenever their
     * sources emit again.
     */
    init {
        providerRepository
            .getProviderParams()
            .subscribe { providerParams ->
                providerParams.startScreen?.let { startScreen -> startScreenParams.postValue(startScreen) }

                // The start-screen logo wins. Only when it is null is the provider-level logo
                // posted, even if that one is null too.
                providerParams.startScreen?.logo?.let { logoURL.postValue(it) }
                    ?: logoURL.postValue(providerParams.logo)

                // When common is absent, the mask is still posted so observers of
                // directNumberInputAlphaMask always receive a value.
                providerParams.common?.let {
                    startUpEntryPoint.postValue(Pair(it.entryPoint, it.startUpChannelId))
                    directNumberInputAlphaMask.postValue(it.directNumberInputMask)
                } ?: directNumberInputAlphaMask.postValue("")

                // A missing widgetSettings keeps the previously stored settings rather than
                // resetting them.
                providerParams.widgetSettings?.let {
                    widgetSettings = it
                }
            }.addTo(compositeDisposable)

        widgetGroupId
            .distinctUntilChanged()
            .subscribe {
                getWidgetGroup(it)
            }.addTo(compositeDisposable)
    }

    /**
     * Returns every item of this level first and then all descendants. For example, [A(A1(A1a)),
     * B(B1)] gives [A, B, A1, A1a, B1]. setMenu only searches this result, so the order does not
     * matter there.
     */
    private fun flattenMenu(menuItems: List<MenuItem>): List<MenuItem> {
        val subItems = menuItems.flatMap {
            it.subItems?.let { flattenMenu(it) } ?: listOf()
        }

        return menuItems + subItems
    }

    /**
     * On error the callback receives an empty list instead of the error, so callers never have to
     * handle a failure path. Callbacks run on the main thread.
     */
    fun getFlattenedMenu(onResult: (List<MenuItem>) -> Unit) {
        val providerMenus =
            providerRepository
                .getProviderMenus()
                .subscribeOn(io())
                .observeOn(mainThread())

        providerMenus
            .subscribe(
                { result -> onResult(flattenWholeMenu(result)) },
                { e ->
                    Timber.e(e)
                    onResult(emptyList())
                }
            ).addTo(compositeDisposable)
    }

    /**
     * Depth-first pre-order, with each item followed directly by its descendants. For example,
     * [A(A1(A1a)), B(B1)] gives [A, A1, A1a, B, B1].
     */
    internal fun flattenWholeMenu(menu: List<MenuItem>): List<MenuItem> {
        val flattened = mutableListOf<MenuItem>()

        menu.forEach { item ->
            flattened.add(item)

            val subItems = item.subItems

            if (subItems != null && subItems.isNotEmpty()) {
                val flatSubItems = flattenWholeMenu(subItems)
                flattened.addAll(flatSubItems)
            }
        }

        return flattened
    }

    /**
     * With a menuItem, it finds that item anywhere in the tree by equality and posts its subItems.
     * Nothing is posted if the item is not found or has no subItems. With null, it posts the root
     * list plus synthetic Logout and Exit entries. postValue is used because the subscription may
     * deliver off the main thread.
     */
    fun setMenu(menuItem: MenuItem?) {
        providerRepository
            .getProviderMenus()
            .subscribe { it, e ->
                it?.let {
                    val logoutFound = containsActionType(it, ActionType.Logout)

                    // The repository list is copied so the synthetic entries are added to a local
                    // list only.
                    val mutableList = mutableListOf<MenuItem>()
                    mutableList.addAll(it)

                    if (menuItem != null) // we set submenuItem
                    {
                        flattenMenu(mutableList)
                            .find { it == menuItem }
                            ?.subItems
                            ?.let {
                                menu.postValue(it)
                            }
                    } else {
                        // containsActionType searches nested levels too, so a Logout anywhere in
                        // the tree suppresses the extra root entry.
                        if (!logoutFound) {
                            mutableList.add(
                                MenuItem(
                                    22229,
                                    ItemAction(
                                        null, null, null, null, null, null, null, null, null,
                                        actionType = ActionType.Logout.value
                                    ),
                                    null,
                                    app.getLabel(Label.txt_setting_logout_caption),
                                    widgetGroupId = null,
                                    `protected` = null,
                                    parentalLevel = null
                                )
                            )
                        }

                        // The Exit entry is appended unconditionally and always ends up last in
                        // the root list.
                        mutableList.add(
                            MenuItem(
                                33339,
                                ItemAction(
                                    null, null, null, null, null, null, null, null, null,
                                    actionType = ActionType.Finish.value
                                ),
                                null,
                                app.getLabel(Label.txt_menu_exit),
                                widgetGroupId = null,
                                `protected` = null,
                                parentalLevel = null
                            )
                        )

                        menu.postValue(mutableList)
                    }
                }
                // Errors are only logged, so the menu LiveData keeps its previous value.
                e?.let { Timber.e(e) }
            }
            .addTo(widgetsCompositeDisposable)
    }

    /**
     * An empty bundle list is posted first so the UI drops the old group's widgets before the new
     * group arrives.
     */
    fun getWidgetGroup(id: Int) {
        widgetBundles.postValue(Resource.success(Pair(emptyList(), widgetSettings)))

        val observable = providerRepository.getWidgetGroup(id).subscribeOn(io())

        observable.subscribe { it, e ->
            it?.let {
                widgetBundles.postValue(Resource.success(Pair(it, widgetSettings)))
            }

            e?.let {
                Timber.e(e)
            }
        }.addTo(compositeDisposable)
    }

    /**
     * True for both an empty stack and a single entry, because the first push (root, null menu
     * item) already creates one entry.
     */
    fun isRoot(): Boolean {
        return historyTest.size <= 1
    }

    /**
     * Resolves the id against the whole menu tree asynchronously, and only then pushes. An unknown
     * id or a failed load leaves the stack unchanged.
     */
    fun addStack(menuId: Int, focusedMenuItem: MenuItem?, selectedWidget: BaseWidget<*>? = null) {
        providerRepository.getProviderMenus().subscribe { items, e ->
            val mi = findMenuItem(menuId, items)
            Timber.e("setMenuItem, menuItem = ${mi?.name}, subitemsize = ${mi?.subItems?.size}")
            mi?.let {
                addStack(it, focusedMenuItem, selectedWidget)
            }
        }.addTo(compositeDisposable)
    }

    /**
     * Depth-first search that checks an item's own id before descending into its children,
     * returning the first match.
     */
    private fun findMenuItem(menuId: Int, menus: List<MenuItem>?): MenuItem? {
        if (menus == null) return null

        for (item in menus) {
            if (item.id == menuId) {
                return item
            } else if (item.subItems?.isNotEmpty() == true) {
                val result = findMenuItem(menuId, item.subItems)
                if (result != null) {
                    return result
                }
            }
        }

        return null
    }


    /**
     * Order matters. First the current top entry records the focus being left, so popping back can
     * restore it. Then the new menu is requested, and then the new level is pushed. The push
     * happens immediately, while the menu arrives asynchronously.
     */
    fun addStack(menuItem: MenuItem?, focusedMenuItem: MenuItem?, selectedWidget: BaseWidget<*>? = null) {
        Timber.e("addStack, historyTest.size = ${historyTest.size}, focusedMenuItem = ${focusedMenuItem?.name}, , selectedWidget = ${selectedWidget?.baseWidget?.action?.type?.name}")

        updateHistoryStack(focusedMenuItem, selectedWidget)

        setMenu(menuItem)

        historyTest.add(Triple(menuItem, focusedMenuItem, selectedWidget))
    }

    /**
     * Replaces the top triple, keeping its menu item and swapping in the focus and widget, and
     * mirrors them into historyMenuItem and historyWidgetItem. Does nothing on an empty stack.
     */
    fun updateHistoryStack(focusedMenuItem: MenuItem?, selectedWidget: BaseWidget<*>? = null) {
        if (historyTest.isNotEmpty()) {
            val last = historyTest.last()
            historyTest.removeAt(historyTest.lastIndex)

            historyTest.add(Triple(last.first, focusedMenuItem, selectedWidget))
            historyMenuItem = focusedMenuItem
            historyWidgetItem = selectedWidget

            Timber.e("rewrite stack: historyTest.size = ${historyTest.size}, menuItem = ${last.first?.name}, focusedMenuItem = ${focusedMenuItem?.name}, selectedWidget = ${selectedWidget?.baseWidget?.action?.type?.name}")
        }
    }

    /**
     * After dropping the top, the new top's saved focus is exposed through the history fields so
     * the UI can refocus the item that opened the popped level. If the stack becomes empty, no
     * menu is posted and the history fields keep their values.
     */
    fun popStack() {
        Timber.e("popStack, historyTest.size = ${historyTest.size}")

        historyTest = historyTest.dropLast(1).toMutableList()

        if (historyTest.isNotEmpty()) {
            historyTest.last().let {
                val menuItem = it.first
                historyMenuItem = it.second
                historyWidgetItem = it.third

                Timber.e("historyMenuItem = ${historyMenuItem?.name}")

                setMenu(menuItem)
            }
        }
    }

    /**
     * Re-shows the current level without changing the stack. On an empty stack it pushes the root
     * instead.
     */
    fun rebuildStack() {
        if (historyTest.isNotEmpty()) {
            val last = historyTest.last()

            historyMenuItem = last.second
            historyWidgetItem = last.third

            setMenu(last.first)
        } else {
            addStack(null, null, null)
        }
    }

    /**
     * Recursive search that matches on action type at any depth and returns at the first hit.
     */
    private fun containsActionType(
        items: List<MenuItem>,
        actionType: ActionType
    ): Boolean {
        items.forEach {
            if (it.action?.type == actionType) {
                return true
            }

            it.subItems?.let {
                if (containsActionType(it, actionType)) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * combineLatest re-emits whenever either programs or channels emit, and each emission rebuilds
     * and posts the whole list. The first program whose channel equals the channel's systemName is
     * used. Detail requests are only logged and do not change the posted list.
     */
    fun loadEpgTest() {
        epgEntries.postValue(Resource.loading())

        Observable
            .combineLatest(
                programRepository.programNow(),
                channelDataRepository.tvChannels,
                BiFunction<List<ProgramEntry>, List<ChannelData>, Pair<List<ProgramEntry>, List<ChannelData>>> { t1, t2 ->
                    Pair(
                        t1,
                        t2
                    )
                }
            )
            .subscribeOn(io())
            .subscribe(
                { pair ->
                    val list = mutableListOf<Pair<ChannelData, ProgramEntry?>>()

                    pair.second.forEach { channel ->
                        val program = pair.first.find { programEntry -> programEntry.channel == channel.systemName }

                        list.add(Pair(channel, program))
                    }

                    list.forEach { entry ->
                        entry.second?.epg?.let { epg ->
                            programRepository
                                .getProgramEntryDetails(entry.first.id, epg.id)
                                .subscribeOn(io())
                                .subscribe(
                                    { details -> Timber.e("program details for channel ${entry.first.id} = $details") },
                                    { e -> Timber.e(e) }
                                )
                        }
                    }

                    epgEntries.postValue(Resource.success(list))
                },
                { e ->
                    epgEntries.postValue(Resource.error(e))
                }
            )
            .addTo(widgetsCompositeDisposable)
    }

    /**
     * Returns a new LiveData per call. The EPG for one channel is posted whenever the program
     * source or the chosen channel changes, and the channel is picked by a timer according to the
     * widget's channel type.
     */
    fun loadEpgWidget(widget: Widget): MutableLiveData<Resource<Pair<ProgramEntry.Epg, ChannelData>>> {
        Timber.e("loadEpgWidget")

        val data = MutableLiveData<Resource<Pair<ProgramEntry.Epg, ChannelData>>>()

        data.postValue(Resource.loading())

        // Active follows the player's current mode, Radio forces radio, and any other source,
        // including null, means TV.
        val isTv = when (widget.channelSource) {
            EEpgWidgetChannelSource.Active -> !streamingManager.isRadio
            EEpgWidgetChannelSource.Radio -> false
            else -> true
        }

        // The Time type requires widget.time to be set. Any other or null time type falls back to
        // the current TV programs.
        val epgSubject = when (widget.timeType) {
            EEpgWidgetTime.Now -> {
                if (isTv) programRepository.programNowAlt() else programRepository.programNowRadio()
            }
            EEpgWidgetTime.Next -> {
                if (isTv) programRepository.getProgramNext() else programRepository.getProgramRadioNext()
            }
            EEpgWidgetTime.Time -> {
                programRepository.getProgramForDateObservable(widget.time!!.toDate(), !isTv)
            }
            else -> programRepository.programNowAlt()
        }

        val test = BehaviorSubject.createDefault(Observable.just(listOf<ProgramEntry>()))

        val channels = if (isTv) channelDataRepository.tvChannels else channelDataRepository.radioChannels

        val channelSubject = BehaviorSubject.create<List<ChannelData>>()

        // Fixed-channel types use 0 so the timer falls back to the slow refresh. All other types
        // cycle with channelCycleInterval.
        val time = when (widget.channelType) {
            EEpgWidgetChannelType.CurrentChannel,
            EEpgWidgetChannelType.FirstChannel,
            EEpgWidgetChannelType.SpecificChannel -> 0
            else -> widget.channelCycleInterval
        }

        // a positive cycle interval is given in seconds, otherwise the list refreshes every 30 minutes
        val timeUnit = if (time != null && time > 0) {
            TimeUnit.SECONDS
        } else {
            TimeUnit.MINUTES
        }

        // For example, an interval of 10 ticks every 10 seconds, while 0 or null ticks every 30
        // minutes.
        val timeSeconds = if (time == null || time == 0) {
            30
        } else {
            time
        }

        // The first tick fires at once. The channel list is read fresh on each tick, so ticks
        // before channels load emit nothing. With 3 channels, ticks 0, 1, 2 and 3 pick indices 0,
        // 1, 2 and 0.
        Observable.interval(
            0,
            timeSeconds.toLong(),
            timeUnit
        ).subscribe { tick ->
            val channelList = channels.value.orEmpty()

            val channel = when (widget.channelType) {
                EEpgWidgetChannelType.SpecificChannel -> channelList.find { it.id == widget.action?.channelId }
                EEpgWidgetChannelType.FirstChannel -> channelList.firstOrNull()
                else -> if (channelList.isEmpty()) null else channelList[(tick % channelList.size).toInt()]
            }

            // Only found channels are emitted. The distinctUntilChanged below stops a fixed
            // channel from re-triggering on every tick.
            channel?.let { channelSubject.onNext(listOf(it)) }
        }.addTo(widgetsCompositeDisposable)

        // Nothing is posted until both sources have emitted. If no program with an EPG matches the
        // channel, data stays in loading state.
        Observables.combineLatest(epgSubject, channelSubject.distinctUntilChanged())
            .subscribeOn(io())
            .subscribe(
                { (programs, channelList) ->
                    channelList.firstOrNull()?.let { channel ->
                        programs.find { it.channel == channel.systemName }?.epg?.let { epg ->
                            data.postValue(Resource.success(Pair(epg, channel)))
                        }
                    }
                },
                { e -> data.postValue(Resource.error(e)) }
            ).addTo(widgetsCompositeDisposable)

        return data
    }

    /**
     * Posts success with the space or error with the throwable once the single load finishes.
     */
    fun loadPvrSpaceWidget(): MutableLiveData<Resource<RecordingSpace>> {
        val data = MutableLiveData<Resource<RecordingSpace>>()
        data.postValue(Resource.loading())

        recordingRepository
            .loadRecordingSpace()
            .subscribeOn(io())
            .subscribe { space, e ->
                space?.let { data.postValue(Resource.success(it)) }
                e?.let { data.postValue(Resource.error(it)) }
            }
            .addTo(widgetsCompositeDisposable)

        return data
    }

    /**
     * The pvr type value must parse as an Int. Otherwise no request is made and data stays in
     * loading state.
     */
    fun loadPvrWidget(widget: Widget): MutableLiveData<Resource<List<Recording>>> {
        val data = MutableLiveData<Resource<List<Recording>>>()
        data.postValue(Resource.loading())

        Timber.e("loadRecordingsForWidget = widget.pvrType?.value = ${widget.pvrType?.value}")
        widget.pvrType?.value?.toIntOrNull()?.let {
            Timber.e("loadRecordingsForWidget = type = $it");
            recordingRepository
                .loadRecordingsForWidget(it)
                .subscribeOn(io())
                .subscribe { recordings, e ->
                    recordings?.let { data.postValue(Resource.success(it)) }
                    e?.let { data.postValue(Resource.error(it)) }
                }
                .addTo(widgetsCompositeDisposable)
        }

        return data
    }

    /**
     * Synchronous lookup in the already loaded channels. Returns the first channel whose id equals
     * the widget action's channelId, or null when channels are not loaded, no channelId is set, or
     * nothing matches.
     */
    fun loadOpenChannelPictureWidget(widget: Widget): ChannelData? {
        channelDataRepository
            .allChannels
            .value
            ?.let { allList ->
                allList.forEach { channel ->
                    widget.action?.channelId?.let {
                        if (it == channel.id) {
                            return channel
                        }
                    }
                }

                return null
            }

        return null
    }

    /**
     * Reads the parental level first and hands it to a MenuViewModelLoadVodBannerWidget built with
     * this widget, this view model and the returned LiveData.
     */
    fun loadVodBannerWidget(widget: Widget): MutableLiveData<Resource<List<Movie>>> {
        val data = MutableLiveData<Resource<List<Movie>>>()
        data.postValue(Resource.loading())

        getCurrentFsk(MenuViewModelLoadVodBannerWidget(widget, this, data))

        return data
    }

    /**
     * If any channel has a number, the input must equal one exactly as a string. Otherwise it is
     * treated as a position.
     */
    fun checkIfNumberInputIsValid(number: String): Boolean {
        val list = channelDataRepository.tvChannels.value

        if (list != null && list.any { it.number != null }) {
            val entry = list.find { number == it.number }

            return entry != null
        } else {
            // without channel numbers the input is treated as a 1-based position in the channel list
            val index = number.toIntOrNull() ?: return false
            // When channels are not loaded, the size falls back to -1, so positive inputs are
            // rejected. For example, "3" with 5 unnumbered channels is accepted.
            return (index <= (channelDataRepository.tvChannels.value?.size ?: -1))
        }
    }

    /**
     * Only resets the state and posts no menu. A following rebuildStack or addStack is what shows
     * the root again.
     */
    fun setStackToRoot() {
        historyTest.clear()
        historyMenuItem = null
        historyWidgetItem = null
    }

    /**
     * Both composites are cleared so no subscription posts after the view model is gone.
     */
    override fun onCleared() {
        super.onCleared()
        widgetsCompositeDisposable.clear()
        compositeDisposable.clear()
    }

    /**
     * Also cancels pending setMenu deliveries, since they share this composite.
     */
    fun stopLoadingWidgets() {
        widgetsCompositeDisposable.clear()
    }

    fun logLifecycleToBackend(event: String) {
        utilRepository.addEventToLogList(event)
    }

    /**
     * The returned Disposable is not tracked here, so the caller owns it. Both the success and
     * error wrappers are built around the same onResult, and they run on the main thread.
     */
    fun getCurrentFsk(onResult: (Int) -> Unit): Disposable {
        return settingsRepository
            .getParentalControl()
            .subscribeOn(io())
            .observeOn(mainThread())
            .subscribe(GetCurrentFskOnResult(onResult), GetCurrentFskOnError(onResult))
    }
}
