/*
 * Shows a settings screen for choosing an SD fallback value, YES or ASK, with a description footer
 * below the two entries. onCreate injects the factory, onViewCreated fetches the activity-scoped
 * SettingsViewModel, and onActivityCreated resolves the current value and builds the list once.
 * Each click rebuilds the entries with the clicked value selected and passes that value to the
 * view model. The view model must be assigned before onActivityCreated runs, because the initial
 * lookup and click handling both read it.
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

import com.obteria.com.vanek_core.model.provider.SDFallbackValue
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

class SettingsSDFallbackFragment : BaseFragment(), FlexibleAdapter.OnItemClickListener {

    // Debug Obj
    val TAG = javaClass.name

    //DataBinding
    private lateinit var binding: SettingsParentalControlFragmentBinding

    // ViewModel
    @Inject
    lateinit var viewModelFactory: MobileViewModelFactory
    /**
     * lateinit and set in onViewCreated, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var settingsViewModel: SettingsViewModel

    /**
     * Null until setUpList runs, so an updateList call before then does nothing.
     */
    private var listAdapter: ListAdapter<StreamingSettingSDFallbackEntryView>? = null

    /**
     * Fixes the row order: YES at position 0, ASK at position 1.
     */
    private val sdFallbackValueList: List<SDFallbackValue> = listOf(SDFallbackValue.YES, SDFallbackValue.ASK)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills viewModelFactory, which onViewCreated needs for ViewModelProvider.
        MobileApplication.graph.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.settings_parental_control_fragment,
            container,
            false
        )

        binding.list.addItemDecoration(
            FlexibleItemDecoration(requireContext()).withOffset(2)
        )

        binding.list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)


        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initSupportActionBar(this.view?.findViewById<Toolbar>(R.id.toolbar))

        // Scoped to the activity, so other fragments of the same activity share this instance and
        // see the value set here.
        settingsViewModel = ViewModelProvider(requireActivity(), viewModelFactory)
            .get(SettingsViewModel::class.java)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding.toolbar.title = getLabel(Label.txt_setting_sd_fallback_displayname)

        initSupportActionBar(binding.toolbar)
        showBackArrowInToolbar()

        // View model value first, then the provider params from the prefs, otherwise ASK
        val sdFallbackValue: SDFallbackValue = settingsViewModel.getSdFallbackValue()
            ?: PrefManager.getInstance(requireContext()).getProviderParams()?.sdFallbackValue
            ?: SDFallbackValue.ASK

        // For example, if the view model returns null and prefs hold no provider params, ASK is
        // selected.
        setUpList(sdFallbackValue)
    }


    private fun setUpList(selected: SDFallbackValue) {
        // The selected flag compares the underlying value fields, so with ASK selected the rows
        // come out as YES unselected and ASK selected.
        val settingsList: List<StreamingSettingSDFallbackEntryView> = sdFallbackValueList.map { sdFallbackValue ->

            StreamingSettingSDFallbackEntryView(
                if (sdFallbackValue == SDFallbackValue.YES) {
                    // Only YES gets the yes label; every other value shows the ask label.
                    getLabel(Label.txt_yes)
                } else {
                    getLabel(Label.txt_setting_sd_fallback_value_ask)
                },
                sdFallbackValue,
                (selected.value == sdFallbackValue.value)
            )
        }

        listAdapter = ListAdapter(settingsList, this, context)
        listAdapter?.addScrollableFooter(SDFallbackDescriptionFooter())
        listAdapter?.showAllHeaders()

        binding.list.adapter = listAdapter
    }

    /**
     * Builds the same entries as setUpList with a new selection and swaps them into the existing
     * adapter instead of creating a new one.
     */
    private fun updateList(selected: SDFallbackValue) {
        val settingsList: List<StreamingSettingSDFallbackEntryView> = sdFallbackValueList.map { sdFallbackValue ->

            StreamingSettingSDFallbackEntryView(
                if (sdFallbackValue == SDFallbackValue.YES) {
                    getLabel(Label.txt_yes)
                } else {
                    getLabel(Label.txt_setting_sd_fallback_value_ask)
                },
                sdFallbackValue,
                (selected.value == sdFallbackValue.value)
            )
        }

        listAdapter?.updateDataSet(settingsList)
    }

    override fun onItemClick(view: View, position: Int): Boolean {
        // Positions follow sdFallbackValueList order; the type check skips the footer or any other
        // non-option item.
        val item = listAdapter?.getItem(position)
        if (item is StreamingSettingSDFallbackEntryView) {
            // The screen is redrawn first, then the choice is stored in the view model.
            updateList(item.sdFallbackValue)
            settingsViewModel.setSDFallback(item.sdFallbackValue)
        }

        // Returning false keeps FlexibleAdapter from activating the item itself; the selected look
        // comes only from the rebuilt entries.
        return false
    }

}
