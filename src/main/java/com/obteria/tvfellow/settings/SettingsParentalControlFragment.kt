/*
 * Shows the parental-control settings screen as a list of FSK levels that the shared view model
 * loads. When a row is tapped, that level is sent with the PINs already stored in the view model.
 * If the request fails, a PIN dialog opens, and each code entered starts a new request carrying
 * only the PIN of that dialog's type. The previous dialog is dismissed once the next request
 * succeeds or opens a new dialog, so at most one retry dialog stays open.
 */
package com.obteria.tvfellow.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obteria.com.vanek_core.model.settings.FskLevel
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.viewmodel.all.ParentalControlManager
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.adapter.ListAdapter
import com.obteria.tvfellow.databinding.SettingsParentalControlFragmentBinding
import com.obteria.tvfellow.ui_extension.PinCodeServerDialog
import com.obteria.tvfellow.utils.BaseFragment

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.common.FlexibleItemDecoration

import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

import timber.log.Timber

class SettingsParentalControlFragment : BaseFragment(), FlexibleAdapter.OnItemClickListener {

    private lateinit var binding: SettingsParentalControlFragmentBinding
    private var listAdapter: ListAdapter<FskLevelEntryView>? = null


    @Suppress("PropertyName")
    val TAG: String = SettingsParentalControlFragment::class.java.name

    @Inject
    lateinit var viewModelFactory: MobileViewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run here, before onCreateView, so that viewModelFactory is set before
        // anything on the screen uses it.
        MobileApplication.graph.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.e("onCreateView")
        binding = DataBindingUtil.inflate(inflater, R.layout.settings_parental_control_fragment, container, false)

        binding.list.addItemDecoration(FlexibleItemDecoration(context!!).withOffset(2))
        binding.list.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        // The observer is tied to the view lifecycle and ignores null values. Each emission builds
        // a new adapter, replacing the previous list.
        parentalControlViewModel.fskLevels.observe(viewLifecycleOwner, Observer {
            it?.let { setUpFskList(it) }
        })

        // The load starts after the observer is registered, so the levels it emits reach
        // setUpFskList.
        parentalControlViewModel.loadAllParentalControlSettings()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = this.view?.findViewById<Toolbar>(R.id.toolbar)
        initSupportActionBar(toolbar)
        Timber.e("onViewCreated")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.toolbar.title = this.getLabel(Label.txt_menu_parentalcontrol)
        initSupportActionBar(binding.toolbar)
        showBackArrowInToolbar()
        Timber.e("onActivityCreated")
    }

    private fun setUpFskList(data: List<FskLevel>) {
        val list = data.map { FskLevelEntryView(it) }
        // A new adapter replaces the old one, so the click handling in onItemClick always reads
        // from the most recently loaded list.
        listAdapter = ListAdapter(list, this, context)
        binding.list.adapter = listAdapter
    }

    override fun onItemClick(view: View?, position: Int): Boolean {
        // The safe cast gives null for any row that is not an FskLevelEntryView, and the click is
        // then ignored.
        val selectedFskLevel = (listAdapter?.getItem(position) as? FskLevelEntryView)
        selectedFskLevel?.let {
            // If the parental-control object or its data has not loaded yet, the tap does nothing.
            val parentalControlObject = parentalControlViewModel.parentalControlObject.value?.data
            parentalControlObject?.let { pinCodes ->
                setFskLevel(selectedFskLevel.fskLevel, pinCodes.parentalPin, pinCodes.adultPin, pinCodes.pin)
            }
        }
        // Returns false, so the adapter does not mark the tapped row as activated.
        return false
    }

    /***
     * For new wrong pin entering error the parent dialog, which was used for retry, has to be dismissed.
     */
    private fun setFskLevel(fskLevel: FskLevel, fskPin: String? = null , adultPin: String? = null, generalPin: String? = null, oldPinCodeDialog: PinCodeServerDialog? = null) {
        // The dialog created in onError is kept in this variable, which both callbacks of this
        // request share.
        var pinCodeDialog: PinCodeServerDialog? = null
        // The first call passes every stored PIN. A retry passes only the code from the dialog,
        // for example an Adult dialog with code 1234 sends fskPin null, adultPin 1234 and
        // generalPin null. The subscription is added to compositeDisposable.
        parentalControlViewModel.setFskLevel(fskLevel, fskPin, adultPin, generalPin, onSuccess = {
            oldPinCodeDialog?.dismiss() // This is for retry mechanism where old dialog is dismissed if parent exists.
            pinCodeDialog?.dismiss() // In the error case of wrong pin thru server, dialog has to be existing.
        }, onError = {
            pinCodeDialog = PinCodeServerDialog.newInstance(it) { pinDialog, type, code ->
                when (type) {
                    // The dialog that collected the code is passed on as oldPinCodeDialog, so the
                    // nested call closes it on success or when it opens the next dialog.
                    ParentalControlManager.PinDialogType.Parental -> setFskLevel(fskLevel = fskLevel, fskPin = code, adultPin = null, generalPin = null, oldPinCodeDialog = pinDialog)
                    ParentalControlManager.PinDialogType.Adult -> setFskLevel(fskLevel = fskLevel, fskPin = null, adultPin = code, generalPin = null, oldPinCodeDialog = pinDialog)
                    ParentalControlManager.PinDialogType.General -> setFskLevel(fskLevel = fskLevel, fskPin = null, adultPin = null, generalPin = code, oldPinCodeDialog = pinDialog)
                    else -> {}
                }
            }
            pinCodeDialog?.show(requireActivity().supportFragmentManager, "pinDialog")

            oldPinCodeDialog?.dismiss()
        }).addTo(compositeDisposable)
    }

}
