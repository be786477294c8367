/*
 * Shows the player's asset choices in a full-screen dialog whose Compose content talks to the
 * activity-scoped PlayerViewModel. Injection in onCreate supplies the factory, then onCreateDialog
 * fetches the view model, asks it for the selection, and builds the dialog around a ComposeView.
 * After creation the window gets a transparent background and hidden system bars, and on dismiss
 * the activity is asked to hide its bars again.
 */
package com.obteria.tvfellow.player

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.obteria.com.vanek_core.viewmodel.all.PlayerViewModel
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import javax.inject.Inject

class AssetSelectionFragment : DialogFragment() {

    @Inject
    lateinit var playerViewModelFactory: MobileViewModelFactory

    lateinit var playerViewModel: PlayerViewModel

    private val TAG: String = this.javaClass.simpleName


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateDialog, which reads playerViewModelFactory.
        MobileApplication.graph.inject(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        // Scoped to the activity, so the dialog and the player share one view model instance.
        playerViewModel = ViewModelProvider(
            requireActivity(),
            playerViewModelFactory
        ).get(PlayerViewModel::class.java)

        // Asks for the asset selection before the Compose content is set up to show it.
        playerViewModel.requestPlayerAssetSelection()

        return AlertDialog.Builder(activity, R.style.ThemeFullscreenDialog).setView(
                ComposeView(requireContext()).apply {
                    setContent {
                        AssetSelectionView(
                            0.75f,
                            playerViewModel,
                            closeCallback = {
                                dismiss()
                            }
                        )
                    }
                }
            ).create()
            .also {
                // Runs after create(), so the dialog's window is already there to style.
                initDialog(it)
            }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        (requireActivity() as? PlayerActivityKotlinPiPTest)?.hideSystemBars()
    }

    private fun initDialog(dialog: AlertDialog?) {
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            WindowInsetsControllerCompat(
                it,
                it.decorView
            ).let { controller ->
                controller.systemBarsBehavior =
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                controller.hide(WindowInsetsCompat.Type.systemBars())
            }

            // Lets the content draw under the system bar areas instead of being inset.
            WindowCompat.setDecorFitsSystemWindows(it, false)
        }
    }
}
