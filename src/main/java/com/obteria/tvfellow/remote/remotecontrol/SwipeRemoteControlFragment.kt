/*
 * Turns taps on a set of on-screen keys and gestures on a trackpad area into remote key presses
 * sent through a RemoteViewModel shared with the activity. Key buttons send their key at once
 * through keyClickListener. Trackpad touches go to a GestureDetector whose GestureListener sends
 * flings straight away as arrow keys, but pushes taps into keySubject, which only sends after 300
 * ms without a new tap. Every action also triggers a short vibration set up in onCreate. The
 * trackpad's touch listener also stops the parent ViewPager from taking over horizontal moves
 * while the finger is down.
 */
package com.obteria.tvfellow.remote.remotecontrol

import android.content.Context
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewpager.widget.ViewPager

import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.com.vanek_core.viewmodel.mobile.RemoteViewModel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.databinding.RemoteControlSwipeViewBinding
import com.obteria.tvfellow.utils.BaseFragment

import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlin.math.abs

class SwipeRemoteControlFragment : BaseFragment() {
    @Inject
    lateinit var viewModelFactory: MobileViewModelFactory
    private val TAG = this.javaClass.simpleName
    private val VIB_MILLIS: Long = 30
    private val VIB_AMPLI: Int = 30
    private val keySubject = PublishSubject.create<RemoteViewModel.KEYMAP>()
    private var binding: RemoteControlSwipeViewBinding? = null
    /**
     * Maps the clicked view's id to a key; an id with no match gives null and sends nothing,
     * though the animation and vibration still run. It reads viewModel, which onCreateView assigns
     * before the buttons can be clicked.
     */
    private val keyClickListener = View.OnClickListener { view ->
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.remote_control_button_animation))
        vibrateShort()
        binding?.run {
            val key: RemoteViewModel.KEYMAP? = when (view.id) {
                homeKey.id -> RemoteViewModel.KEYMAP.Menu
                searchKey.id -> RemoteViewModel.KEYMAP.Search
                tvKey.id -> RemoteViewModel.KEYMAP.TV
                infoKey.id -> RemoteViewModel.KEYMAP.Info
                redKey.id -> RemoteViewModel.KEYMAP.Red
                greenKey.id -> RemoteViewModel.KEYMAP.Green
                yellowKey.id -> RemoteViewModel.KEYMAP.Yellow
                blueKey.id -> RemoteViewModel.KEYMAP.Blue
                backKey.id -> RemoteViewModel.KEYMAP.Back
                okKey.id -> RemoteViewModel.KEYMAP.OK
                else -> null
            }
            key?.let { viewModel.sendKey(it) }
        }
    }

    private lateinit var viewModel: RemoteViewModel
    private lateinit var gestureDetector: GestureDetector
    private var vibrator: Vibrator? = null
    private var vibrationEffect: VibrationEffect? = null
    private var pager : ViewPager? = null
    private var keyDisposable: Disposable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MobileApplication.graph.inject(this)
        vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // VibrationEffect exists only from API 26, so on older devices it stays null and
        // vibrateShort falls back to the plain duration overload.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrationEffect = VibrationEffect.createOneShot(VIB_MILLIS, VIB_AMPLI)
        }
        // Taps are debounced through keySubject, while swipes call sendKey directly. A double tap
        // reports a single tap first, so OK is emitted and then Back inside the 300 ms window, and
        // only Back reaches the view model.
        gestureDetector = GestureDetector(context, object : GestureListener() {
            override fun onDoubleClick() {
                vibrateShort()
                keySubject.onNext(RemoteViewModel.KEYMAP.Back)
                Log.e(TAG, "onDoubleClick")
            }
            override fun onSingleClick() {
                vibrateShort()
                keySubject.onNext(RemoteViewModel.KEYMAP.OK)
                Log.e(TAG, "onSingleClick")
            }
            override fun onSwipeRight() {
                vibrateShort()
                viewModel.sendKey(RemoteViewModel.KEYMAP.Right)
                Log.e(TAG, "onSwipeRight")
            }
            override fun onSwipeLeft() {
                vibrateShort()
                viewModel.sendKey(RemoteViewModel.KEYMAP.Left)
                Log.e(TAG, "onSwipeLeft")
            }
            override fun onSwipeUp() {
                vibrateShort()
                viewModel.sendKey(RemoteViewModel.KEYMAP.Up)
                Log.e(TAG, "onSwipeUp")
            }
            override fun onSwipeDown() {
                vibrateShort()
                viewModel.sendKey(RemoteViewModel.KEYMAP.Down)
                Log.e(TAG, "onSwipeDown")
            }
        })
    }

    /**
     * Gives a 30 ms pulse; on API 26+ the precomputed one-shot effect also fixes the amplitude at
     * 30 on the 1 to 255 scale.
     */
    private fun vibrateShort() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator?.vibrate(vibrationEffect)
        }
        else {
            vibrator?.vibrate(VIB_MILLIS)
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.remote_control_swipe_view, container, false)
        val isLandscape = context?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE

        binding?.run {
            listOf(homeKey,searchKey,tvKey,infoKey,redKey,greenKey,yellowKey,blueKey,backKey,okKey).forEach {
                it.setOnClickListener(keyClickListener)
                (it as? ImageView)?.setColorFilter(ColorManager.windowBackgroundText(), PorterDuff.Mode.SRC_IN)
            }
            gestureView.setBackgroundColor(ColorManager.windowBackgroundText())
            gestureView.alpha = 0.7f
            // In landscape the trackpad's margins are zeroed so it fills its slot. This only
            // happens when the layout params support margins.
            if (isLandscape) {
                val params = gestureView.layoutParams
                if (params is ViewGroup.MarginLayoutParams) {
                    params.setMargins(0, 0, 0, 0)
                    gestureView.layoutParams = params
                }
            }

            separatorTouchKeys.setBackgroundColor(ColorManager.windowBackground())
            keyBorderTop.setBackgroundColor(ColorManager.windowBackground())
            okKey.setTextColor(ColorManager.windowBackground())
            backKey.setTextColor(ColorManager.windowBackground())
            trackpadTextView.setTextColor(ColorManager.windowBackground())
        }

        // Scoping to the activity returns the same RemoteViewModel instance to every fragment of
        // that activity asking for this class.
        viewModel = ViewModelProvider(this.activity!! as ViewModelStoreOwner, viewModelFactory).get(RemoteViewModel::class.java)

        binding?.lifecycleOwner = viewLifecycleOwner
        binding?.trackpadTextView?.text = getLabel( Label.txt_remote_layout_navigation_trackpad)


        // The pager is found through the parent fragment's view. If there is no parent, or no view
        // with that id, pager stays null and the touch listener leaves interception alone.
        val parent = this.parentFragment
        if(parent!=null && parent.view!=null) {
            parent.view?.findViewById<ViewPager>(R.id.viewpager)?.let{
                Log.e(TAG, "gestureView setViewpager")
                pager = it
            }
        }


        // onCreateView can run again when the view is recreated. Dropping the old subscription
        // first keeps more than one subscriber from sending each tap.
        keyDisposable?.let { compositeDisposable.remove(it) }
        keyDisposable = keySubject.debounce(300, TimeUnit.MILLISECONDS).subscribe {
            viewModel.sendKey(it)
            // The log shows "back" for any key other than OK; only OK and Back are ever pushed
            // into keySubject.
            Log.e(TAG, "subscribe keySubject sendKey = ${if(it == RemoteViewModel.KEYMAP.OK) "ok" else "back"}")
        }.addTo(compositeDisposable)

        // Returning true consumes every event, so the detector sees the whole down, move and up
        // sequence for taps and flings.
        binding?.gestureView?.setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
            // Keep the parent pager from intercepting moves on the trackpad
            if(pager != null) {
                // ACTION_MOVE stops the pager from intercepting so a horizontal swipe is not taken
                // as a page change. Up or cancel hands control back.
                when(event?.action) {
                    MotionEvent.ACTION_MOVE -> {
                        pager?.requestDisallowInterceptTouchEvent(true)
                        Log.e(TAG, "ACTION_MOVE")
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL-> {
                        pager?.requestDisallowInterceptTouchEvent(false)
                        Log.e(TAG, "ACTION_UP ACTION_CANCEL")
                    }
                    else ->{}
                }
            }
            true
        }
        return binding?.root
    }

    /**
     * The key subscription lives across view recreations and is only cleared here, when the
     * fragment itself is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.clear()
    }
    /**
     * Turns detector callbacks into six abstract actions implemented by the anonymous subclass in
     * onCreate. Being inner, it can reach the fragment's members.
     */
    private abstract inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Minimum distance in pixels, and speed in pixels per second, that a fling needs on its
         * main axis to count as a swipe.
         */
        private val SWIPE_THRESHOLD = 100
        private val SWIPE_VELOCITY_THRESHOLD = 100
        private val SCROLL_THRESHOLD = 20

        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            onSingleClick()
            super.onSingleTapUp(e)
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            onDoubleClick()
            super.onDoubleTap(e)
            return true
        }


        /**
         * The axis with the larger movement wins, and a tie goes to the vertical branch. For
         * example, diffX 150, diffY 40 and velocityX 500 gives onSwipeRight. diffX -80 is under
         * the 100 threshold, so nothing is sent. A null start event is treated as starting at
         * coordinate 0.
         */
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            try {
                val diffY = e2.y - (e1?.y ?: 0F)
                val diffX = e2.x - (e1?.x ?: 0F)
                if (abs(diffX) > abs(diffY)) {
                    if (abs(diffX) > SWIPE_THRESHOLD && abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            onSwipeRight()
                        } else {
                            onSwipeLeft()
                        }
                    }
                } else if (abs(diffY) > SWIPE_THRESHOLD && abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffY > 0) {
                        onSwipeDown()
                    } else {
                        onSwipeUp()
                    }
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
            return true
        }

        abstract fun onDoubleClick()
        abstract fun onSwipeLeft()
        abstract fun onSwipeRight()
        abstract fun onSwipeUp()
        abstract fun onSwipeDown()
        abstract fun onSingleClick()
    }
}
