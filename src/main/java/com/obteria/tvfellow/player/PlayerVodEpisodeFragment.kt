/*
 * Lists the episodes of the series now playing in the player, grouped under one header per season
 * and topped by a series-title header. onCreate injects the view model factory, onCreateView
 * inflates the binding and the status overlay, and onActivityCreated wires the rest. Each
 * VodEpisode emission from the streaming manager's content subject starts a load of that episode's
 * series. The loaded episodes reach allEpisodes, and the observer rebuilds the adapter through
 * successfulDataCallback. Tapping an episode row requests its stream.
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
import androidx.recyclerview.widget.RecyclerView
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.movie.Episode
import com.obteria.com.vanek_core.model.rights.DeviceType
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodEpisode
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.com.vanek_core.viewmodel.mobile.VodSeriesDetailViewModel
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.adapter.HeaderItem
import com.obteria.tvfellow.adapter.ListAdapter
import com.obteria.tvfellow.databinding.ProgramListPageFragmentBinding
import com.obteria.tvfellow.programoverview.ProgramEntryView
import com.obteria.tvfellow.utils.BaseFragment
import com.obteria.tvfellow.utils.ProgressLayout
import eu.davidea.flexibleadapter.FlexibleAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import timber.log.Timber
import javax.inject.Inject

class PlayerVodEpisodeFragment : BaseFragment(), FlexibleAdapter.OnItemClickListener {
    lateinit var vodSeriesDetailViewModel: VodSeriesDetailViewModel

    @Inject
    lateinit var viewModelFactory: MobileViewModelFactory
    var epiosdeViewList: RecyclerView? = null
    var adapter: ListAdapter<ProgramEntryView>? = null
    /**
     * State handed to the progress overlay in onCreateView; nothing in this class posts to it.
     */
    private var statusResource = MutableLiveData<Resource<*>>()
    lateinit var binding: ProgramListPageFragmentBinding

    /**
     * Kept apart from compositeDisposable so that each onActivityCreated can drop its own earlier
     * subscription.
     */
    private var streamDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before onActivityCreated, which reads viewModelFactory.
        MobileApplication.graph.inject(this)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        Timber.e("oncreateView")
        binding = DataBindingUtil.inflate(
            inflater, R.layout.program_list_page_fragment, container, false
        )

        // Ties the binding to the view's lifecycle, so its observers stop when the view is
        // destroyed even if the fragment lives on.
        binding.lifecycleOwner = viewLifecycleOwner
        epiosdeViewList = binding.programListRecyclerView
        binding.statusOverlay.setContent {
            ProgressLayout(
                resourceState = statusResource, fragment = this,
                usePlayerColors = true, mainViewModel, checkForInternetConnectionWithoutResourceState = false
            )
        }

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        vodSeriesDetailViewModel = ViewModelProvider(
            this,
            viewModelFactory
        ).get(VodSeriesDetailViewModel::class.java)
        // Observed with viewLifecycleOwner, so a recreated view gets a new observation and the old
        // one is removed.
        vodSeriesDetailViewModel.allEpisodes.observe(viewLifecycleOwner, observer)
        // Prevents stacked subscriptions when onActivityCreated runs again for a new view.
        streamDisposable?.dispose()
        streamDisposable =
            streamingManager.streamContentSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe { streamingContentType ->

                    if (streamingContentType is StreamingContentTypeVodEpisode) {
                        // Loads by the episode's seriesId, not the episode id; both callbacks are
                        // empty, so results only arrive through allEpisodes.
                        vodSeriesDetailViewModel.loadSeriesWithAllEpisodes(
                            movieId = streamingContentType.episode.seriesId,
                            onSuccess = {}) {

                        }.addTo(compositeDisposable)

                        Timber.e("streamingManager.StreamContentSubject emitted a value with VodEpisode " + streamingContentType.episode.title)
                    }

                }


        // The adapter is created after the subscriptions, and successfulDataCallback reaches it
        // only through ?. calls, which do nothing while it is still null.
        adapter = ListAdapter(null, context)
        epiosdeViewList?.apply {
            val dividerItemDecoration = DividerItemDecoration(context, LinearLayoutManager.VERTICAL)
            dividerItemDecoration.setDrawable(resources.getDrawable(R.drawable.separator, null))
            addItemDecoration(dividerItemDecoration)
            layoutManager = LinearLayoutManager(context)
            adapter = this@PlayerVodEpisodeFragment.adapter
            itemAnimator = null // disable item animations
        }
    }

    /**
     * Rebuilds the whole list each time: clears headers, footers and items first, so an empty
     * result leaves an empty list.
     */
    private fun successfulDataCallback(data: List<Episode>) {
        adapter?.removeAllScrollableHeaders()
        adapter?.removeAllScrollableFooters()
        adapter?.clear()
        // Also guards data.first() below, which would throw on an empty list.
        if (data.isEmpty()) return
        val newEpisodeItems = mutableListOf<VodEpisodeEntryView>()
        var currentHeader: HeaderItem? = null

        data.forEach { episode ->
            // add new header if season changed
            val newHeader = HeaderItem(
                id = "H" + episode.seasonNumber, title = getLabel(Label.txt_season) + " " +
                        episode.seasonNumber, layoutResource = R.layout.header_title_item, false, 0, -1,
                backgroundDrawable = requireActivity().getDrawable(R.drawable.player_program_header_background)
            )
            // Consecutive episodes with the same season share one header instance; seasons 1,1,2
            // give headers "H1" and "H2" with the first two rows under "H1".
            if (currentHeader?.id != newHeader.id) {
                currentHeader = newHeader
            }
            // Each row gets the subject's current value when the list is built, not a live
            // reference.
            newEpisodeItems.add(
                VodEpisodeEntryView(
                    episode = episode, deviceType = DeviceType.MobileOtt,
                    header = currentHeader,
                    currentContent = streamingManager.streamContentSubject.value
                )
            )
        }

        // Id "H" cannot collide with the season ids "H1", "H2"…; the title comes from the first
        // episode only.
        val mainHeader: HeaderItem = data.first().run {
            HeaderItem(
                id = "H", title = this.seriesTitle, layoutResource = R.layout.header_title_item, false, 0, -1,
                backgroundDrawable = requireActivity().getDrawable(R.drawable.player_program_header_background)
            )

        }


        // Items go in at position 0 and the series header is added as a scrollable header above
        // them.
        adapter?.addItems(0, newEpisodeItems.toList())
        adapter?.addScrollableHeader(mainHeader)
        // Called on every rebuild, so the same listener is registered again each time data
        // arrives.
        adapter?.addListener(this@PlayerVodEpisodeFragment)
        adapter?.setUnlinkAllItemsOnRemoveHeaders(true)
            ?.setDisplayHeadersAtStartUp(true)?.setStickyHeaders(true)?.setDisplayHeadersAtStartUp(
                true
            )
            ?.showAllHeaders()

    }

    private val observer = Observer<List<Episode>> { response ->
        successfulDataCallback(response)
    }

    /**
     * The item is type-checked before the cast; other rows, such as headers, are ignored.
     */
    override fun onItemClick(view: View?, position: Int): Boolean {
        when (adapter?.getItem(position)) {
            is VodEpisodeEntryView -> {
                (adapter?.getItem(position) as VodEpisodeEntryView).episode?.let {
                    requestEpisodeStream(it, false)
                }
            }
        }

        // Always returns false, leaving the row's activated state unchanged.
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // The stream subscription outlives the view and is released only when the fragment itself
        // is destroyed.
        streamDisposable?.dispose()
    }

}
