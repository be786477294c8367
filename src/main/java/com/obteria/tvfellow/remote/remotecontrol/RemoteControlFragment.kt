/*
 * Shows a remote control whose buttons are split over three view pager pages, with power and help
 * items in the toolbar and long presses of the volume keys in the main activity sent on as remote
 * keys. After injection in onCreate, onCreateView inflates the layout and either hides the tabs in
 * landscape or links them to the pager. onActivityCreated then sets up the toolbar, gets the view
 * model, subscribes to the device and key streams, colors the views and installs the pager
 * adapter. Every key goes out through viewModel.sendKey, and both subscriptions share
 * compositeDisposable.
 */
package com.obteria.tvfellow.remote.remotecontrol

import android.content.Context
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.os.Bundle
import android.util.SparseArray
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider

import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.com.vanek_core.viewmodel.mobile.RemoteViewModel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.MainActivity
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.adapter.ListAdapter
import com.obteria.tvfellow.databinding.RemoteCompleteBinding
import com.obteria.tvfellow.programoverview.ProgramEntryView
import com.obteria.tvfellow.utils.BaseFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo

import java.lang.ref.WeakReference

import javax.inject.Inject

/**
 * All components of the remote control as one big fragment need a big landscape view.
 * We can't show them all on a mobile phone in landscape mode.
 * Divide the whole remote into 3 parts and present them as a view pager.
 */
class RemoteControlFragment : BaseFragment() {

    /**
     * Filled by MobileApplication.graph.inject in onCreate and first read in onActivityCreated, so
     * injection has to happen before then.
     */
    @Inject
    lateinit var viewModelFactory: MobileViewModelFactory
    /**
     * Assigned only in onActivityCreated; the menu handlers and the volume key subscription use it
     * afterwards.
     */
    private lateinit var viewModel: RemoteViewModel

    private lateinit var binding:RemoteCompleteBinding

    private var isBigScreen: Boolean = false
    var adapter : ListAdapter<ProgramEntryView>? = null

    /**
     * Page order for the pager. The adapter keeps only a weak reference to this list, so this
     * field is what keeps it alive.
     */
    private val pages = mutableListOf<RemoteControlPagerTypes>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MobileApplication.graph.inject(this)
        // Without this the menu callbacks below are not called for this fragment.
        setHasOptionsMenu(true)
    }

    /**
     * Inflate the power and help items into the toolbar and tint their icons
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.menu_remote_control, menu)

        val menuItem = menu.findItem(R.id.togglePower)
        menuItem?.let{
            it.icon?.let {
                // The icon is wrapped so tinting works through the compat path. A missing item or
                // icon is skipped without error, and the help item below is tinted the same way.
                val wrapDrawable = DrawableCompat.wrap(it)
                DrawableCompat.setTint(wrapDrawable, ColorManager.primaryText())
            }
        }
        val helpItem = menu.findItem(R.id.help)
        helpItem?.let{
            it.icon?.let {
                val wrapDrawable = DrawableCompat.wrap(it)
                DrawableCompat.setTint(wrapDrawable, ColorManager.primaryText())
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only power and help count as handled and return true. Any other item goes to super, so
        // other menu handlers still receive it.
        var handled = true
        when (item.itemId) {
            R.id.togglePower -> {
                viewModel.sendKey(RemoteViewModel.KEYMAP.Power)
            }
            R.id.help -> {
                viewModel.sendKey(RemoteViewModel.KEYMAP.Help)
            }
            else -> {
                handled = false
            }
        }
        if (handled) return true

        return super.onOptionsItemSelected(item)

    }

    /**
     * In landscape all pages are visible at once, so the tabs are hidden;
     * otherwise the tabs are bound to the view pager
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.remote_complete, container, false)

        // If the context is null the orientation is null, which falls to the else branch and binds
        // the tabs.
        when(context?.resources?.configuration?.orientation) {
            ORIENTATION_LANDSCAPE -> { binding.tabLayout.visibility = View.GONE }
            else -> { binding.tabLayout.setupWithViewPager(binding.viewpager) }
        }

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The toolbar is found in this fragment's own view, which exists because onCreateView ran
        // before this callback.
        val toolbar = view?.findViewById<Toolbar>(R.id.toolbar)
        initSupportActionBar(toolbar)
        showBackArrowInToolbar()

        // The view model is scoped to the activity, so other fragments of the same activity get
        // the same RemoteViewModel instance.
        viewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(RemoteViewModel::class.java)

        binding.setLifecycleOwner(viewLifecycleOwner)
        // The title changes only when the device has a name; the subscription lives until
        // onDestroyView.
        viewModel.remoteControlDevice
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe { remote -> remote.name?.let { setTitle(it) } }
            .addTo(compositeDisposable)

        /**
         * Volume keys out of the MainActivity
         */
        (activity as? MainActivity)?.onKeyLongPressSubject
            ?.subscribeOn(AndroidSchedulers.mainThread())
            ?.subscribe{ key ->
            when(key.keyCode) {
                // Only volume up and down are forwarded; other long-pressed keys are ignored. If
                // the host is not a MainActivity, no subscription is made.
                KeyEvent.KEYCODE_VOLUME_UP -> viewModel.sendKey(RemoteViewModel.KEYMAP.VolumeUp)
                KeyEvent.KEYCODE_VOLUME_DOWN -> viewModel.sendKey(RemoteViewModel.KEYMAP.VolumeDown)
            }
        }?.addTo(compositeDisposable)

        binding.appBarLayout?.setBackgroundColor(ColorManager.windowBackground(true))
        binding.coordinatorRootLayout?.setBackgroundColor(ColorManager.windowBackground(true))

        // Gives the layout's bound expressions access to the view model.
        binding.viewmodel = viewModel

        binding.appBarLayout?.setBackgroundColor(ColorManager.windowBackground(true))
        binding.coordinatorRootLayout?.setBackgroundColor(ColorManager.windowBackground(true))
        // The tabs get the window background. Unselected titles use the window background text
        // color, and the selected title and indicator use the cell background text color.
        binding.tabLayout?.setBackgroundColor(ColorManager.windowBackground(true))
        binding.tabLayout?.setSelectedTabIndicatorColor(ColorManager.cellBackgroundText())
        binding.tabLayout?.setTabTextColors(ColorManager.windowBackgroundText(), ColorManager.cellBackgroundText())

        // The list is cleared first so that running onActivityCreated again for a new view leaves
        // three pages, not six.
        pages.clear()
        pages.add(RemoteControlPagerTypes.DIGITS)
        pages.add(RemoteControlPagerTypes.NAVIGATION)
        pages.add(RemoteControlPagerTypes.STREAM_CONTROL)
        // childFragmentManager keeps the page fragments nested inside this fragment.
        binding.viewpager?.adapter = RemotePagerAdapter(childFragmentManager, pages, requireContext())

    }


    /**
     * This enum is used to generate the pages of the ViewPager
     * and map the title to the labels
     */
    enum class RemoteControlPagerTypes {
        DIGITS, NAVIGATION, STREAM_CONTROL
    }

    private class RemotePagerAdapter(fm: FragmentManager,
                                     pgs: List<RemoteControlPagerTypes>,
                                     cont: Context
    ) : FragmentStatePagerAdapter(fm) {
        private val context: WeakReference<Context> = WeakReference(cont)
        /**
         * Caches page fragments by position. For example, the first getItem(1) creates a
         * SwipeRemoteControlFragment and stores it under key 1, and later calls return that same
         * instance.
         */
        val fragments = SparseArray<Fragment>()
        var pages = WeakReference(pgs)
        override fun getItem(position: Int): Fragment {
            var frag: Fragment? = fragments.get(position, null)
            if (frag == null) {
                val page = pages.get()?.get(position)
                frag = when (page) {
                    RemoteControlPagerTypes.DIGITS -> DigitsRemoteControlFragment()
                    RemoteControlPagerTypes.NAVIGATION -> SwipeRemoteControlFragment()
                    RemoteControlPagerTypes.STREAM_CONTROL -> StreamRemoteControlFragment()
                    else -> null
                }
                fragments.put(position, frag)
            }
            return frag!!
        }

        /**
         * A missing context gives a null title, and a page value outside the three cases gives an
         * empty title.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            val page = pages.get()?.get(position)
            val localContext = context.get()
            return when (page) {
                RemoteControlPagerTypes.DIGITS -> if(localContext == null) null else localContext.getLabel(Label.txt_remote_layout_numeric_keys)
                RemoteControlPagerTypes.NAVIGATION -> if(localContext == null) null else localContext.getLabel(Label.txt_remote_layout_navigation)
                RemoteControlPagerTypes.STREAM_CONTROL -> if(localContext == null) null else localContext.getLabel(Label.txt_remote_layout_playback)
                else -> ""
            }
        }

        override fun getCount(): Int {
            // Normally 3. It is 0 once the weakly held list has been collected.
            return pages.get()?.size ?: 0
        }

        /**
         * Horizontally: show all three parts at one screen
         * Vertically: show one part only
         */
        override fun getPageWidth(position: Int): Float {
            super.getPageWidth(position)

            // In landscape each page takes 0.33 of the width, so the three pages fill 0.99 of the
            // screen together. Otherwise each page takes the full width and one is shown at a
            // time.
            return if (context.get()?.resources?.configuration?.orientation == ORIENTATION_LANDSCAPE) {
                0.33f
            } else{
                1.0f
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing ends the subscriptions of the old view but keeps the container usable for the
        // next onActivityCreated. Disposing in onDestroy ends it for good.
        compositeDisposable.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
    }

}
