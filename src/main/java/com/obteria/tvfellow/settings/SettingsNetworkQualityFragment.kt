/*
 * Shows a short list of streaming quality choices (AUTO, then SAVE_DATA) for either cellular or
 * Wi-Fi, picked by an int argument that newInstance stores and onCreate reads back.
 * onActivityCreated reads the saved choice for that network from PrefManager and builds the
 * adapter with the matching row marked, plus a description footer. A row click saves the picked
 * quality, rebuilds the rows so the mark moves and, for cellular only, also passes it to the
 * activity-scoped SettingsViewModel, which onViewCreated obtains.
 */
package com.obteria.tvfellow.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.obteria.com.vanek_core.model.streaming.StreamingSettingQuality
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.com.vanek_core.viewmodel.mobile.SettingsViewModel
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.adapter.ListAdapter
import com.obteria.tvfellow.databinding.SettingsParentalControlFragmentBinding
import com.obteria.tvfellow.utils.BaseFragment
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.common.FlexibleItemDecoration
import javax.inject.Inject
import timber.log.Timber

class SettingsNetworkQualityFragment : BaseFragment(), FlexibleAdapter.OnItemClickListener {
    companion object {
        private const val networkTypeKey = "NETWORK_TYPE_KEY"

        /**
         * The enum's int value goes into the arguments rather than the enum itself, so onCreate
         * has to map it back; WIFI is stored as 1.
         */
        fun newInstance(networkType: NetworkType): SettingsNetworkQualityFragment {
            val bundle = Bundle()
            bundle.putInt(networkTypeKey,networkType.value)
            val fragment = SettingsNetworkQualityFragment()
            fragment.arguments = bundle
            return  fragment
        }
        /**
         * value is the number carried through the fragment arguments, and onCreate treats only 1
         * as WIFI.
         */
        enum class NetworkType(val value: Int) {
            CELLULAR(0),
            WIFI(1)
        }
    }

    @Inject
    lateinit var viewModelFactory: MobileViewModelFactory
    private lateinit var binding:SettingsParentalControlFragmentBinding
    private lateinit var settingsViewModel:SettingsViewModel
    private var listAdapter:ListAdapter<StreamingSettingQualityEntryView>? = null
    val TAG =  javaClass.name
    /**
     * Row order comes from this list, and both setUpList and updateList map over it, so each
     * quality keeps the same position across rebuilds.
     */
    private  val qualityList = listOf(StreamingSettingQuality.AUTO, StreamingSettingQuality.SAVE_DATA)
    private var networkType:NetworkType = NetworkType.CELLULAR

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MobileApplication.graph.inject(this)
        // With no arguments index is null, and any value other than 1, null and 0 included, falls
        // through to CELLULAR below.
        val index = arguments?.getInt(networkTypeKey,0)
        networkType = if(index == 1)
            NetworkType.WIFI
        else
            NetworkType.CELLULAR
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.e("onCreateView")
        // The inflated layout must provide both list and toolbar, which this class reaches through
        // the binding.
        binding =   DataBindingUtil.inflate(inflater,R.layout.settings_parental_control_fragment, container, false)
        binding!!.list.addItemDecoration(FlexibleItemDecoration(requireContext()).withOffset(2))
        binding!!.list.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        return binding!!.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view,savedInstanceState)
        val toolbar   = getView()?.findViewById<Toolbar>(R.id.toolbar)
        initSupportActionBar(toolbar)
        // Scoping to requireActivity() hands this fragment the same SettingsViewModel instance as
        // other fragments of the activity.
        settingsViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(SettingsViewModel::class.java)
        Timber.e("onViewCreated")
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.toolbar.title = getLabel(Label.txt_setting_streaming_quality_caption)
        initSupportActionBar(binding.toolbar)
        showBackArrowInToolbar()

        // Picks which stored preference seeds the list; both paths end in setUpList.
        when(networkType) {
            NetworkType.WIFI -> loadAndRenderWifiQuality()
            NetworkType.CELLULAR -> loadAndRenderCellularQuality()
        }

        Timber.e("onActivityCreated")
    }

    private fun loadAndRenderCellularQuality() {
        val selectedNetworkQuality = PrefManager.getInstance(requireContext()).getMobileNetworkQuality()
        setUpList(selectedNetworkQuality)
    }

    private fun loadAndRenderWifiQuality() {
        val selectedNetworkQuality = PrefManager.getInstance(requireContext()).getWifiNetworkQuality()
        setUpList(selectedNetworkQuality)
    }

    /**
     * A row is marked when its value equals the stored quality's value, so a stored SAVE_DATA
     * marks only the second row. Each call makes a new adapter with its own footer and replaces
     * the one on the list.
     */
    private fun setUpList (selectedNetworkQuality:StreamingSettingQuality) {

        val itemList = qualityList.map {
           StreamingSettingQualityEntryView(it,selectedNetworkQuality.value == it.value)
        }

        listAdapter = ListAdapter(itemList,this,context)
        listAdapter!!.showAllHeaders()
        listAdapter?.addScrollableFooter(MobileQualityDescriptionFooter())
        binding.list.adapter = listAdapter
    }

    /**
     * Unlike setUpList, this keeps the current adapter and its footer and only swaps in freshly
     * marked rows.
     */
    private fun updateList(selectedNetworkQuality:StreamingSettingQuality) {
        val itemList = qualityList.map {
            StreamingSettingQualityEntryView(it,selectedNetworkQuality.value == it.value)
        }
        listAdapter?.updateDataSet(itemList)
    }
    override fun onItemClick(view: View, position: Int): Boolean {
        // The safe cast yields null for anything that is not a quality row, such as the footer, so
        // such clicks do nothing.
        val item = listAdapter?.getItem(position) as? StreamingSettingQualityEntryView
        if(item != null) {
            when(networkType) {
                NetworkType.CELLULAR -> {
                    PrefManager.getInstance(requireContext()).setMobileNetworkQuality(item.streamingSettingQuality)
                    updateList(item.streamingSettingQuality)
                    // Only the cellular branch reports the new quality to the view model; the
                    // Wi-Fi branch just saves the preference and redraws.
                    settingsViewModel.changeMobileNetworkQuality(item.streamingSettingQuality)
                }
                NetworkType.WIFI -> {
                    PrefManager.getInstance(requireContext()).setWifiNetworkQuality(item.streamingSettingQuality)
                    updateList(item.streamingSettingQuality)
                }
            }

        }
        return false
    }
}
