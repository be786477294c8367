/*
 * Shows a remote player as Compose content in the activity's mini player container, wired to
 * playerViewModel, remoteViewModel and imagesViewModel. onCreate injects the factory and obtains
 * the view models, and onCreateView then passes them to RemotePlayerView. One callback forwards
 * the current value of streamingManager.streamContentSubject, when it is not null, to
 * playerViewModel.showMobilePlayer. The other callback stops the player, clears the remote
 * connections and then removes the fragment.
 */
package com.obteria.tvfellow.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.obteria.com.vanek_core.viewmodel.all.ImagesViewModel
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.com.vanek_core.viewmodel.mobile.RemoteViewModel
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.utils.BaseFragment
import javax.inject.Inject
import timber.log.Timber

class RemotePlayerFragment : BaseFragment() {

    /**
     * Scoped to the host activity, so it is shared with other fragments of that activity.
     */
    lateinit var remoteViewModel: RemoteViewModel
    lateinit var imagesViewModel: ImagesViewModel

    @Inject
    lateinit var viewModelFactory: MobileViewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must finish before viewModelFactory is read below, or the lateinit access
        // throws.
        MobileApplication.graph.inject(this)
        remoteViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(RemoteViewModel::class.java)
        imagesViewModel = ViewModelProvider(this, viewModelFactory).get(ImagesViewModel::class.java)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = ComposeView(requireContext())
        view.setContent {
            // Because of the safe call, nothing is emitted while the subject holds no value.
            RemotePlayerView(playerViewModel, remoteViewModel, imagesViewModel,{ streamingManager.streamContentSubject.value?.let{ playerViewModel.showMobilePlayer.onNext(it)} }, {
                playerViewModel.stopPlayer()
                remoteViewModel.clearConnections()
                hide()
            })
        }
        return view
    }

    fun show(activity: FragmentActivity) {
        Timber.e("show")
        // commit schedules the transaction, so the fragment is not yet attached when show returns.
        activity.supportFragmentManager
                .beginTransaction()
                .add(R.id.mini_player_fragment_container, this)
                .commit()
    }

    fun hide() {
        Timber.e("hide")
        // requireActivity throws IllegalStateException when the fragment is not attached.
        requireActivity().supportFragmentManager
                .beginTransaction()
                .remove(this)
                .commit()
    }
}
