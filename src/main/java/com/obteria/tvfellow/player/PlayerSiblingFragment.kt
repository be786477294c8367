/*
 * Shows a tabbed pager under the player and rebuilds its pages to match whatever is currently
 * streaming. In onActivityCreated the fragment gets the activity-scoped PlayerSiblingViewModel and
 * zips the streaming manager's current and previous content into pairs on the main thread. For
 * each pair it posts channel and program data to the view model, refills the pages list with
 * PlayerPagerTypes, and usually attaches a new PlayerPagerAdapter. The adapter turns each page
 * type into a child fragment and a tab title. The subscription is held in streamContentDisposable
 * and disposed when the view or the fragment is destroyed.
 */
package com.obteria.tvfellow.player

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.obteria.com.vanek_core.model.streaming.StreamingContentType
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRadio
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRecording
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeVodEpisode
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.com.vanek_core.viewmodel.mobile.PlayerSiblingViewModel
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.adapter.ListAdapter
import com.obteria.tvfellow.databinding.PlayerSiblingFragmentAltBinding
import com.obteria.tvfellow.programoverview.ProgramEntryView
import com.obteria.tvfellow.recording.PlayerRecordingListFragment
import com.obteria.tvfellow.utils.BaseFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference
import javax.inject.Inject
import timber.log.Timber

class PlayerSiblingFragment : BaseFragment() {

    // Shared through the activity scope
    private lateinit var playerSiblingViewModel: PlayerSiblingViewModel

    /**
     * Assigned in onActivityCreated and disposed in both onDestroyView and onDestroy.
     */
    private lateinit var streamContentDisposable: Disposable

    /**
     * Filled by the injection in onCreate and used in onActivityCreated as the factory for the
     * view model.
     */
    @Inject
    lateinit var programViewModelFactory: MobileViewModelFactory

    var adapter: ListAdapter<ProgramEntryView>? = null

    val onProgramSelectionItemClicked: PublishSubject<Int> = PublishSubject.create()

    /**
     * Page types in pager order, so index equals pager position. The adapter reads this same list,
     * not a copy, so clearing or adding here changes the adapter's count.
     */
    private val pages = mutableListOf<PlayerPagerTypes>()
    /**
     * Parent id of a series recording, or -1 when the recording is not part of a series; passed to
     * the adapter for the series-recordings page.
     */
    private var jobId: Int = -1

    // Binding
    private lateinit var binding: PlayerSiblingFragmentAltBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection has to happen before onActivityCreated reads programViewModelFactory.
        MobileApplication.graph.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.player_sibling_fragment_alt, container, false
        )

        // Ties the tabs to the pager, so tab count and titles follow the adapter's getCount and
        // getPageTitle.
        binding.tabLayout.setupWithViewPager(binding.viewpager)
        binding.tabLayout.setSelectedTabIndicatorColor(Color.WHITE)
        binding.tabLayout.setTabTextColors(Color.WHITE, Color.WHITE)
        binding.tabLayout.setBackgroundColor(Color.TRANSPARENT)

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to the activity, so sibling fragments get the same instance and see the posted
        // channel and program.
        playerSiblingViewModel = ViewModelProviders
            .of(requireActivity(), programViewModelFactory)
            .get(PlayerSiblingViewModel::class.java)

        binding.lifecycleOwner = this

        // Every channel value, the first one included, only resets the background; the value
        // itself is ignored.
        playerSiblingViewModel.channel.observe(viewLifecycleOwner, Observer { _ ->
            binding.coordinatorRootLayout.setBackgroundColor(Color.TRANSPARENT)
        })

        // zip pairs the nth emission of each subject, so a pair appears only after both have
        // emitted. If the current subject emits twice before the old one emits, the second value
        // waits for the old subject's second value. Switching to the main thread is needed because
        // the subscriber changes views.
        val observable = Observable.zip(
            streamingManager.streamContentSubject,
            streamingManager.streamContentSubjectOldValue,
            BiFunction { t1: StreamingContentType, t2: StreamingContentType -> Pair(t1, t2) })
            .observeOn(AndroidSchedulers.mainThread())

        streamContentDisposable = observable
            .subscribe { (content, oldContent) ->

                if (content is StreamingContentTypeTv) {
                    playerSiblingViewModel.channel.postValue(content.channel)
                    playerSiblingViewModel.programEntry.postValue(content.program)
                    playerSiblingViewModel.findChannelSorter(content.channel.id)
                    val adapterCount = binding.viewpager.adapter?.count

                    Timber.e("adapter.count = ${adapterCount}, pages = ${pages.size}")

                    // Switching between TV channels keeps the already filled pages
                    if (oldContent !is StreamingContentTypeTv || (binding.viewpager.adapter?.count ?: 0) == 0) {
                        pages.clear()
                        pages.add(0, PlayerPagerTypes.PROGRAMS_OF_CHANNELS)
                        pages.add(1, PlayerPagerTypes.CHANNELS)
                        binding.viewpager.adapter =
                            PlayerPagerAdapter(childFragmentManager, pages, requireContext())
                    }
                } else if (content is StreamingContentTypeRadio) {
                    playerSiblingViewModel.channel.postValue(content.channel)
                    playerSiblingViewModel.programEntry.postValue(content.program)
                    // Unlike the TV branch, this call passes an extra false argument.
                    playerSiblingViewModel.findChannelSorter(content.channel.id, false)

                    // Radio gets a single channel-list page, rebuilt on every radio emission.
                    pages.clear()
                    pages.add(PlayerPagerTypes.CHANNELS)
                    binding.viewpager.adapter =
                        PlayerPagerAdapter(childFragmentManager, pages, requireContext())
                } else if (content is StreamingContentTypeRecording) {
                    // A recording without a channel leaves the channel LiveData at its previous
                    // value.
                    content.recording.channel?.let {
                        playerSiblingViewModel.channel.postValue(it)
                    }
                    playerSiblingViewModel.programEntry.postValue(content.recording)

                    pages.clear()
                    jobId =
                        if (content.recording.isPartOfSeriesRecording) content.recording.parentId else -1
                    // Series recordings get the series page, and the adapter receives the parent
                    // id through jobId.
                    pages.add(
                        if (content.recording.isPartOfSeriesRecording) PlayerPagerTypes.SERIES_RECORDINGS else PlayerPagerTypes.RECORDINGS
                    )
                    binding.viewpager.adapter =
                        PlayerPagerAdapter(childFragmentManager, pages, requireContext(), jobId)
                } else if (content is StreamingContentTypeVodEpisode) {
                    // VOD episodes post nothing to the view model. Content of any other type
                    // leaves both pages and adapter unchanged.
                    pages.clear()
                    pages.add(PlayerPagerTypes.EPISODES)
                    binding.viewpager.adapter =
                        PlayerPagerAdapter(childFragmentManager, pages, requireContext())
                }
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing here stops the subscriber from touching the binding after the view is gone.
        streamContentDisposable.dispose()
    }

    override fun onDestroy() {
        super.onDestroy()
        streamContentDisposable.dispose()
    }

    /**
     * Rebuilt whenever the page set changes, so its fragment cache starts empty each time.
     */
    private class PlayerPagerAdapter(
        fm: FragmentManager,
        pages: List<PlayerPagerTypes>,
        cont: Context,
        jobId: Int = -1
    ) : FragmentStatePagerAdapter(fm) {

        /**
         * Caches fragments by position, so repeated getItem calls for one position return the same
         * instance within this adapter.
         */
        val fragments = SparseArray<Fragment>()
        var pages = WeakReference(pages)
        private val context = WeakReference(cont)
        private val jobIdValue: Int? = jobId
        /**
         * getItem uses -1 when this reference no longer holds a value.
         */
        val jobId = WeakReference<Int>(jobIdValue)

        /**
         * Example: with pages [PROGRAMS_OF_CHANNELS, CHANNELS], position 1 creates a
         * CurrentProgramFragment and caches it at key 1.
         */
        override fun getItem(position: Int): Fragment {
            var fragment: Fragment? = fragments.get(position, null)
            if (fragment == null) {
                when (pages.get()?.get(position)) {
                    PlayerPagerTypes.CHANNELS -> fragment = CurrentProgramFragment()
                    PlayerPagerTypes.PROGRAMS_OF_CHANNELS -> fragment = ProgramsOfChannelFragment()
                    PlayerPagerTypes.RECORDINGS -> fragment =
                        PlayerRecordingListFragment.newInstance(PlayerRecordingListFragment.Companion.TYPE.SINGLE)
                    // Uses TYPE.SINGLE like the plain recordings page, but adds the series parent
                    // id.
                    PlayerPagerTypes.SERIES_RECORDINGS -> fragment =
                        PlayerRecordingListFragment.newInstance(
                            PlayerRecordingListFragment.Companion.TYPE.SINGLE,
                            jobId.get() ?: -1
                        )
                    PlayerPagerTypes.EPISODES -> fragment = PlayerVodEpisodeFragment()
                    else -> {}
                }
                fragments.put(position, fragment)
            }
            return fragment!!
        }

        /**
         * Titles are resolved through the context's resources. If the context reference is empty,
         * the title is null.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return when (pages.get()?.get(position)) {
                PlayerPagerTypes.CHANNELS -> context.get()?.resources?.getLabel(Label.txt_streaming_channels)
                PlayerPagerTypes.PROGRAMS_OF_CHANNELS -> context.get()?.resources?.getLabel(Label.txt_button_streaming_programme_v2)
                PlayerPagerTypes.RECORDINGS -> context.get()?.resources?.getLabel(Label.txt_menu_recordings)
                PlayerPagerTypes.SERIES_RECORDINGS -> context.get()?.resources?.getLabel(Label.txt_menu_series_recordings)
                PlayerPagerTypes.EPISODES -> context.get()?.resources?.getLabel(Label.txt_episode_overview)
                else -> ""
            }
        }

        override fun getCount(): Int {
            // Returns 0 once the pages reference is empty, which leaves the pager with no tabs.
            return pages.get()?.size ?: 0
        }
    }

    /**
     * Declaration order does not decide tab order; the pages list built in the subscriber does.
     */
    enum class PlayerPagerTypes {
        CHANNELS,
        PROGRAMS_OF_CHANNELS,
        RECORDINGS,
        SERIES_RECORDINGS,
        EPISODES
    }


}
