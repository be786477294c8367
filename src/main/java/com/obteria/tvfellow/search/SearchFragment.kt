/*
 * Shows a search screen where typed text becomes a query that the search view model runs, and the
 * results appear as program cards in a grid under one sticky results header. While the field is
 * empty, or when it gains focus, the grid instead lists past searches, plus a footer that clears
 * them all. The text watcher and the query observer feed each other: text changes post the query,
 * and the observer either copies a differing query back into the field or starts the search once
 * the field and the query agree. Clicking a result opens its detail screen through the
 * activity-scoped shared program view model, and clicking a history entry repeats that search.
 */
package com.obteria.tvfellow.search

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obteria.com.vanek_core.infrastructure.SearchService
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.rights.DeviceType
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.Util
import com.obteria.com.vanek_core.viewmodel.all.SharedProgramViewModel
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.com.vanek_core.viewmodel.mobile.BottomContextViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.SearchViewModel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.adapter.HeaderItem
import com.obteria.tvfellow.adapter.ListAdapter
import com.obteria.tvfellow.databinding.SearchFragmentBinding
import com.obteria.tvfellow.programoverview.ProgramDetailFragment
import com.obteria.tvfellow.programoverview.ProgramEntryView
import com.obteria.tvfellow.ui_extension.focusAndShowKeyboard
import com.obteria.tvfellow.utils.BaseFragment
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import javax.inject.Inject
import timber.log.Timber

/**
 * Registers itself with the list adapter to receive clicks and long clicks for program cards,
 * history entries and the history footer.
 */
class SearchFragment : BaseFragment(), FlexibleAdapter.OnItemClickListener,
    FlexibleAdapter.OnItemLongClickListener {


    /**
     * Builds the activity-scoped shared program view model, so the detail fragment opened from a
     * result can read the selected program.
     */
    @Inject
    lateinit var programViewModelFactory: MobileViewModelFactory
    var listAdapter: ListAdapter<AbstractFlexibleItem<*>>? = null

    @Inject
    lateinit var viewModelFactory: MobileViewModelFactory
    /**
     * Scoped to this fragment and assigned in onActivityCreated, so its query and results live
     * only as long as this screen.
     */
    private lateinit var searchViewModel: SearchViewModel
    private lateinit var binding: SearchFragmentBinding

    /**
     * Rebuilt from scratch on each successful history update and passed to the adapter as a whole.
     */
    private val searchHistoryItems = ArrayList<SearchHistoryItemView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs here so both factories are set before onActivityCreated uses them.
        MobileApplication.graph.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.search_fragment, container, false)
        binding.editTextSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Runs after onTextChanged for the same edit. postValue delivers on the main
                // thread, and values posted before delivery are merged, so the observer may see
                // only this later pair.
                searchViewModel.searchQuery.postValue(Pair(s.toString(), false))
                // An empty field shows the search history in place of results and hides the clear
                // button.
                if (s.toString().isEmpty()) {
                    showSearchHints()
                    binding.searchClearButton.visibility = View.GONE
                } else
                    binding.searchClearButton.visibility = View.VISIBLE
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Posts the same text with true as the second element, which the query observer
                // passes to search.
                searchViewModel.searchQuery.postValue(Pair(s.toString(), true))
            }
        })
        binding.editTextSearch.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus)
                showSearchHints()
        }
        binding.searchClearButton.setOnClickListener {
            // Clearing the text fires the watcher, which posts an empty query, reloads the history
            // and hides this button.
            binding.editTextSearch.setText("", TextView.BufferType.EDITABLE)
            binding.errorTextMsg.visibility = View.INVISIBLE
        }
        // Sets the starting visibility for text that is already in the field when the view is
        // created, since the watcher only reacts to later edits.
        binding.searchClearButton.visibility =
            if (binding.editTextSearch.text.toString().isEmpty())
                View.GONE
            else
                View.VISIBLE
        binding.searchClearButton.setTextColor(ColorStateList.valueOf(ColorManager.primaryText()))
        binding.editTextSearch.hint = this.getLabel(Label.txt_enter_search_phrase)

        return binding.root
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Set title
        val toolbar = view?.findViewById<Toolbar>(R.id.toolbar)
        toolbar?.title = resources.getLabel(Label.txt_menu_search)
        initSupportActionBar(toolbar)
        showBackArrowInToolbar()

        binding.programListRecyclerView.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // onScrolled also fires with zero deltas after layout changes; only real vertical
                // scrolling hides the keyboard.
                if (dy != 0) {
                    (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
                        recyclerView.windowToken,
                        0
                    )
                }
            }
        })
        // Setup shared ViewModel
        var owner = requireActivity()
        // Scoped to the activity rather than to this fragment, so other fragments in the same
        // activity get the same instance.
        sharedProgramViewModel =
            ViewModelProvider(owner, programViewModelFactory).get(SharedProgramViewModel::class.java)

        searchViewModel =
            ViewModelProvider(this, viewModelFactory).get(SearchViewModel::class.java)

        // Setup ui
        val isTablet = resources.getBoolean(R.bool.isTablet)
        val orientation = resources.configuration.orientation
        let {
            // One column on a portrait phone, two on a portrait tablet or a landscape phone, three
            // on a landscape tablet.
            val spanCount = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (isTablet) {
                    3
                } else {
                    2
                }
            } else {
                if (isTablet) {
                    2
                } else {
                    1
                }
            }
            listAdapter = ListAdapter(null, context)
            // Hides the keyboard on any touch of the list without consuming the event.
            binding.programListRecyclerView.setOnTouchListener(hideKeyBoard)

            val manager = GridLayoutManager(context, spanCount)
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(pos: Int): Int {
                    // Header rows span the whole row, e.g. all 3 columns on a landscape tablet,
                    // while every other item fills one cell.
                    return when (listAdapter?.getItemViewType(pos)) {
                        R.layout.header_title_item ->
                            spanCount
                        R.layout.setting_header_item ->
                            spanCount
                        else ->
                            1
                    }
                }
            }
            binding.programListRecyclerView.layoutManager = manager
            binding.programListRecyclerView.adapter = listAdapter
            listAdapter?.addListener(this)
        }

        // Observe search history updates
        searchViewModel.searchHistory.observe(viewLifecycleOwner, Observer { searchHistory ->
            if (searchHistory != null && searchHistory.status == Resource.Status.SUCCESS) {
                // Clearing the adapter here also removes any search results, so a history update
                // always replaces what the grid showed.
                listAdapter?.clear()
                searchHistoryItems.clear()
                searchHistory.data?.forEach {
                    searchHistoryItems.add(SearchHistoryItemView(SearchService.HistoryItem(it)))
                }
                listAdapter?.addItems(0, searchHistoryItems as List<AbstractFlexibleItem<*>>)
                listAdapter?.addListener(this)
                // The clear-all footer is added only when at least one history entry exists.
                if(searchHistoryItems.size > 0) {
                    listAdapter?.addScrollableFooter(SearchHistoryFooter())
                }
            }
        })


        // Observe query changes
        searchViewModel.searchQuery.observe(viewLifecycleOwner, Observer { searchQuery ->
            if (binding.editTextSearch.text.toString() != (searchQuery?.first ?: "")) {
                // A query that differs from the field, e.g. from a clicked history entry, is
                // copied into the field first. That edit fires the watcher, which posts the query
                // again, and on that pass the texts match and the search runs.
                binding.editTextSearch.setText(searchQuery!!.first, TextView.BufferType.EDITABLE)
            } else if (searchQuery != null && searchQuery.first != null && searchQuery.first.isNotEmpty()) {
                // A search starts only once the field and the query agree and the query is not
                // empty.
                searchViewModel.search(searchQuery.first, searchQuery.second)
            }
        })

        // Observe result updates
        searchViewModel.epgEntries.observe(viewLifecycleOwner, Observer { resource ->
            when (resource?.status) {
                // A successful result is expected to carry data; the list is rebuilt from it.
                Resource.Status.SUCCESS -> successfulDataCallback(resource.data!!)
                Resource.Status.ERROR -> onError(resource)
                Resource.Status.LOADING -> {
                    Timber.e("Resource.Status.LOADING")
                }
                else -> Timber.e("searchViewModel.epgEntries.observe = error null")
            }
        })

        binding.coordinatorRootLayout.setBackgroundColor(ColorManager.windowBackground(true))
        binding.toolbar.setBackgroundColor(ColorManager.primary())
        binding.editTextSearch.backgroundTintList = ColorStateList.valueOf(ColorManager.accent())
        binding.editTextSearch.setTextColor(ColorManager.primaryText())
        binding.editTextSearch.setHintTextColor(ColorManager.primaryText())
        binding.editTextSearch.setHighlightColor(ColorManager.accent())
        binding.errorTextMsg.setTextColor(ColorManager.windowBackgroundText())
        // Called after all observers are registered, so the loaded history reaches the history
        // observer.
        searchViewModel.getSearchHistory()
    }

    override fun onStart() {
        super.onStart()
        binding.editTextSearch.requestFocus()
        // Runs on every start, so returning to this screen focuses the field and opens the
        // keyboard again.
        binding.editTextSearch.focusAndShowKeyboard()
    }

    private fun onError(errorResource: Resource<*>) {
        // A service error is shown inline only while the field holds text. Otherwise the throwable
        // is passed to the onError overload that takes it.
        if (errorResource.serviceError != null && binding.editTextSearch.text.toString().isNotEmpty()) {
            // Without a service message the text falls back to the error code, e.g. "Error: 404".
            val errorMsg = errorResource.serviceError?.message
                ?: "Error: ${errorResource.serviceError?.code}"
            listAdapter?.clear()
            binding.errorTextMsg.visibility = View.VISIBLE
            binding.errorTextMsg.text = errorMsg
        } else {
            onError(errorResource.throwable)
        }
    }

    private fun successfulDataCallback(data: List<Pair<ChannelData, ProgramEntry>>) {
        binding.errorTextMsg.visibility = View.INVISIBLE
        // Clearing first means no header items remain, so size is 1 and the header id becomes
        // "H1".
        listAdapter?.clear()
        // Falls back to DeviceType.MobileOtt when the main view model has no emission device type.
        val deviceType = mainViewModel.emissionDeviceType.value ?: DeviceType.MobileOtt
        val size = listAdapter?.getItemCountOfTypes(R.layout.header_title_item)?.plus(1)
        val header =
            HeaderItem(
                "H$size",
                this.getLabel(Label.txt_x_results, data.size.toString()),
                R.layout.header_title_item
            )
        val items = ArrayList<ProgramEntryView>()
        for (item in data) {
            val channelData = item.first
            val entry = item.second
            // Every card is linked to the same header, so all results sit under one sticky header.
            items.add(
                ProgramEntryView(
                    entry,
                    channelData,
                    header,
                    true,
                    true,
                    true,
                    deviceType
                )
            )
        }
        // Results are inserted at position 0 of the just-cleared adapter, and then the headers are
        // turned on and shown.
        listAdapter?.addItems(0, items as List<AbstractFlexibleItem<*>>)
        listAdapter?.addListener(this)
        listAdapter
            ?.setUnlinkAllItemsOnRemoveHeaders(true)
            ?.setDisplayHeadersAtStartUp(true)
            ?.setStickyHeaders(true)
            ?.setDisplayHeadersAtStartUp(true)
            ?.showAllHeaders()
    }

    override fun onItemLongClick(position: Int) {
        val item = listAdapter?.getItem(position)
        // A long click on a program card opens the same context menu as its context button; other
        // items ignore long clicks.
        if (item is ProgramEntryView) {
            showBottomContextMenu(
                BottomContextViewModel.ContextMenuType.ProgramType(
                    item.entry,
                    item.channel
                )
            )
        }
    }

    override fun onItemClick(view: View?, position: Int): Boolean {
        val item = listAdapter?.getItem(position)
        if (item is ProgramEntryView) {
            // A click on the card's context button opens the menu, while a click anywhere else on
            // the card opens the detail screen.
            if (view != null && view.id == R.id.program_overview_context_button) {
                showBottomContextMenu(
                    BottomContextViewModel.ContextMenuType.ProgramType(
                        item.entry,
                        item.channel
                    )
                )
            } else {
                // The selection is posted before navigating, so the detail fragment can read it
                // from the shared view model.
                sharedProgramViewModel.sharedData.postValue(Pair(item.entry, item.channel) as Pair<ProgramEntry, ChannelData>)
                val fragment = ProgramDetailFragment()
                replaceCurrentFragment(fragment, true, null)
            }
        } else if (item is SearchHistoryItemView) {
            if (view != null && view.id == R.id.deleteButton) {
                // Deletes the history entry by its value, or by an empty string when the entry has
                // none.
                searchViewModel.deleteItemFromSearchHistory(item.historyItem?.value?:"")
            } else {
                //Hide keyboard
                Util.hideKeyBoard(activity)
                // Posts the entry as a query with false; the query observer then writes it into
                // the field, and the search runs from there.
                searchViewModel.searchQuery.postValue(Pair(item.historyItem?.value!!, false))
            }
        } else if(item is SearchHistoryFooter) {
            // The footer click removes the whole search history.
            searchViewModel.deleteSearchHistory()
        }
        // Returns false for every click.
        return false
    }

    private val hideKeyBoard = View.OnTouchListener { v, motionEvent ->
        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
            v.windowToken,
            0
        )
        // Returning false leaves the touch unconsumed, so the list still scrolls and its items
        // still get clicks.
        false
    }

    private fun showSearchHints() {
        // Only reloads the history; the history observer then replaces the grid contents with the
        // loaded entries.
        searchViewModel.getSearchHistory()
    }

}
