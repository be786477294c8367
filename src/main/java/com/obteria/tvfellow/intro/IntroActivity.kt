/*
 * Runs a three-page introduction in a ViewPager and closes once the user finishes or skips it. The
 * adapter gives each page a fragment that stores its 1-based section number in its arguments. That
 * number picks the page's label and whether the "ready" line is shown. The Next button moves one
 * page forward, and on the last page (index 2) it finishes like Skip does. Finishing clears the
 * stored preferences, marks first launch as done and returns RESULT_OK to the caller.
 */
package com.obteria.tvfellow.intro

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.tvfellow.R
import com.obteria.tvfellow.databinding.ActivityIntroBinding
import com.obteria.tvfellow.databinding.FragmentIntroBinding

class IntroActivity : AppCompatActivity() {

  private var introBinding: ActivityIntroBinding? = null
  /**
   * Kept so the same adapter instance is attached to the pager in onCreate.
   */
  private var mSectionsPagerAdapter: SectionsPagerAdapter? = null

  /**
   * Nested and non-inner so the framework can recreate it with its no-arg constructor; all page
   * state travels through arguments.
   */
  class IntroViewPageFragment : Fragment() {

    var fragmentIntroBinding: FragmentIntroBinding? = null

    override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
    ): View? {
      fragmentIntroBinding = FragmentIntroBinding.inflate(layoutInflater, container, false)
      fragmentIntroBinding?.introTextHaveFun?.text = getLabel(Label.txt_login_help_ready)
      return fragmentIntroBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      fragmentIntroBinding?.let { binding ->
        binding.introTextHintStep.text = arguments?.getInt(ARG_SECTION_NUMBER).toString()
        // Pager position 0..2 arrives here as section 1..3; only section 3 shows the ready text,
        // which onCreateView always fills but the first two sections hide.
        when (arguments?.getInt(ARG_SECTION_NUMBER)) {
          1 -> {
            binding.introTextSectionLabel.text =
              getLabel(Label.txt_login_help_start_mobile)
            binding.introTextHaveFun.visibility = View.GONE
          }

          2 -> {
            binding.introTextSectionLabel.text =
              getLabel(Label.txt_login_help_access_camera)
            binding.introTextHaveFun.visibility = View.GONE
          }

          // The scan description label is formatted with the app name as its argument.
          3 -> {
            binding.introTextSectionLabel.text = getLabel(
              Label.txt_login_help_scan_qr_description,
              getString(R.string.app_name)
            )
            binding.introTextHaveFun.visibility = View.VISIBLE
          }

          else -> Log.e("Error", "ARG_SECTION_NUMBER not right!")
        }
      }
    }

    companion object {
      private const val ARG_SECTION_NUMBER = "section_number"

      /**
       * Building pages through this factory keeps the section number in the arguments Bundle, so
       * it survives fragment recreation.
       */
      fun newInstance(sectionNumber: Int): IntroViewPageFragment {
        val fragment = IntroViewPageFragment()
        val args = Bundle()
        args.putInt(ARG_SECTION_NUMBER, sectionNumber)
        fragment.arguments = args
        return fragment
      }
    }
  }

  inner class SectionsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    override fun getItem(pos: Int): Fragment {
      // Pager positions are 0-based but section numbers are 1-based, so position 0 gives section
      // 1.
      return IntroViewPageFragment.newInstance(pos + 1)
    }

    /**
     * This count must stay in step with the hard-coded last index 2 used by the Next button and
     * the page listener.
     */
    override fun getCount(): Int {
      // Show 3 total pages.
      return 3
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    introBinding = DataBindingUtil.setContentView(this, R.layout.activity_intro)

    // Set texts
    introBinding?.introTextHeader?.text =
      getLabel(Label.txt_login_welcome, getString(R.string.app_name))
    introBinding?.introButtonSkip?.text = getLabel(Label.txt_skip)

    // Make intro heading text elegant
    val fadeInAnim = AlphaAnimation(0.0f, 1.0f)
    fadeInAnim.duration = 1500
    fadeInAnim.fillAfter = true
    // Slides from 150 pixels above to its resting place while the alpha animation fades it in,
    // both over 1500 ms.
    val animation = TranslateAnimation(0.0f, 0.0f, -150.0f, 0.0f)
    animation.duration = 1500
    animation.fillAfter = true
    // Passing true makes both child animations share one interpolator, so fade and slide move
    // together.
    val animSet = AnimationSet(true)
    animSet.addAnimation(fadeInAnim)
    animSet.addAnimation(animation)
    introBinding?.introTextHeader?.startAnimation(animSet)

    // Create the adapter that will return a fragment for each of the three
    // primary sections of the activity.
    mSectionsPagerAdapter = SectionsPagerAdapter(supportFragmentManager)

    introBinding?.apply {
      introViewPager.adapter = mSectionsPagerAdapter

      introViewPager.overScrollMode = View.OVER_SCROLL_NEVER
      // Passing true makes the tab indicators follow the adapter's pages automatically.
      tabLayout.setupWithViewPager(introViewPager, true)

      // Click functionality
      introButtonNext.setOnClickListener {
        // Index 2 is the third and last page, so Next ends the intro there instead of scrolling.
        if (introViewPager.currentItem == 2) {

          startLoginActivity()

        } else {
          introViewPager.setCurrentItem(
            introViewPager.currentItem + 1,
            true
          )
        }
      }

      introButtonSkip.setOnClickListener {
        startLoginActivity()
      }

      introViewPager.addOnPageChangeListener(object :
        ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
          position: Int,
          positionOffset: Float,
          positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
          // Hide the skip button on the last page
          if (position == 2) {
            // Skip is pointless on the last page, where Next already ends the intro.
            introButtonSkip.visibility = View.GONE
          } else {
            introButtonSkip.visibility = View.VISIBLE
          }
        }

        override fun onPageScrollStateChanged(state: Int) {

        }
      })
    }
  }

  /**
   * Shared exit path for both the Skip button and Next on the last page.
   */
  private fun startLoginActivity() {
    // Clean and save
    PrefManager.getInstance(this).clearAllData()
    // Runs after clearAllData, so the false first-launch flag is written once the clear has
    // finished.
    PrefManager.getInstance(this).setFirstTimeLaunch(false)
    // Navigate forward
    setResult(RESULT_OK)
    // The caller learns the intro ended through RESULT_OK and not through a result Intent.
    finish()
  }
}
