/*
 * Shows a headline with one value from optionItemList and lets the D-pad step through that list.
 * Left and right key-downs move optionItem, and its setter rewrites the value text and recolours
 * the two arrow indicators. Back presses, and keys the view does not consume, go to
 * keyHandlingSubject as (keyCode, view, event) triples. Gaining focus sends this view's hashCode
 * to optionIdEventSubject. updateArrows reads the palette with !!, so setColor must run before
 * optionItem is assigned or any left or right key arrives.
 */
package com.obteria.com.vanek_core.ui

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.obteria.com.vanek_core.R
import com.obteria.com.vanek_core.utils.Util

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import timber.log.Timber

class ValueSelectionView : LinearLayout {
    val TAG = this::class.java.simpleName

    /**
     * Receives back key-downs and every event onKey does not consume. While it is null, nothing is
     * emitted.
     */
    var keyHandlingSubject: PublishSubject<Triple<Int, View?, KeyEvent?>>? = null
    var optionIdEventSubject: BehaviorSubject<Int>? = null

    var headlineText: String = ""
        set(s) {
            optionItemHeadline.text = s
            field = s
        }

    /**
     * The value is not checked against optionItemList. A value missing from the list leaves both
     * arrows coloured, unless the list is empty.
     */
    var optionItem: String = ""
        set(s) {
            optionItemText.text = s
            Timber.e("optionItem was from $field to $s")
            field = s
            updateArrows()
        }

    data class ValueSelectionViewColors(
        val arrowColor: Int,
        val arrowDisabledColor: Int,
        val headlineForeColor: Int,
        val optionForeColor: Int,
        val selectedBackColor: Int,
        val backColor: Int
    )

    var colors: ValueSelectionViewColors? = null
    var optionItemList: List<String> = listOf()

    /**
     * When true, D-pad down is swallowed on both press and release and never reaches
     * keyHandlingSubject.
     */
    var preventDownKeyEvent = false

    var rootLayout: ConstraintLayout
    var optionItemHeadline: AppCompatTextView
    var optionItemText: AppCompatTextView
    private var leftIndicator: ImageView
    private var rightIndicator: ImageView

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        Timber.e("ValueSelectionView, init")
        inflate(getContext(), R.layout.value_selection_view, this)
        rootLayout = findViewById<ConstraintLayout>(R.id.valueSelectionViewRoot)!!
        optionItemHeadline = findViewById<AppCompatTextView>(R.id.optionItemHeadline)!!
        optionItemText = findViewById<AppCompatTextView>(R.id.optionItem)!!
        leftIndicator = findViewById<ImageView>(R.id.leftIndicator)!!
        rightIndicator = findViewById<ImageView>(R.id.rightIndicator)!!

        // The listeners sit on the inflated root layout, so key and focus events arrive only while
        // that view itself has focus.
        rootLayout.setOnKeyListener(SelectKeyListener())
        rootLayout.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus)
                optionIdEventSubject?.onNext(hashCode())
        }
    }

    /**
     * The id sent on focus is the headline text view's hash, so it identifies this view through
     * its child.
     */
    override fun hashCode(): Int {
        return optionItemHeadline.hashCode()
    }

    fun setColor(c: ValueSelectionViewColors) {
        colors = c
        val stateListDrawable = Util.getStateListDrawable(c.backColor, c.selectedBackColor)

        rootLayout.background = stateListDrawable
        optionItemText.setTextColor(c.optionForeColor)
        optionItemHeadline.setTextColor(c.headlineForeColor)
    }

    // Greys out the arrow on the side where the list has no further option.
    private fun updateArrows() {
        Timber.e("updateArrows, ${optionItemHeadline.text}, $optionItem")
        // With three options, index 0 greys the left arrow, index 2 greys the right arrow, and
        // index 1 leaves both coloured.
        val index = optionItemList.indexOf(optionItem)

        val leftBackground = leftIndicator.background
        // mutate() gives the drawable its own state, so the colour filter does not reach other
        // users of the same drawable resource.
        leftBackground.mutate()
        leftBackground.colorFilter = PorterDuffColorFilter((if (index == 0) colors!!.arrowDisabledColor else colors!!.arrowColor), PorterDuff.Mode.SRC_IN)
        leftIndicator.setImageDrawable(leftBackground)

        val rightBackground = rightIndicator.background
        rightBackground.mutate()
        rightBackground.colorFilter =
            PorterDuffColorFilter((if (index == optionItemList.lastIndex) colors!!.arrowDisabledColor else colors!!.arrowColor), PorterDuff.Mode.SRC_IN)
        rightIndicator.setImageDrawable(rightBackground)
    }

    inner class SelectKeyListener : View.OnKeyListener {
        override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
            if (preventDownKeyEvent && keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                return true

            var handled = false

            if (event?.action == KeyEvent.ACTION_DOWN) {
                Timber.e(TAG, "ACTION_DOWN")
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    keyHandlingSubject?.onNext(Triple(keyCode, view, event))
                    handled = true
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    Timber.e("KEYCODE_DPAD_LEFT")
                    // At the first option the index becomes -1 and nothing changes, but the key is
                    // still consumed, so focus stays here. If optionItem is not in the list, left
                    // does nothing and right jumps to item 0.
                    val index = optionItemList.indexOf(optionItem) - 1
                    if (index >= 0)
                        optionItem = optionItemList[index]

                    updateArrows()
                    handled = true
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    val index = optionItemList.indexOf(optionItem) + 1
                    if (index <= optionItemList.lastIndex)
                        optionItem = optionItemList[index]

                    updateArrows()
                    handled = true
                }
            }

            Log.e(TAG, "onKey handled = $handled")
            // Key-ups, including those of back, left and right, and any other key go to
            // keyHandlingSubject. They return false, so the framework keeps handling them.
            if (!handled) {
                keyHandlingSubject?.onNext(Triple(keyCode, view, event))
            }

            return handled
        }
    }
}
