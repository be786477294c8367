/*
 * Shows a reorderable list of TV or radio channels and saves the new order through
 * ChannelDataViewModel. onCreate reads the sorting type, and onActivityCreated styles the toolbar
 * and FAB, subscribes to three LiveData streams and then requests the matching channels. A SUCCESS
 * result fills the FlexibleAdapter. Items move by long-press or handle drag, or by a position
 * picker on tap; both paths end in checkIfChannellistHasChanged, and hasChannellistChanged then
 * shows or hides the save FAB. A successful save pops the back stack, and onBackPressed offers to
 * save pending changes.
 */
package com.obteria.tvfellow.channellist

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.viewmodel.all.ChannelDataViewModel
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.adapter.ListAdapter
import com.obteria.tvfellow.databinding.ChannellistOrderFragmentBinding
import com.obteria.tvfellow.dialog.ColoredAlertDialog
import com.obteria.tvfellow.utils.BaseFragment

import eu.davidea.flexibleadapter.FlexibleAdapter

import javax.inject.Inject

import kotlin.math.max
import kotlin.math.min

import okhttp3.Cache

import timber.log.Timber

class SettingsChannelOrderFragment : BaseFragment(),
    FlexibleAdapter.OnItemMoveListener,
    FlexibleAdapter.OnItemClickListener {

    /**
     * Wrapped copy of the last loaded channels; setupChannelList rebuilds it and adds it to the
     * adapter.
     */
    private var originalList: List<ChannelItemView>? = null
    /**
     * Any value other than TV_SORTING is treated as radio in every branch: the toolbar title, the
     * load, the FAB save and the back-dialog save.
     */
    private var sortingType: Int = 0

    lateinit var channelDataViewModel: ChannelDataViewModel
    @Inject
    lateinit var viewModelFactory: MobileViewModelFactory
    @Inject
    lateinit var cache: Cache

    lateinit var binding: ChannellistOrderFragmentBinding
    /**
     * One adapter for the fragment's lifetime; setupChannelList clears and refills it on each
     * successful load.
     */
    val adapter = ListAdapter<ChannelItemView>(null, context)

    companion object {
        const val bundleKey = "channelSortingKey"

        const val TV_SORTING = 0
        const val RADIO_SORTING = 1

        // The type is stored under bundleKey so onCreate can read it back after the fragment is
        // recreated.
        fun newInstance(type: Int): SettingsChannelOrderFragment {
            val fragment = SettingsChannelOrderFragment()
            val bundle = Bundle()
            bundle.putInt(bundleKey, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onActivityCreated, which builds the view model from the injected
        // viewModelFactory.
        MobileApplication.graph.inject(this)
        // getInt returns 0 when the key is absent, and sortingType keeps 0 when there are no
        // arguments, so both cases fall back to TV_SORTING.
        arguments?.getInt(bundleKey)?.let {
            sortingType = it
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.channellist_order_fragment, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        //init toolbar and "back arrow" in toolbar
        binding.toolbar.setTitle(if (sortingType == TV_SORTING) {
            getLabel(Label.txt_menu_tv_channel_order)
        } else {
            getLabel(Label.txt_menu_radio_channel_order)
        })
        initSupportActionBar(binding.toolbar)
        showBackArrowInToolbar()

        // set drawable colors
        val icon = ContextCompat.getDrawable(requireContext(),R.drawable.check)
        // Tints the check icon with the primary text colour; SRC_IN keeps the icon's shape and
        // replaces its colour.
        icon?.setColorFilter(ColorManager.primaryText(), PorterDuff.Mode.SRC_IN)

        binding.fab.setImageDrawable(icon)
        // Sets the tint through both the support property and the framework setter.
        binding.fab.supportBackgroundTintList = ColorStateList.valueOf(ColorManager.accent())
        binding.fab.setBackgroundTintList(ColorStateList.valueOf(ColorManager.accent()))
        binding.fab.setColorFilter(ColorManager.accentText())

        // The view model is scoped to this fragment, so every observer below and every save call
        // share one instance.
        channelDataViewModel = ViewModelProvider(this, viewModelFactory).get(ChannelDataViewModel::class.java)

        // SUCCESS rebuilds the list and ERROR logs and shows the error; every other status is
        // ignored.
        channelDataViewModel.channelsForSorting.observe(viewLifecycleOwner, Observer {response ->
            when(response.status) {
                Resource.Status.SUCCESS -> setupChannelList(response.data)
                Resource.Status.ERROR -> {
                    Timber.e("status = ERROR, message = ${response.throwable?.localizedMessage}")
                    showError(response.throwable!!)
                }
                null -> Timber.e("response status is null--> should never happen!")
                else -> {}
            }
        })

        // this event is fired whenever list order changes
        channelDataViewModel.hasChannellistChanged.observe(viewLifecycleOwner, Observer { hasChanged ->
            when (hasChanged!!) {
                true -> binding.fab.show()
                else -> binding.fab.hide()
            }
        })

        // Reached from both the FAB and the back dialog's yes button; only SUCCESS closes the
        // screen, and ERROR leaves it open with a snackbar.
        channelDataViewModel.channellistSaving.observe(viewLifecycleOwner, Observer {
            when(it!!.status) {
                Resource.Status.SUCCESS -> {
                    activity?.supportFragmentManager?.popBackStack()
                }
                Resource.Status.ERROR -> {  // error label
                    val errorText = getLabel(Label.txt_saving_failed)
                    Snackbar.make(binding.coordinatorRootLayout, errorText, Snackbar.LENGTH_SHORT).show()
                }
                else -> {}
            }
        })

        binding.fab.setOnClickListener {
            // save channellist on FAB tap
            when (sortingType) {
                TV_SORTING -> channelDataViewModel.saveChannellist()
                else -> channelDataViewModel.saveChannellistRadio()
            }
        }

        // Issued after all observers are attached, so the observer at 115 handles the result.
        when (sortingType) {
            TV_SORTING -> channelDataViewModel.getChannelsForSorting()
            else -> channelDataViewModel.getRadioChannelsForSorting()
        }

        // configure so that the data binding is notified of changes
        binding.lifecycleOwner = viewLifecycleOwner

        // set themeColor as headerBackgroundColor
        binding.toolbar.setBackgroundColor(ColorManager.primary())

        // set background to screen background color
        binding.coordinatorRootLayout.setBackgroundColor(ColorManager.windowBackground())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onViewCreated runs before onActivityCreated, so the toolbar is found here through the
        // fragment's view.
        initSupportActionBar(this.view?.findViewById<Toolbar>(R.id.toolbar))
    }

    /**
     * Wraps each ChannelData in a ChannelItemView and inserts the list at position 0. The layout
     * manager, listener and drag flags are set again on every load; addListener(this) routes move,
     * click and action-state callbacks to this fragment.
     */
    private fun setupChannelList(data: List<ChannelData>?) {
        adapter.clear()
        originalList = data?.map {
            ChannelItemView(it)
        }
        adapter.addItems(0, originalList!!)

        binding.channellistRecyclerView.layoutManager = LinearLayoutManager(context)
        adapter.addListener(this)

        binding.channellistRecyclerView.adapter = adapter
        adapter.setLongPressDragEnabled(true)
        adapter.setHandleDragEnabled(true)
    }

    /**
     * Every drag target is accepted.
     */
    override fun shouldMoveItem(fromPosition: Int, toPosition: Int): Boolean {
        return true
    }

    /**
     * Offers a 1-based position picker from 1 to itemCount. If the item at index 4 is set to 1,
     * then to = 0, moveItem(4, 0) runs, and rows 0 to 4 are refreshed. Returns true on every path.
     */
    override fun onItemClick(view: View?, position: Int): Boolean {
        val item = adapter.getItem(position)
        // Items that are not ChannelItemView, or that have no channelData, get no dialog.
        val channelData = (item as? ChannelItemView)?.channelData ?: return true

        val numberPicker = NumberPicker(context)
        numberPicker.minValue = 1
        numberPicker.maxValue = adapter.itemCount

        val dialog = ColoredAlertDialog(context!!)
            .setTitle(getLabel(Label.txt_channel_sorting_change_position_caption))
            .setMessage(getLabel(Label.txt_channel_sorting_change_position_description, channelData.displayName))
            .setView(numberPicker)
            .setCancelable(true)
            .setNegativeButton(getLabel(Label.txt_cancel)) { dialog, _ -> dialog.cancel() }
            .setPositiveButton(getLabel(Label.txt_ok)) { _, _ ->
                val to = numberPicker.value - 1   // subtract 1 because number picker starts at 1 & list at 0
                // Choosing the current position changes nothing and skips the change check.
                if(position != to) {
                    updateListAfterMove(position, to, false)
                    // check if channellist has changed and set top-bar text accordingly
                    checkIfChannellistHasChanged()
                }
            }.create()
        dialog.show()
        return true
    }

    /**
     * Runs once a drag has ended (idle state). The post defers the full rebind and the comparison
     * until the RecyclerView has finished its current pass.
     */
    override fun onActionStateChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        if(actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            binding.channellistRecyclerView.post {
                adapter.notifyDataSetChanged()

                // check if channel list has changed
                checkIfChannellistHasChanged()
            }
        }
    }

    /**
     * With onlyNotify left at its default of true, the method only refreshes rows; onItemClick
     * passes false so the item is actually moved first.
     */
    private fun updateListAfterMove(from: Int, to: Int, onlyNotify: Boolean = true) {
        if(!onlyNotify) {
            adapter.moveItem(from, to)
        }
        val lowestCount = min(from, to)
        val highestCount = max(from, to)
        // Moving from 7 to 2 gives lowest 2 and highest 7, so size is 6 and rows 2 to 7 are
        // refreshed; each of them has shifted by one or is the moved item.
        val size = highestCount - lowestCount + 1 // plus 1 because first item is inc.
        adapter.notifyItemRangeChanged(lowestCount, size) // which items have been changed
    }

    /**
     * Logs only; the change check for drags happens in onActionStateChanged.
     */
    override fun onItemMove(from: Int, to: Int) {
        Timber.e("onItemMove from position $from to position $to")
    }

    /**
     * Hands the adapter's current order to the view model as changedChannels, then asks it to
     * compare. The outcome reaches the FAB through the hasChannellistChanged observer.
     */
    private fun checkIfChannellistHasChanged() {
        // setupChannelList adds only ChannelItemView items, so the cast matches the adapter's
        // contents.
        @Suppress("UNCHECKED_CAST")
        val adapterList = (adapter.currentItems as List<ChannelItemView>).map { it.channelData!! }
        channelDataViewModel.changedChannels = adapterList
        channelDataViewModel.isChannellistEqual()
    }

    /**
     * Returns true only when the dialog is shown, which consumes the back press; otherwise it
     * returns false and normal back handling proceeds.
     */
    override fun onBackPressed(): Boolean {
        var result = false
        if (channelDataViewModel.hasChannellistChanged.value == true) {
            val builder = ColoredAlertDialog(context)
            builder.setTitle(getLabel(Label.txt_messagebox_title_channelsorting))
            builder.setMessage(getLabel(Label.txt_channel_sorting_save_data))
            // Not cancelable, so the user must choose yes or no.
            builder.setCancelable(false)
            builder.setNegativeButton(getLabel(Label.txt_no)) { dialog1, _ ->
                // dismiss dialog without saving
                dialog1?.dismiss()

                // dismiss channel order
                activity?.supportFragmentManager?.popBackStack()
            }
            // Yes does not pop the fragment itself; it closes only when the channellistSaving
            // observer sees SUCCESS.
            builder.setPositiveButton(getLabel(Label.txt_yes)) { dialog1, _ ->
                // save channellist in its new order
                when (sortingType) {
                    TV_SORTING -> channelDataViewModel.saveChannellist() // use viewmodel
                    else -> channelDataViewModel.saveChannellistRadio() // use viewmodel
                }
                dialog1?.dismiss()
            }
            builder.create().show()
            result = true

        }
        return result
    }

}
