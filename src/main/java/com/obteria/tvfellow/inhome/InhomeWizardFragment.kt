/*
 * Shows an in-home setup wizard as a Compose screen whose current step comes from a LiveData in an
 * activity-scoped InhomeViewModel. onCreate injects the factory and obtains the view model.
 * onCreateView then builds a ComposeView that observes the step and renders one composable per
 * step, whose callback forwards to the view model.
 */
package com.obteria.tvfellow.inhome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.com.vanek_core.viewmodel.all.InhomeViewModel
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.MobileApplication
import javax.inject.Inject

class InhomeWizardFragment : Fragment() {

    @Inject
    lateinit var viewModelFactory: MobileViewModelFactory
    private lateinit var inhomeViewModel: InhomeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        MobileApplication.graph.inject(this)
        super.onCreate(savedInstanceState)
        // Scoping to the activity lets every fragment of that activity that asks for
        // InhomeViewModel this way share one instance, so step changes made elsewhere appear here.
        inhomeViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(InhomeViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // With no initial value this state is null until the LiveData emits, and each new
                // value recomposes the Column.
                val inhomeWizardView = inhomeViewModel.inhomeWizardView.observeAsState()
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(ColorManager.windowBackground().toComposeColor()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // A null value or any step not listed falls to the else branch and shows the
                    // empty composable.
                    when (inhomeWizardView.value) {
                        InhomeViewModel.InhomeWizardView.INHOME_WIZARD_REQUEST_LOCATION_PERMISSION -> InhomeWizardRequestLocationPermission() {
                            inhomeViewModel.requestLocationPermission(requireActivity())
                        }
                        InhomeViewModel.InhomeWizardView.INHOME_WIZARD_SHOW_WLAN_INFO -> InhomeWizardShowWLANInfo() {
                            // Confirming the WLAN info step asks the view model to hide the
                            // wizard, passing 0L, rather than opening a settings screen.
                            inhomeViewModel.hideInhomeWizard(0L)
                        }
                        InhomeViewModel.InhomeWizardView.INHOME_WIZARD_SHOW_APP_SETTINGS -> InhomeWizardShowAppSettings() {
                            inhomeViewModel.showAppSettings(requireActivity())
                        }
                        InhomeViewModel.InhomeWizardView.INHOME_WIZARD_SHOW_LOCATION_SETTINGS -> InhomeWizardShowLocationSettings() {
                            inhomeViewModel.showLocationSettings(requireActivity())
                        }
                        else -> InhomeWizardEmpty()
                    }
                }
            }
        }
    }
}
