/*
 * Shows what is on air now on each channel next to the player and lets the user switch stream by
 * tapping a row. Loads go through the activity-scoped ProgramViewModel: loadData picks the radio
 * or the TV loader, and the matching LiveData observer rebuilds the adapter rows and scrolls to
 * the playing channel. A load starts when the view is created, on swipe-to-refresh, on try-again,
 * and every 60 seconds while the fragment is resumed. The TV result is also copied into
 * statusResource, which is handed to the ProgressLayout overlay as its resource state.
 */
package com.obteria.tvfellow.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.rights.DeviceType
import com.obteria.com.vanek_core.model.streaming.StreamingContentType
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRadio
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv
import com.obteria.com.vanek_core.viewmodel.all.ProgramViewModel
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.adapter.ListAdapter
import com.obteria.tvfellow.databinding.CurrentProgramFragmentBinding
import com.obteria.tvfellow.utils.BaseFragment
import com.obteria.tvfellow.utils.ProgressLayout
import eu.davidea.flexibleadapter.FlexibleAdapter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Also acts as the adapter's item click listener and registers itself through addListener after
 * each list update.
 */
class CurrentProgramFragment : BaseFragment(), FlexibleAdapter.OnItemClickListener {

    private val TAG = javaClass.name
    @Inject
    lateinit var viewModelFactory: MobileViewModelFactory
    var adapter: ListAdapter<PlayerProgramEntryView>? = null
    private lateinit var binding: CurrentProgramFragmentBinding

    private var originalList:MutableList<PlayerProgramEntryView>?=null

    private var updateProgramDisposable : Disposable? = null
    /**
     * Emits first after 60 seconds and then every 60 seconds. Nothing runs until subscribed, and
     * each subscription starts its own countdown.
     */
    private val timer = Observable.interval(60, 60, TimeUnit.SECONDS)

    /**
     * Only the TV observer writes here, so radio responses never reach the overlay.
     */
    private val statusResource = MutableLiveData<Resource<*>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onActivityCreated reads viewModelFactory, or the lateinit access throws.
        MobileApplication.graph.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.current_program_fragment, container, false)
        with(binding.statusOverlay) {
            // The overlay gets statusResource, so every TV response, successful or not, is passed
            // on to it.
            setContent {
                ProgressLayout(
                    resourceState = statusResource,
                    fragment = this@CurrentProgramFragment,
                    usePlayerColors = true,
                    mainViewModel = mainViewModel,
                    checkForInternetConnectionWithoutResourceState = false
                )
            }
        }
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Starts with no items. Rows arrive only through updateDataSet in the two success
        // callbacks.
        adapter = ListAdapter<PlayerProgramEntryView>(null, context)

        val decoration = DividerItemDecoration(
            context,
            DividerItemDecoration.VERTICAL
        )
        decoration.setDrawable(
            resources.getDrawable(
                R.drawable.separator,
                null
            )
        )
        binding.programListRecyclerView.addItemDecoration(decoration)
        binding.programListRecyclerView.also { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(context)
        }
        binding.programListRecyclerView.adapter = adapter
        // With no item animator, rows replaced by each reload show up without change animations.
        binding.programListRecyclerView.itemAnimator = null


        // A pull forces the reload. Whichever observer receives the result turns the spinner off.
        binding.swipeRefreshLayout.setOnRefreshListener {
            loadData(true)
        }

        // Scoped to the activity, so this instance and its LiveData are shared with other
        // fragments of that activity and outlive this fragment's view.
        programViewModel = ViewModelProvider(requireActivity(), viewModelFactory)[ProgramViewModel::class.java]

        programViewModel.currentRadioProgramEntries.observe(viewLifecycleOwner, Observer { response ->
            if (response?.status == Resource.Status.SUCCESS) {
                // On a non-success radio response the list is left as it was, and only the spinner
                // is reset.
                successfulDataCallbackRadio(response.data!!)
            }
            binding.swipeRefreshLayout.isRefreshing = false
        })

        programViewModel.currentProgramEntries.observe(viewLifecycleOwner, Observer { response ->
            statusResource.value = response

            if (response?.status == Resource.Status.SUCCESS) {
                response.data?.let { programEntries ->
                    successfulDataCallback(programEntries)
                }
            }
            else {
                // Any non-success TV response, a null one included, empties the list rather than
                // keeping old rows.
                adapter?.clear()
            }
            binding.swipeRefreshLayout.isRefreshing = false
        })

        // The first load is never forced.
        loadData(false)
    }

    /**
     * Builds one row per channel and program pair, and the program may be null. All rows share the
     * playing content type, and the device type falls back to MobileOtt when the main view model
     * has none.
     */
    private fun successfulDataCallbackRadio(data: Pair<StreamingContentType, List<Pair<ChannelData, ProgramEntry?>>>) {

        adapter?.clear()
        val programViewEntries =
            data.second.map { p ->
                PlayerProgramEntryView(
                    p.second,
                    p.first,
                    mainViewModel.emissionDeviceType.value ?: DeviceType.MobileOtt,
                    data.first)
            }

        programViewEntries.let { newProgramEntries ->
            originalList = newProgramEntries.toMutableList()
            adapter?.updateDataSet(newProgramEntries, false)
            adapter?.addListener(this)
        }
        binding.swipeRefreshLayout.isEnabled = true

        // Scroll to the radio channel that is currently playing
        var goto = -1
        // Example: five channels where the playing radio channel's id equals the one at index 2,
        // so goto becomes 2 and row 2 is scrolled into view. If nothing matches, or the content is
        // not radio, goto stays -1 and no scroll happens. A later match overwrites an earlier one.
        data.second.forEachIndexed { index, p ->
            if ((data.first as? StreamingContentTypeRadio)?.channel?.id == p.first.id)
                goto = index
        }

        if(goto > -1)
            adapter?.recyclerView?.scrollToPosition(goto)
    }

    private fun successfulDataCallback(data: Pair<StreamingContentType, List<Pair<ChannelData, ProgramEntry?>>>) {

        adapter?.clear()
        val programViewEntries =
            data.second.map { p ->
                PlayerProgramEntryView(
                    p.second,
                    p.first,
                    mainViewModel.emissionDeviceType.value ?: DeviceType.MobileOtt,
                    data.first)
            }

        programViewEntries.let { newProgramEntries ->
            originalList = newProgramEntries.toMutableList()
            adapter?.updateDataSet(newProgramEntries, false)
            adapter?.addListener(this)
        }
        binding.swipeRefreshLayout.isEnabled = true

        // Scroll to the TV channel that is currently playing
        var goto = -1
        // The effect of this condition is that a row matches only when both id and internalId
        // equal those of the playing TV channel. A row with the same id but another internalId is
        // not chosen.
        data.second.forEachIndexed { index, p ->
            if(
                (data.first as? StreamingContentTypeTv)?.channel?.id == p.first.id &&
                        ((data.first as? StreamingContentTypeTv)?.channel?.internalId == p.first.internalId ||
                                (data.first as? StreamingContentTypeTv)?.channel?.id == p.first.id && (data.first as? StreamingContentTypeTv)?.channel?.internalId == p.first.internalId))
                goto = index
        }

        if(goto > -1)
            adapter?.recyclerView?.scrollToPosition(goto)
    }

    /**
     * A tap on the program already playing is ignored: same EPG start date, same channel id, and a
     * matching internal id (a row without one matches any). Every path returns false.
     */
    override fun onItemClick(view: View?, position: Int): Boolean {
        val value = adapter?.getItem(position)
        (value as? PlayerProgramEntryView)?.let { playerProgramEntryView ->

            // Entries without an internal id match any internal id of the playing channel
            val sameInternalId = if (playerProgramEntryView.channel?.internalId == null) true
                else playerViewModel.channel.value?.internalId == playerProgramEntryView.channel?.internalId

            // Ignore taps on the program that is already playing
            if(playerViewModel.program.value?.startDate == playerProgramEntryView.entry?.epg?.startDate &&
                playerViewModel.channel.value?.id == playerProgramEntryView.channel?.id &&
                sameInternalId) return false

            val channel: ChannelData? = playerProgramEntryView.channel
            // streaming must be exactly true. When it is false or null, both the stream request
            // and the parent notification are skipped. When it is true, the parent is notified
            // with 0 only if it is a PlayerSiblingFragment.
            channel?.takeIf { playerProgramEntryView.channel?.streaming == true }?.let { _ ->
                requestChannelStream(channel = playerProgramEntryView.channel!!, program = playerProgramEntryView.entry?.epg)
                (parentFragment as? PlayerSiblingFragment)?.onProgramSelectionItemClicked?.onNext(0)
            }
        }

        return false
    }

    override fun onTryAgainClicked(view: View?) {
        super.onTryAgainClicked(view)
        // Retrying does a plain, unforced load.
        loadData(false)
    }

    override fun onResume() {
        super.onResume()
        // observeOn moves each tick to the main thread, so loadData and the LiveData updates it
        // causes run on the UI thread. A new subscription is made on every resume.
        updateProgramDisposable = timer.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
            loadData(false)
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the periodic reloads while paused, so only one timer subscription is ever live.
        // The next onResume starts the 60-second wait again from zero.
        updateProgramDisposable?.dispose()
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.clear()
    }

    private fun loadData(isSwipeToRefresh: Boolean) {
        // isRadio is read on every call, so each timer tick follows whichever kind of stream is
        // current.
        val isRadio = streamingManager.isRadio
        if (isRadio) {
            // Results from this call arrive through currentRadioProgramEntries, and the TV call's
            // results arrive through currentProgramEntries.
            programViewModel.loadCurrentRadioPlayerProgram(isSwipeToRefresh)
        }
        else {
            programViewModel.loadCurrentPlayerProgram(
                forceChannelReload = isSwipeToRefresh
            )
        }
    }
}
