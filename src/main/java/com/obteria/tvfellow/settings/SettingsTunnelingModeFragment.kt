/*
 * Shows an On/Off settings screen for the tunneling mode flag, with a description footer below the
 * two entries. onCreate injects the factory, onViewCreated fetches the activity-scoped
 * SettingsViewModel, and onActivityCreated reads the stored flag from PrefManager and builds the
 * list. A click rebuilds both entries around the clicked value and passes that value to the view
 * model. Prefs are read only when the list is first built.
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

import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.Localization
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.com.vanek_core.viewmodel.mobile.SettingsViewModel
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.adapter.ListAdapter
import com.obteria.tvfellow.databinding.SettingsTunnelingModeFragmentBinding
import com.obteria.tvfellow.settings.tunneling.SettingTunnelingModeEntryView
import com.obteria.tvfellow.utils.BaseFragment

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.common.FlexibleItemDecoration

import javax.inject.Inject

class SettingsTunnelingModeFragment : BaseFragment(), FlexibleAdapter.OnItemClickListener {

    // Debug Obj
    val TAG = javaClass.name

    //DataBinding
    private lateinit var binding: SettingsTunnelingModeFragmentBinding

    // ViewModel
    @Inject
    lateinit var viewModelFactory: MobileViewModelFactory
    /**
     * lateinit and assigned in onViewCreated; onItemClick depends on it being set.
     */
    private lateinit var settingsViewModel: SettingsViewModel

    /**
     * Null until setUpList runs, so updateList does nothing before that.
     */
    private var listAdapter: ListAdapter<SettingTunnelingModeEntryView>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onViewCreated passes viewModelFactory to ViewModelProvider.
        MobileApplication.graph.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.settings_tunneling_mode_fragment,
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

        // Activity scope lets other fragments of the same activity share this view model instance.
        settingsViewModel = ViewModelProvider(requireActivity(), viewModelFactory)
            .get(SettingsViewModel::class.java)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding.toolbar.title = getLabel(Label.txt_setting_audio_video_synchronisation_displayname)

        initSupportActionBar(binding.toolbar)
        showBackArrowInToolbar()

        // The initial state comes from prefs alone, not from the view model.
        val tunnelingMode = PrefManager.getInstance(requireContext()).getTunnelingMode()
        setUpList(tunnelingMode)
    }

    private fun setUpList(tunnelingMode: Boolean) {

        // The selected flags are complementary, so exactly one row is selected. For example, with
        // tunnelingMode false, On is unselected and Off is selected.
        val settingsList: List<SettingTunnelingModeEntryView> = listOf(
            SettingTunnelingModeEntryView(
                Localization.get(Label.txt_on),
                true,
                tunnelingMode
            ),
            SettingTunnelingModeEntryView(
                Localization.get(Label.txt_off),
                false,
                !tunnelingMode
            )
        )

        // Row positions are fixed: On at 0, Off at 1.
        listAdapter = ListAdapter(settingsList, this, context)
        listAdapter?.addScrollableFooter(TunnelingModeDescriptionFooter())
        listAdapter?.showAllHeaders()

        binding.list.adapter = listAdapter
    }

    /**
     * Builds the same two entries as setUpList and replaces the adapter's data, keeping the
     * adapter instance and its click listener.
     */
    private fun updateList(tunnelingMode: Boolean) {
        val settingsList: List<SettingTunnelingModeEntryView> = listOf(
            SettingTunnelingModeEntryView(
                Localization.get(Label.txt_on),
                true,
                tunnelingMode
            ),
            SettingTunnelingModeEntryView(
                Localization.get(Label.txt_off),
                false,
                !tunnelingMode
            )
        )

        listAdapter?.updateDataSet(settingsList)
    }

    override fun onItemClick(view: View, position: Int): Boolean {
        // The type check filters out the footer and any non-option item.
        val item = listAdapter?.getItem(position)
        if (item is SettingTunnelingModeEntryView) {
            // Redraws first, then stores the value in the view model.
            updateList(item.value)

            settingsViewModel.setTunnelingMode(item.value)
        }

        // Returning false leaves the selected look to the rebuilt entries rather than to
        // FlexibleAdapter's own activation.
        return false
    }

}
