/*
 * Shows a keypad of digit, delete and teletext buttons and forwards each press as a key to a
 * RemoteViewModel scoped to the host activity. onCreate injects the view-model factory, which
 * onCreateView needs when it fetches the view model. onCreateView inflates the binding and gives
 * every button the same listener, a tint and padding that depends on orientation. On each press
 * the listener vibrates, plays a press animation, maps the clicked view's id to a KEYMAP value and
 * sends it.
 */
package com.obteria.tvfellow.remote.remotecontrol

import android.content.Context
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.obteria.com.vanek_core.utils.toPx
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.com.vanek_core.viewmodel.mobile.RemoteViewModel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.databinding.RemoteControlDigitsViewBinding
import com.obteria.tvfellow.utils.BaseFragment
import javax.inject.Inject

class DigitsRemoteControlFragment : BaseFragment() {
    private val TAG = javaClass.simpleName
    @Inject
    lateinit var viewModelFactory: MobileViewModelFactory
    private lateinit var viewModel: RemoteViewModel
    private var binding : RemoteControlDigitsViewBinding? = null

    /**
     * Both branches vibrate for 30 ms. On API 26 and later, VibrationEffect also sets the
     * amplitude to 30 on its 1 to 255 scale.
     */
    private val keyClickListener = View.OnClickListener { view: View ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(VibrationEffect.createOneShot(30, 30))
        } else {
            (context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(30)
        }
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.remote_control_button_animation));
        // With no binding, the animation still plays but no key is sent.
        binding?.let {
            var key : RemoteViewModel.KEYMAP? = null
            // The clicked view's id is compared with each button in the binding. An id not listed
            // here leaves key null, and the check below then skips sending.
            when (view.id) {
                it.digit0.id -> {
                    key = RemoteViewModel.KEYMAP.NUM_0
                }
                it.digit1.id -> {
                    key = RemoteViewModel.KEYMAP.NUM_1
                }
                it.digit2.id -> {
                    key = RemoteViewModel.KEYMAP.NUM_2
                }
                it.digit3.id -> {
                    key = RemoteViewModel.KEYMAP.NUM_3
                }
                it.digit4.id -> {
                    key = RemoteViewModel.KEYMAP.NUM_4
                }
                it.digit5.id -> {
                    key = RemoteViewModel.KEYMAP.NUM_5
                }
                it.digit6.id -> {
                    key = RemoteViewModel.KEYMAP.NUM_6
                }
                it.digit7.id -> {
                    key = RemoteViewModel.KEYMAP.NUM_7
                }
                it.digit8.id -> {
                    key = RemoteViewModel.KEYMAP.NUM_8
                }
                it.digit9.id -> {
                    key = RemoteViewModel.KEYMAP.NUM_9
                }
                it.deleteKey.id -> {
                    key = RemoteViewModel.KEYMAP.DEL
                }
                it.teletextKey.id -> {
                    key = RemoteViewModel.KEYMAP.Teletext
                }
            }
            key?.let {
                viewModel.sendKey(key)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateView, since viewModelFactory is lateinit and reading it earlier
        // would throw.
        MobileApplication.graph.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.remote_control_digits_view, container, false)

        val defaultPadding = 10
        // Landscape uses 3 instead of 10, which gives the keypad more room for its icons. The
        // value is passed through toPx and applied to all four sides.
        val padding = if (this.context?.resources?.configuration?.orientation == ORIENTATION_LANDSCAPE) { 3 } else { defaultPadding }

        binding?.let { dataBinding ->
            arrayListOf<ImageView>(
                dataBinding.digit1,
                dataBinding.digit2,
                dataBinding.digit3,
                dataBinding.digit4,
                dataBinding.digit5,
                dataBinding.digit6,
                dataBinding.digit7,
                dataBinding.digit8,
                dataBinding.digit9,
                dataBinding.deleteKey,
                dataBinding.digit0,
                dataBinding.teletextKey
            ).forEach {
                it.setOnClickListener(keyClickListener)
                // SRC_IN keeps each icon's shape and alpha but paints it in the window
                // background's text colour.
                it.setColorFilter(ColorManager.windowBackgroundText(), PorterDuff.Mode.SRC_IN)
                val paddingPx = padding.toPx
                it.setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
            }
        }

        // Scoping to the activity gives every fragment of that activity that requests
        // RemoteViewModel this way the same instance. activity!! throws if the fragment is not
        // attached.
        viewModel = ViewModelProvider(activity!!, viewModelFactory).get(RemoteViewModel::class.java)
        // Ties any observable expressions in the layout to the view's lifecycle, not the
        // fragment's, so updates stop when the view is destroyed.
        binding?.lifecycleOwner = viewLifecycleOwner

        return binding!!.root
    }
}
