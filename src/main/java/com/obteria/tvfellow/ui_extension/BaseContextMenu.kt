/*
 * Shows a modal message box fragment with a title, a message, an optional "don't show again"
 * checkbox and a row or column of action buttons. show stores the texts, buttons and callbacks in
 * fields and adds the fragment to the activity's message_fragment_container; onCreateView later
 * reads those fields to build the views, so they must be set before the fragment is created. A
 * button click may run the checkbox option's action, then runs the button's own action, and closes
 * the menu when the button asks for it. onItemClick applies the same steps to items of a flexible
 * list adapter.
 */
package com.obteria.tvfellow.ui_extension

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.core.graphics.ColorUtils
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.obteria.com.vanek_core.model.MessageBoxModel
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.viewmodel.all.PlayerViewModel
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.com.vanek_core.viewmodel.tv.ContextMenuViewModel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.R
import com.obteria.tvfellow.adapter.ListAdapter
import com.obteria.tvfellow.databinding.ContextMenuBinding

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

import timber.log.Timber

open class BaseContextMenu<T> : Fragment(), FlexibleAdapter.OnItemClickListener {
    /**
     * Taken from the runtime class, so subclasses log under their own name.
     */
    private val TAG = this::class.java.simpleName

    @Inject lateinit var viewModelFactory: MobileViewModelFactory
    @Inject lateinit var streamingManager: StreamingManager
    private var playerViewModel: PlayerViewModel? = null

    private var contextMenuViewModel : ContextMenuViewModel? = null

    /**
     * Chooses the button layout in onCreateView; true stacks buttons in a column, false puts them
     * in a right-aligned row.
     */
    private var vertical = true


    private lateinit var binding: ContextMenuBinding

    /**
     * Runs only when the dimmed background is tapped, not when a button closes the menu.
     */
    private var abortAction: (() -> Unit) = { }

    private var title = ""
    private var message = ""
    private var buttons: List<ContextMenuActionButton>? = null
    private var checkBoxOption: MessageBoxModel.CheckBoxOption? = null

    private var showTogglePlayer = false

    private var buttonListSubject: PublishSubject<List<ContextMenuActionButton>> = PublishSubject.create()

    private var adapter: ListAdapter<ContextMenuItemView<T>>? = null

    private var listItemViews: List<ContextMenuItemView<T>>? = null

    /**
     * List item pairing a data value with its label; equality and hash use only text, so two items
     * with the same text but different data are treated as the same item.
     */
    class ContextMenuItemView<T>(
        val data: T,
        val text: String,
        private val isVertical: Boolean
    )
        : AbstractFlexibleItem<ContextMenuItemView.ContextMenuViewHolder>() {


        class ContextMenuViewHolder(view: View?, adapter: ListAdapter<*>, isVertical: Boolean)
            : FlexibleViewHolder(view, adapter) {
            var button : AppCompatButton? = view?.findViewById(R.id.button)


            /**
             * Styling is applied once when the holder is created; bindViewHolder only changes the
             * label.
             */
            init {
                button?.setTextColor(ColorManager.cellBackgroundText())
                button?.setBackgroundColor(Color.WHITE)
                button?.backgroundTintList = ColorStateList.valueOf(ColorManager.accent())
            }
        }

        override fun equals(other: Any?): Boolean {
            return if (other is ContextMenuItemView<*>) {
                other.text == this.text
            } else false
        }

        override fun hashCode(): Int = text.hashCode()

        override fun getLayoutRes(): Int {
            return R.layout.button_borderless
        }

        override fun createViewHolder(
            view: View?,
            adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?
        ): ContextMenuViewHolder {
            // The adapter must be a ListAdapter; a null or other adapter type makes this cast
            // throw.
            return ContextMenuViewHolder(
                view,
                adapter as ListAdapter<*>,
                isVertical
            )
        }

        override fun bindViewHolder(
            adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
            holder: ContextMenuViewHolder?,
            position: Int,
            payloads: MutableList<Any>?
        ) {
            holder?.button?.text = text
        }
    }

    /**
     * Fields are assigned before the null check, so with a null activity the values are stored but
     * nothing is displayed.
     */
    fun show(
        activity: FragmentActivity?,
        title: String?,
        message: String?,
        buttonList: List<ContextMenuActionButton>,
        vertical : Boolean = true,
        checkBoxOption: MessageBoxModel.CheckBoxOption? = null,
        closeAction: () -> Unit = {}
    ) {
        this.title = title ?: ""
        this.message = message ?: ""
        this.vertical = vertical
        this.buttons = buttonList
        this.checkBoxOption = checkBoxOption
        this.abortAction = closeAction


        if (activity == null) {
            return
        }

        // The activity layout must contain message_fragment_container; commit is asynchronous, so
        // onCreateView runs later and reads the fields set above.
        activity.supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(
                    android.R.anim.fade_in,
                    android.R.anim.fade_out
                )
                .add(R.id.message_fragment_container, this)
                .show(this)
                .commit()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.e(TAG, "onCreateView")

        // The player view model is scoped to the activity and shared with its other fragments,
        // while the context menu view model lives only as long as this fragment.
        playerViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(PlayerViewModel::class.java)
        contextMenuViewModel = ViewModelProvider(this, viewModelFactory).get(ContextMenuViewModel::class.java)
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.context_menu,
            container,
            false
        )
        binding.setLifecycleOwner(viewLifecycleOwner)

        binding.txtTitle.text = title
        binding.txtMessage.text = message
        binding.txtTitle.setTextColor(ColorManager.cellBackgroundText())
        binding.txtMessage.setTextColor(ColorManager.cellBackgroundText())
        binding.cardViewContainer.setBackgroundColor(ColorManager.cellBackground(true))

        binding.dontShowAgainCheckBox.setTextColor(ColorManager.cellBackgroundText())
        binding.dontShowAgainCheckBox.setHintTextColor(ColorStateList.valueOf(ColorManager.cellBackgroundText()))
        binding.dontShowAgainCheckBox.setHighlightColor(ColorManager.cellBackgroundText())
        // Default checkbox label; it is replaced by the option's own text below when an option is
        // given.
        binding.dontShowAgainCheckBox.text = this.getLabel(Label.txt_replay_activation_do_not_show_again)

        // Alpha 150 out of 255 gives a dim overlay of about 59% opacity behind the card.
        binding.contextMenuBackground.background =
            ColorDrawable(ColorUtils.setAlphaComponent(ColorManager.cellBackgroundText(true), 150))

        // Tapping outside the menu aborts and closes it
        binding.contextMenuBackground.setOnClickListener {
            abortAction()
            close()
        }

        // Without an option the checkbox keeps the visibility set in the layout and its checked
        // state is never read.
        checkBoxOption?.let {
            binding.dontShowAgainCheckBox.visibility = View.VISIBLE
            binding.dontShowAgainCheckBox.text = it.text
            binding.dontShowAgainCheckBox.isChecked = it.isCheckedPerDefault
        }

        // -2 is WRAP_CONTENT, so each button is only as wide as its label and the row is aligned
        // right.
        if (!vertical) {
            binding.buttonContainer.orientation = LinearLayout.HORIZONTAL
            binding.buttonContainer.gravity = Gravity.RIGHT

            buttons?.forEach { button ->
                val buttonView = inflater.inflate(R.layout.button_borderless, container, false) as AppCompatButton
                buttonView.id = View.generateViewId()
                buttonView.text = button.text
                buttonView.layoutParams = LinearLayout.LayoutParams(
                    -2,
                    -2
                ).apply { this.gravity = Gravity.RIGHT }

                buttonView.setTextColor(ColorManager.cellBackgroundText())
                buttonView.setOnClickListener {
                    checkBoxOption?.let {
                        // The checkbox action runs only if the box is checked and the option
                        // either names this button's text or names none (null, meaning any
                        // button). Example: with activateActionString "OK" and buttons "OK" and
                        // "Cancel", only "OK" triggers it. It runs before the button's own action.
                        if (  binding.dontShowAgainCheckBox.isChecked && (it.activateActionString == button.text || it.activateActionString == null) )
                            checkBoxOption?.data?.invoke()
                    }

                    button.data?.invoke()
                    // Buttons with closeAfterExecution false leave the menu open, so they can be
                    // pressed again.
                    if (button.closeAfterExecution) {
                        close()
                    }
                }
                binding.buttonContainer.addView(buttonView)
            }
        } else {
            // -1 is MATCH_PARENT, so each button fills the column width; the background is set
            // here, unlike in the row layout.
            buttons?.forEach { button ->
                val buttonView = inflater.inflate(R.layout.button_borderless, container, false) as AppCompatButton
                buttonView.id = View.generateViewId()
                buttonView.text = button.text
                buttonView.setBackgroundColor(ColorManager.cellBackground())
                buttonView.setTextColor(ColorManager.cellBackgroundText())
                buttonView.setOnClickListener {
                    checkBoxOption?.let {
                        if (  binding.dontShowAgainCheckBox.isChecked && (it.activateActionString == button.text || it.activateActionString == null) )
                            checkBoxOption?.data?.invoke()
                    }

                    button.data?.invoke()
                    if (button.closeAfterExecution) {
                        close()
                    }
                }

                buttonView.layoutParams = LinearLayout.LayoutParams(
                    -1,
                    -2
                ).apply { this.setMargins(0, 0, 0, 0) }

                Timber.e("addview buttonText = ${button.text}")
                binding.buttonContainer.addView(buttonView)
            }
        }

        return binding.root
    }

    /**
     * Removes only this fragment; abortAction is not called. If the fragment is no longer
     * attached, activity is null and nothing is committed.
     */
    private fun close() {
        adapter?.removeListener(this)
        activity
            ?.supportFragmentManager
            ?.beginTransaction()
            ?.remove(this)
            ?.commit()
    }

    /**
     * Returns false for positions that are not menu items, so the click is not consumed; true
     * otherwise.
     */
    override fun onItemClick(view: View?, position: Int): Boolean {
        val item = adapter?.getItem(position)
        if (item !is ContextMenuItemView<*>) {
            return false
        }

        // Assumes T is ContextMenuActionButton; any other data type makes this cast throw.
        val button = item.data as ContextMenuActionButton
        button.data?.invoke()

        // Here the button action runs before the checkbox action, the reverse of the order used
        // for the inflated buttons in onCreateView.
        checkBoxOption?.let {
            if (  binding.dontShowAgainCheckBox.isChecked && (it.activateActionString == item.text || it.activateActionString == null) )
                checkBoxOption?.data?.invoke()
        }

        if (button.closeAfterExecution) {
            close()
        }

        return true
    }
}
