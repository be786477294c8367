/*
 * Shows a streaming remote control with eleven buttons for volume, channel and playback, and turns
 * each tap into a key sent through RemoteViewModel. onCreate injects the view-model factory and
 * prepares the vibrator. onCreateView inflates the layout, then tints, pads and wires every button
 * to one shared click listener, and fetches the view model. A tap animates the button, vibrates,
 * maps the view id to a KEYMAP value and passes it to sendKey.
 */
package com.obteria.tvfellow.remote.remotecontrol

import android.content.Context
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.obteria.com.vanek_core.utils.toPx
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.com.vanek_core.viewmodel.mobile.RemoteViewModel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.databinding.RemoteControlStreamViewBinding
import com.obteria.tvfellow.utils.BaseFragment
import javax.inject.Inject

class StreamRemoteControlFragment : BaseFragment() {
    private val TAG = javaClass.simpleName

    private var binding: RemoteControlStreamViewBinding? = null
    private lateinit var viewModel: RemoteViewModel

    @Inject lateinit var viewModelFactory: MobileViewModelFactory

    /**
     * Pulse length in milliseconds; the amplitude below is only used by VibrationEffect, which
     * exists from Android O.
     */
    private val VIB_MILLIS: Long = 30
    private val VIB_AMPLI: Int = 30
    private var vibrator: Vibrator? = null
    private var vibrationEffect: VibrationEffect? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MobileApplication.graph.inject(this)
        // Runs after the fragment is attached, so context is normally available here.
        vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Below O the effect stays null and the click listener uses the plain millisecond vibrate
        // overload instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrationEffect = VibrationEffect.createOneShot(VIB_MILLIS, VIB_AMPLI)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.remote_control_stream_view, container, false)

        // Smaller icon padding in landscape
        val ico_padding_dp = if (context?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE) 3 else 10

        // Each button gets the same padding on all four sides: 3 dp in landscape, 10 dp otherwise,
        // converted to pixels.
        binding?.let {
            for (view in arrayListOf(
                it.volumeUp,
                it.volumeDown,
                it.mute,
                it.progUp,
                it.progDown,
                it.slowRewind,
                it.pausePlay,
                it.slowForward,
                it.fastRewind,
                it.stop,
                it.fastForward
            )) {
                // A single listener serves all buttons and tells them apart by view id.
                view.setOnClickListener(keyClickListener)
                // SRC_IN keeps the icon's shape but paints it in the theme's window text colour.
                view.setColorFilter(ColorManager.windowBackgroundText(), PorterDuff.Mode.SRC_IN)
                val px = ico_padding_dp.toPx
                view.setPadding(px, px, px, px)
            }
        }

        // Scoped to the activity, so other users of the same activity get the same
        // RemoteViewModel; the fragment must be attached.
        viewModel = ViewModelProvider(activity!!, viewModelFactory).get(RemoteViewModel::class.java)

        // Ties data-binding updates to the view's lifecycle rather than the fragment's.
        binding?.setLifecycleOwner(viewLifecycleOwner)
        return binding!!.root
    }

    private val keyClickListener: View.OnClickListener = View.OnClickListener { v ->
        v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.remote_control_button_animation))

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator?.vibrate(vibrationEffect)
        }
        else vibrator?.vibrate(VIB_MILLIS)

        // Any id not listed stays null, so nothing is sent.
        var code: RemoteViewModel.KEYMAP? = null
        binding?.let {
            code = when(v.id) {
                it.volumeUp.id ->       RemoteViewModel.KEYMAP.VolumeUp
                it.volumeDown.id ->     RemoteViewModel.KEYMAP.VolumeDown
                it.mute.id ->           RemoteViewModel.KEYMAP.Mute
                it.progUp.id ->         RemoteViewModel.KEYMAP.ChannelUp

                it.progDown.id ->       RemoteViewModel.KEYMAP.ChannelDown
                it.slowRewind.id   ->    RemoteViewModel.KEYMAP.SlowRewind
                it.pausePlay.id   ->     RemoteViewModel.KEYMAP.PausePlay
                it.slowForward.id   ->   RemoteViewModel.KEYMAP.SlowForward

                it.fastRewind.id ->     RemoteViewModel.KEYMAP.FastRewind
                it.stop.id   ->         RemoteViewModel.KEYMAP.Stop
                it.fastForward.id   ->  RemoteViewModel.KEYMAP.FastForward

                else -> null
            }
        }
        // For example, tapping progUp matches ChannelUp and calls sendKey(ChannelUp).
        code?.let { viewModel.sendKey(it) }
    }
}
