/*
 * A tablet variant that inflates the same remote layout and only sets up its toolbar with a fixed
 * title and a back arrow. It attaches no view model, menu or pager adapter.
 */
package com.obteria.tvfellow.remote.remotecontrol

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil

import com.obteria.tvfellow.R
import com.obteria.tvfellow.databinding.RemoteCompleteBinding
import com.obteria.tvfellow.utils.BaseFragment

class RemoteControlFragmentTablet : BaseFragment() {

    private lateinit var binding:RemoteCompleteBinding

    private val TAG = javaClass.name

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.remote_complete, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val toolBar = view?.findViewById<Toolbar>(R.id.toolbar)?.also{
            // The title is a fixed literal, not a localized label.
            it.title = "STB_REMOTE_TEST"
        }
        initSupportActionBar(toolBar)
        showBackArrowInToolbar()
    }

}
