package com.obteria.tvfellow.programoverview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider

import com.obteria.com.vanek_core.model.movie.ImageProxy
import com.obteria.com.vanek_core.viewmodel.all.SharedProgramViewModel
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.tvfellow.ImageCarousel
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.utils.BaseFragment
import com.obteria.tvfellow.utils.ImageCache

import javax.inject.Inject

/**
 * Pages through the images of the programme chosen in the activity-wide SharedProgramViewModel:
 * its detail images, else its single image, through the EPG image cache.
 */
class ImageCarouselFragment : BaseFragment() {

    @Inject
    lateinit var programViewModelFactory: MobileViewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateView, which reads programViewModelFactory.
        MobileApplication.graph.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Scoped to the activity, so this gets the programme the previous screen chose.
        val sharedViewModel = ViewModelProvider(
            requireActivity(),
            programViewModelFactory
        ).get(SharedProgramViewModel::class.java)

        return ComposeView(requireContext()).apply {
            setContent {
                val program = sharedViewModel.sharedData.observeAsState()
                val epg = program.value?.first?.epg
                val detailImages = epg?.details?.imageList
                val images = if (!detailImages.isNullOrEmpty()) {
                    detailImages.map { ImageProxy("", it) }
                } else {
                    epg?.image?.takeIf { it.isNotEmpty() }?.let { listOf(ImageProxy("", it)) }
                }
                ImageCarousel(images, ImageCache.EPG)
            }
        }
    }
}
