/*
 * Shows a movie's detail screen. The layout is bound to a view model shared with the host activity
 * and observed through the view's lifecycle. An image carousel is built hidden, with slide
 * animations. Injection in onCreate runs before onCreateView reads the injected factory, and the
 * toolbar is set up once the activity exists.
 */
package com.obteria.tvfellow.movie

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.com.vanek_core.viewmodel.tv.MovieDetailViewModel
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.databinding.MovieDetailFragmentBinding
import com.obteria.tvfellow.utils.BaseFragment
import javax.inject.Inject

class MovieDetailFragment : BaseFragment() {

    private lateinit var binding: MovieDetailFragmentBinding
    private lateinit var movieDetailViewModel: MovieDetailViewModel

    @Inject
    lateinit var viewModelFactory: MobileViewModelFactory

    private val TAG = javaClass.name

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MobileApplication.graph.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // activity!! throws if the fragment is not attached. The activity scope lets other screens
        // in the same activity share this view model instance.
        movieDetailViewModel =
                ViewModelProvider(activity!!, viewModelFactory)
                        .get(MovieDetailViewModel::class.java)

        binding = DataBindingUtil.inflate(
            inflater, R.layout.movie_detail_fragment, container, false)
        binding.viewmodel = movieDetailViewModel
        // Using viewLifecycleOwner ties the layout's LiveData observers to the view, so they stop
        // when the view is destroyed even if the fragment stays on the back stack.
        binding.lifecycleOwner = viewLifecycleOwner

        // Each carousel page is a full-size, center-cropped image
        binding.imageCarousel.setFactory {
            val view = ImageView(context)
            view.scaleType = ImageView.ScaleType.CENTER_CROP
            view.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            view
        }
        // INVISIBLE rather than GONE keeps the carousel's layout space reserved while it is
        // hidden.
        binding.imageCarousel.visibility = View.INVISIBLE
        // New pages slide in from the left and old ones slide out to the right, using the
        // platform's built-in animations.
        binding.imageCarousel.inAnimation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left)
        binding.imageCarousel.outAnimation = AnimationUtils.loadAnimation(context, android.R.anim.slide_out_right)

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {

        super.onActivityCreated(savedInstanceState)
        val toolbar = view?.findViewById<Toolbar>(R.id.toolbar)
        // The title is a fixed string here, unlike the messages screen, which takes its title from
        // getLabel.
        toolbar?.title = "Details"
        initSupportActionBar(toolbar)

        showBackArrowInToolbar()
    }

    companion object {
        @JvmStatic
        fun newInstance() = MovieDetailFragment()
    }

}
