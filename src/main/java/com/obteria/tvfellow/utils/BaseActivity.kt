/*
 * Provides a shared activity base that picks a light or dark theme from the primary color, tracks
 * network state while resumed, builds a bottom navigation bar and swaps the matching screen
 * fragment into the fragment container. Subclasses call initBottomNavigation with their menu
 * entries; each tap then reaches onNavigationItemSelected, which picks a fragment and passes it to
 * setCurrentFragment. The connection monitor exists only between onResume and onPause, so the
 * offline check used for the My Content tab depends on that window.
 */
package com.obteria.tvfellow.utils

import android.content.res.ColorStateList
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.viewmodel.MyContentViewModel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.R
import com.obteria.tvfellow.epgmatrix.EpgMatrixFragment
import com.obteria.tvfellow.mycontent.MyContentFragment
import com.obteria.tvfellow.mycontent.MyContentListFragment
import com.obteria.tvfellow.programoverview.ProgramOverviewFragment
import com.obteria.tvfellow.programoverview.RadioProgramFragment
import com.obteria.tvfellow.recording.RecordingOverviewFragment
import com.obteria.tvfellow.settings.SettingsFragment
import com.obteria.tvfellow.vod.VodMainFragment
import kotlin.reflect.full.createInstance
import timber.log.Timber

abstract class BaseActivity : AppCompatActivity(), BottomNavigationView.OnNavigationItemSelectedListener,
        BottomNavigationView.OnNavigationItemReselectedListener, ConnectionStateMonitor.OnNetworkAvailableCallbacks {

    /** Own members **/
    private var connectionStateMonitor: ConnectionStateMonitor? = null
    private val TAG = "BaseActivity"

    /** Lifecycle callbacks **/
    override fun onCreate(savedInstanceState: Bundle?) {
        // Sends the one-argument callback through the two-argument overload so the theme logic
        // lives in one place.
        onCreate(savedInstanceState, null)
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        // A primary color with luminance below 0.5 gets the dark theme: black gives 0.0 and goes
        // dark, white gives 1.0 and goes light. The theme is set before super.onCreate so views
        // inflated later use it.
        if(ColorUtils.calculateLuminance(ColorManager.primary()) < 0.5) {
            Log.e(TAG,"setTheme AppThemeNormalDark")
            this.setTheme(R.style.AppThemeNormalDark)
        } else {
            Log.e(TAG,"setTheme AppThemeNormalLight")
            this.setTheme(R.style.AppThemeNormalLight)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

        // onPause discards the monitor, so a fresh one is built and enabled on every resume.
        if (connectionStateMonitor == null) {
            connectionStateMonitor = ConnectionStateMonitor(this, this)
        }
        connectionStateMonitor?.enable()
        // A true result and a null result both count as connected; only an explicit false triggers
        // onInternetConnectionLost.
        if (connectionStateMonitor?.hasNetworkConnection() != false)
            onInternetConnection()
        else
            onInternetConnectionLost()
    }

    override fun onPause() {
        connectionStateMonitor?.disable()
        connectionStateMonitor = null
        super.onPause()
    }


    /** Own **/
    fun addFragmentToActivity(fragmentManager: FragmentManager, fragment: Fragment, frameId: Int, tag: String?) {
        val transaction = fragmentManager.beginTransaction()
        // A null tag replaces the container content without a tag, so findFragmentByTag cannot
        // locate that fragment later.
        if(tag == null) {
            transaction.replace(frameId, fragment)
        } else {
            transaction.replace(frameId, fragment, tag)
        }
        // commit() schedules the transaction asynchronously and throws IllegalStateException if
        // the activity state has already been saved.
        transaction.commit()
    }

    fun initBottomNavigation(bottomNavigation: BottomNavigationView?, menuItems: ArrayList<NavMenuItem>) {
        bottomNavigation?.setOnNavigationItemSelectedListener(this)
        bottomNavigation?.labelVisibilityMode = BottomNavigationView.LABEL_VISIBILITY_LABELED

        // Clearing first stops items from piling up when the bar is initialized more than once.
        bottomNavigation?.menu?.clear()
        bottomNavigation?.menu?.let { menu ->
            menuItems.forEachIndexed { index, item ->
                if(index < bottomNavigation.maxItemCount) {
                    // The list index becomes the item order, and entries past maxItemCount are
                    // dropped; with seven items and a limit of five, indexes 5 and 6 are skipped.
                    menu.add(Menu.NONE, item.type.itemId, index, item.title)
                            ?.icon = resources.getDrawable(item.drawableId)
                }
            }
        }

        // The selected state is listed first because a ColorStateList uses the first matching
        // state set. Selected items get the accent color and all others the primary text color.
        val states = arrayOf(
                intArrayOf(android.R.attr.state_selected),
                intArrayOf(-android.R.attr.state_selected)
        )

        val colors = intArrayOf(ColorManager.accent(), ColorManager.primaryText())

        val list = ColorStateList(states, colors)
        bottomNavigation?.itemIconTintList = list
        bottomNavigation?.itemTextColor = list

        bottomNavigation?.setBackgroundColor(ColorManager.primary())
    }

    open override fun onNavigationItemSelected(item: MenuItem): Boolean {
        Timber.e("onNavigationItemSelected base")
        when(item.itemId) {
            // createInstance needs a constructor whose parameters are all optional, otherwise it
            // throws; the cast throws if the class is not a Fragment.
            NavMenuItem.NavMenuType.HOME.itemId -> setCurrentFragment(NavMenuItem.NavMenuType.HOME.className.createInstance() as Fragment)
            NavMenuItem.NavMenuType.EPG.itemId -> {
                // The matrix grid is used only when the stored EPG type equals the matrix
                // preference value; any other value, including an unset one, shows the program
                // overview.
                val epgFragment = if(PrefManager.getInstance(this).epgType == resources.getString(R.string.pref_epg_matrix_value))
                    EpgMatrixFragment()
                else
                    ProgramOverviewFragment()
                setCurrentFragment(epgFragment)
            }
            NavMenuItem.NavMenuType.VOD.itemId -> setCurrentFragment(VodMainFragment())
            NavMenuItem.NavMenuType.MY_CONTENT.itemId ->  {
                // The download list is chosen only when a live monitor reports no connection.
                // Between onPause and the next onResume the monitor is null, so MyContentFragment
                // is shown.
                val myContentFragment = if(connectionStateMonitor != null && connectionStateMonitor!!.hasNetworkConnection() == false)  { // no connection
                    MyContentListFragment.newInstance(MyContentViewModel.DOWNLOAD_MENU_ID)
                } else {
                    MyContentFragment()
                }
                setCurrentFragment(myContentFragment)
            }
            NavMenuItem.NavMenuType.PVR.itemId -> setCurrentFragment(RecordingOverviewFragment())
            NavMenuItem.NavMenuType.SETTINGS.itemId -> setCurrentFragment(SettingsFragment())
            NavMenuItem.NavMenuType.RADIO.itemId -> setCurrentFragment(RadioProgramFragment())
            NavMenuItem.NavMenuType.MATRIX.itemId -> setCurrentFragment(NavMenuItem.NavMenuType.MATRIX.className.createInstance() as Fragment)
            NavMenuItem.NavMenuType.SEARCH.itemId -> setCurrentFragment(NavMenuItem.NavMenuType.SEARCH.className.createInstance() as Fragment)
        }
        // Returning true lets the bar mark the tapped item as selected.
        return true
    }


    open override fun onNavigationItemReselected(item: MenuItem) {
        Log.d("MAIN", "onNavigationItemReselected base")
        when(item.itemId) {
            NavMenuItem.NavMenuType.HOME.itemId -> setCurrentFragment(NavMenuItem.NavMenuType.HOME.className.createInstance() as Fragment)
            NavMenuItem.NavMenuType.EPG.itemId -> {
                val epgFragment = if(PrefManager.getInstance(this).epgType == resources.getString(R.string.pref_epg_matrix_value))
                    EpgMatrixFragment()
                else
                    ProgramOverviewFragment()
                setCurrentFragment(epgFragment)
            }
            // Reselecting these two ids only writes a log entry and keeps the current fragment.
            R.id.action_vod -> Log.d("BottomNav", "Selected Movies")
            R.id.action_pvr -> Log.d("BottomNav", "Selected Recordings")
            R.id.action_settings -> setCurrentFragment(SettingsFragment())
        }
    }

    /**
     * Both navigation handlers call this with the defaults, so their transactions never join the
     * back stack.
     */
    private fun setCurrentFragment(fragment: Fragment, addToBackStack: Boolean = false, backStackArg: String? = null): Unit {
        // Popping with a null name and the inclusive flag empties the whole back stack, so Back
        // never returns to screens pushed from the previous tab.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        val transaction = supportFragmentManager.beginTransaction()
        if(addToBackStack) {
            transaction.addToBackStack(backStackArg)
        }
        transaction.replace(R.id.fragment_container, fragment).commit()
    }

}
