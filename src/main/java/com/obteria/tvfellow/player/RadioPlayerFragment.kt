/*
 * Shows a radio player as Compose content inside the activity's mini player container. onCreate
 * injects the factory, obtains the view models and creates two SurfaceView instances. onCreateView
 * builds RadioPlayerView and hands those surfaces to playerViewModel.setupPlayer, so onCreate must
 * run first. The close callback stops the player and then removes this fragment through hide.
 * onResume calls playerViewModel.updateRadio each time the fragment returns to the foreground.
 */
package com.obteria.tvfellow.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.SurfaceView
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

class RadioPlayerFragment : BaseFragment() {

    /**
     * Scoped to the host activity, so other fragments of that activity that ask the same factory
     * receive the same instance.
     */
    lateinit var remoteViewModel: RemoteViewModel
    /**
     * Scoped to this fragment, so it is cleared when the fragment is destroyed.
     */
    lateinit var imagesViewModel: ImagesViewModel

    @Inject
    lateinit var viewModelFactory: MobileViewModelFactory

    private var videoPlayer: SurfaceView? = null
    private var imaVideoPlayer: SurfaceView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must finish before viewModelFactory is read on the next lines, or the lateinit
        // access throws.
        MobileApplication.graph.inject(this)
        remoteViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(RemoteViewModel::class.java)
        imagesViewModel = ViewModelProvider(this, viewModelFactory).get(ImagesViewModel::class.java)
        videoPlayer = SurfaceView(requireContext())
        imaVideoPlayer = SurfaceView(requireContext())
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = ComposeView(requireContext())
        view.setContent {
            RadioPlayerView(playerViewModel, imagesViewModel, { }) {
                playerViewModel.stopPlayer()
                hide()
            }
        }
        // The non-null assertion holds because onCreate assigned videoPlayer before any view is
        // created.
        playerViewModel.setupPlayer(videoPlayer!!, imaVideoPlayer)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        playerViewModel.updateRadio()
    }

    fun show(activity: FragmentActivity) {
        // Adding a fragment that is already added throws, so a repeated call returns early.
        if (isAdded) {
            return
        }
        activity.supportFragmentManager
                .beginTransaction()
                .add(R.id.mini_player_fragment_container, this)
                .commit()
    }

    fun hide() {
        // requireActivity throws IllegalStateException if the fragment is not attached to an
        // activity.
        requireActivity().supportFragmentManager
                .beginTransaction()
                .remove(this)
                .commit()
    }
}
