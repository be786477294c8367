/*
 * Lets the user set recording prefix and postfix minute values with two seek bars and save them
 * through SettingsViewModel. The bounds and stored values arrive from the view model's prePostFix
 * LiveData in onActivityCreated. Each seek bar change pushes an absolute value into a
 * BehaviorSubject, and the subject's subscription updates the minute label and shows the save
 * button only while checkChangedPrePostfixValues reports a change. The save button and the
 * back-press dialog both call storeCommonSettings with the subjects' current values. The saving
 * result hides the button on success and shows a snackbar either way.
 */
package com.obteria.tvfellow.settings

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.com.vanek_core.viewmodel.mobile.SettingsViewModel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.databinding.SettingsRecorderFragmentBinding
import com.obteria.tvfellow.dialog.ColoredAlertDialog
import com.obteria.tvfellow.utils.BaseFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber
import javax.inject.Inject

class SettingsRecorderFragment : BaseFragment() {
    private lateinit var binding: SettingsRecorderFragmentBinding

    /**
     * These bounds stay 0 until prePostFix first emits, so until then the listeners add nothing
     * and a seek bar's progress is passed on unchanged as its value.
     */
    private var PREFIX_MIN_VALUE = 0
    private var PREFIX_MAX_VALUE = 0
    private var POSTFIX_MIN_VALUE = 0
    private var POSTFIX_MAX_VALUE = 0

    @Inject lateinit var viewModelFactory: MobileViewModelFactory
    private lateinit var viewModel: SettingsViewModel

    /**
     * The default of 0 means value is set from the start, which the non-null reads in the save
     * paths depend on. The subscriptions made in onCreateView also receive 0 at once, so the
     * labels read "0m" until prePostFix delivers real values.
     */
    private val prefixSubject = BehaviorSubject.createDefault(0)
    private val postfixSubject = BehaviorSubject.createDefault(0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run here, because onCreateView reads viewModelFactory.
        MobileApplication.graph.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.settings_recorder_fragment, container, false)
        viewModel = ViewModelProvider(this, viewModelFactory).get<SettingsViewModel>(SettingsViewModel::class.java)

        binding.prefixBackground.setBackgroundColor(ColorManager.cellBackground())
        binding.postfixBackground.setBackgroundColor(ColorManager.cellBackground())
        binding.seekBarPrefix.backgroundTintList = ColorStateList.valueOf(ColorManager.accentText())
        binding.seekBarPrefix.progressTintList = ColorStateList.valueOf(ColorManager.accent())
        // The secondary progress uses the accent colour with its alpha set to 200 out of 255.
        binding.seekBarPrefix.secondaryProgressTintList = ColorStateList.valueOf(ColorUtils.setAlphaComponent(ColorManager.accent(), 200))
        binding.seekBarPrefix.thumbTintList = ColorStateList.valueOf(ColorManager.accent())
        binding.seekBarPostfix.backgroundTintList = ColorStateList.valueOf(ColorManager.accentText())
        binding.seekBarPostfix.progressTintList = ColorStateList.valueOf(ColorManager.accent())
        binding.seekBarPostfix.secondaryProgressTintList = ColorStateList.valueOf(ColorUtils.setAlphaComponent(ColorManager.accent(), 200))
        binding.seekBarPostfix.thumbTintList = ColorStateList.valueOf(ColorManager.accent())
        binding.seekBarPrefix.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress is relative to the lower bound, so it is shifted back to an absolute
                // value. For example, with prefixLower 5 and progress 10, the subject receives 15.
                prefixSubject.onNext(progress + PREFIX_MIN_VALUE)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        binding.seekBarPostfix.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                postfixSubject.onNext(progress + POSTFIX_MIN_VALUE)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        binding.prefixLabel.setTextColor(ColorManager.cellBackgroundText())
        binding.postfixLabel.setTextColor(ColorManager.cellBackgroundText())
        binding.prefixValue.setTextColor(ColorManager.cellBackgroundText())
        binding.postfixValue.setTextColor(ColorManager.cellBackgroundText())
        binding.prefixLabel.text = this.getLabel(Label.txt_setting_prefix_displayname)
        binding.postfixLabel.text = this.getLabel(Label.txt_setting_suffix_displayname)

        // These subscriptions are made for each new view and added to compositeDisposable, which
        // onDestroyView clears. The subjects themselves live as long as the fragment.
        prefixSubject.subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { t ->
                    Timber.e("prefixSubject = "+t)
                    binding.prefixValue.text = "${t}m"
                    // The other subject's latest value is read at this moment, so either slider
                    // moving re-checks the pair as a whole. When both values match what the view
                    // model considers unchanged, the button hides again.
                    binding.fab.visibility = if (viewModel.checkChangedPrePostfixValues(t, postfixSubject.value)) View.VISIBLE else View.INVISIBLE
                }
                .addTo(compositeDisposable)
        postfixSubject.subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { t ->
                    Timber.e("postfixSubject = "+t)
                    binding.postfixValue.text = "${t}m"
                    binding.fab.visibility = if (viewModel.checkChangedPrePostfixValues(prefixSubject.value, t)) View.VISIBLE else View.INVISIBLE
                }
                .addTo(compositeDisposable)

        // This does not hide the button itself; that happens only when prePostFixSaving reports
        // SUCCESS.
        binding.fab.setOnClickListener { viewModel.storeCommonSettings(prefixSubject.value!!, postfixSubject.value!!) }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = getView()?.findViewById<Toolbar>(R.id.toolbar)
        initSupportActionBar(toolbar)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The title is set before initSupportActionBar is called again here, after the call
        // already made in onViewCreated.
        binding.toolbar.setTitle(this.getLabel(Label.txt_menu_general))
        initSupportActionBar(binding.toolbar)
        showBackArrowInToolbar()

        val drawable = context?.let { ContextCompat.getDrawable(it, R.drawable.check) }
        drawable?.setColorFilter(ColorManager.primaryText(), PorterDuff.Mode.SRC_IN)
        binding.fab.setImageDrawable(drawable)
        binding.fab.supportBackgroundTintList = ColorStateList.valueOf(ColorManager.accent())
        binding.fab.backgroundTintList = ColorStateList.valueOf(ColorManager.accent())
        binding.fab.setColorFilter(ColorManager.accentText())

        val prePostFix = viewModel.prePostFix
        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed, even
        // while the fragment lives on.
        prePostFix.observe(viewLifecycleOwner) { pfix ->
            PREFIX_MIN_VALUE = pfix.prefixLower
            PREFIX_MAX_VALUE = pfix.prefixUpper
            POSTFIX_MIN_VALUE = pfix.postfixLower
            POSTFIX_MAX_VALUE = pfix.postfixUpper

            // Seek bar progress is the value relative to its lower bound
            binding.seekBarPrefix.max = PREFIX_MAX_VALUE - PREFIX_MIN_VALUE
            // max is set before progress because SeekBar clamps progress to the current max.
            // Setting progress first against an old, smaller max could cut the value. For example,
            // with prefixLower 5, prefixUpper 60 and prefix 15, max becomes 55 and progress 10.
            // When that changes the progress, the listener emits 15 into prefixSubject.
            binding.seekBarPrefix.progress = pfix.prefix - PREFIX_MIN_VALUE
            binding.seekBarPostfix.max = POSTFIX_MAX_VALUE - POSTFIX_MIN_VALUE
            binding.seekBarPostfix.progress = pfix.postfix - POSTFIX_MIN_VALUE
        }

        val prePostFixSaving = viewModel.prePostFixSaving
        prePostFixSaving.observe(viewLifecycleOwner) { feed ->
            if (feed?.status == Resource.Status.SUCCESS) {
                // On failure the button stays visible, so the user can retry, and a back press
                // still asks about unsaved changes.
                binding.fab.visibility = View.INVISIBLE
            }
            // A null feed or any status other than SUCCESS shows the failure message.
            val msg = if (feed?.status == Resource.Status.SUCCESS) this.getLabel(Label.txt_saving_success) else this.getLabel(Label.txt_saving_failed)
            Snackbar.make(binding.coordinatorRootLayout, msg, BaseTransientBottomBar.LENGTH_SHORT).show()
        }
    }

    override fun onBackPressed(): Boolean {
        // A visible save button serves as the unsaved-changes flag. Returning true consumes the
        // back press, while false leaves it to the caller.
        if (binding.fab.visibility == View.VISIBLE){
            val builder = ColoredAlertDialog(context)
            builder.setTitle(this.getLabel(Label.txt_messagebox_title_recording))
            builder.setMessage(this.getLabel(Label.txt_setting_ask_user_whether_to_save_changes))

            // The dialog cannot be dismissed without choosing, so the fragment is always popped
            // once the user answers.
            builder.setCancelable(false)
            builder.setNegativeButton(this.getLabel(Label.txt_no)) { di, which ->
                di?.dismiss()
                activity?.supportFragmentManager?.popBackStack()
            }
            // The save is started and the fragment is popped straight away, without waiting for
            // the prePostFixSaving result. Its snackbar may therefore show only if the observer is
            // still attached.
            builder.setPositiveButton(this.getLabel(Label.txt_yes)) { di, which ->
                viewModel.storeCommonSettings(prefixSubject.value!!, postfixSubject.value!!)
                di?.dismiss()
                activity?.supportFragmentManager?.popBackStack()
            }
            val alertDialog = builder.create()
            alertDialog.show()
            return true
        }
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The subject subscriptions made in onCreateView are released with the view.
        compositeDisposable.clear()
    }

    /**
     * compositeDisposable is cleared in both places, so subscriptions added after the view is gone
     * are still released.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Anything still held is released here.
        compositeDisposable.clear()
    }
}
