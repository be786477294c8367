/*
 * Extends FlexibleAdapter so that any listener object is sorted into up to six typed slots by the
 * interfaces it implements: the constructor and addListener fill the slots, and removeListener
 * clears them. The nested view holder picks one focusable view and attaches its own key listener
 * to it. That key listener first offers each key to the adapter's keyListener, then turns a
 * center-key press and release on the same view into a delayed item click. When focus slots are
 * set, the holder also switches backgrounds through fbm and reports focus gained or focus lost by
 * the whole list. Holders read the adapter's slots at event time, so later slot changes reach
 * them.
 */
package com.obteria.com.vanek_core.utils

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import timber.log.Timber

open class RecyclerAdapter<T : IFlexible<*>>: FlexibleAdapter<T> {
    constructor(items: List<T>): super(items)
    constructor(items: List<T>, listeners: Any): super(items, listeners, true) {
        // Property initializers run after the base constructor and clear the slots it filled.
        fillSlots(listeners)
    }

    /**
     * Runs the same interface checks as addListener but does not call super.addListener. One
     * object implementing several interfaces fills several slots.
     */
    private fun fillSlots(listener: Any) {
        if (listener is OnKeyListener) keyListener = listener
        if (listener is OnFocusChangeListener) focusChangeListener = listener
        if (listener is OnItemViewDidAppearListener) itemViewDidAppearListener = listener
        if (listener is OnItemViewClickListener) itemViewClickListener = listener
        if (listener is OnListFocusLostListener) listFocusLostListener = listener
        if (listener is OnViewDetachedFromWindowListener) onViewDetachedFromWindowListener = listener
    }

    interface OnKeyListener {
        fun onKeyPressed(position: Int, view: View?, keyCode: Int, event: KeyEvent?): Boolean
    }
    interface OnFocusChangeListener {
        fun onFocusChangeListener(position: Int)
    }
    interface OnItemViewClickListener {
        fun onItemViewClickListener(itemView: View?, item: Any?, position: Int)
    }
    interface OnItemViewDidAppearListener {
        fun onItemViewDidAppear(position: Int)
    }
    interface OnListFocusLostListener {
        fun onListFocusLost()
    }
    interface OnViewDetachedFromWindowListener {
        fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder)
    }

    private val TAG = javaClass.simpleName
    var onViewDetachedFromWindowListener: OnViewDetachedFromWindowListener? = null
    var keyListener: OnKeyListener? = null
    var focusChangeListener: OnFocusChangeListener? = null
    var itemViewClickListener: OnItemViewClickListener? = null
    var itemViewDidAppearListener: OnItemViewDidAppearListener? = null
    var listFocusLostListener: OnListFocusLostListener? = null

    /**
     * Forwards to the slot after the base handling, and only when a listener is set.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        onViewDetachedFromWindowListener?.onViewDetachedFromWindow(holder)
    }

    /**
     * Registers with the base adapter first, then fills every slot whose interface the listener
     * implements. A later listener of the same interface replaces the earlier one. Returns this so
     * calls can be chained.
     */
    override fun addListener(listener: Any): FlexibleAdapter<T> {
        super.addListener(listener)

        if (listener is OnKeyListener) {
            keyListener = listener
        }
        if (listener is OnFocusChangeListener) {
            focusChangeListener = listener
        }
        if (listener is OnItemViewDidAppearListener) {
            itemViewDidAppearListener = listener
        }
        if (listener is OnItemViewClickListener) {
            itemViewClickListener = listener
        }
        if (listener is OnListFocusLostListener) {
            listFocusLostListener = listener
        }
        if (listener is OnViewDetachedFromWindowListener) {
            onViewDetachedFromWindowListener = listener
        }

        return this
    }

    /**
     * Unregisters from the base adapter, then empties every slot whose interface the listener
     * implements.
     */
    override fun removeListener(listener: Any): FlexibleAdapter<T> {
        super.removeListener(listener)

        if (listener is OnKeyListener) {
            keyListener = null
        }
        if (listener is OnFocusChangeListener) {
            focusChangeListener = null
        }
        if (listener is OnItemViewDidAppearListener) {
            itemViewDidAppearListener = null
        }
        if (listener is OnItemViewClickListener) {
            itemViewClickListener = null
        }
        if (listener is OnListFocusLostListener) {
            listFocusLostListener = null
        }
        if (listener is OnViewDetachedFromWindowListener) {
            onViewDetachedFromWindowListener = null
        }

        return this
    }

    /**
     * Requires a RecyclerAdapter rather than any FlexibleAdapter, so the holder can read the typed
     * listener slots.
     */
    open class ExtendedFlexibleViewHolder : FlexibleViewHolder {
        /**
         * Delegates with stickyHeader set to false, so both constructors reach the assignments
         * below.
         */
        constructor(
            view: View?,
            adapter: RecyclerAdapter<*>
        ): this(view, adapter, false)
        constructor(
            view: View?,
            adapter: RecyclerAdapter<*>,
            stickyHeader: Boolean
        ): super(view, adapter, stickyHeader) {
            // Kept as RecyclerAdapter so the slots are reachable. The base class's mAdapter is
            // still used to fetch items.
            this.adapter = adapter

            if (view != null && view.isFocusable) {
                focusableView = view
            } else {
                // Otherwise the first focusable direct child receives the key and focus handling
                val group = view as ViewGroup
                // Only direct children are searched. If none is focusable, focusableView stays
                // null and neither the key listener nor the focus listener is attached.
                for (i in 0 until group.childCount) {
                    val childAt = group.getChildAt(i)
                    if (childAt.isFocusable) {
                        focusableView = childAt
                        break
                    }
                }
            }

            // Copied to a local value so the null check can smart-cast the mutable property.
            val focusableView = focusableView
            if (focusableView != null) {
                // keyListenerImpl is already set here, because property initializers run before a
                // secondary constructor's body.
                focusableView.setOnKeyListener(keyListenerImpl)
            }

            // Checked once, when the holder is built. A focus slot filled after that does not give
            // existing holders focus handling.
            if (adapter.focusChangeListener != null || adapter.listFocusLostListener != null) {
                focusableView?.setOnFocusChangeListener { itemView, hasFocus ->
                    if (hasFocus && flexibleAdapterPosition > -1) {
                        fbm?.setFocusedBackground()
                        adapter.focusChangeListener?.onFocusChangeListener(flexibleAdapterPosition)
                    } else {
                        fbm?.setBackground()
                        val recyclerView = adapter.recyclerView
                        if (recyclerView != null) {
                            (0 until recyclerView.childCount).forEach {
                                if (recyclerView.getChildAt(it).hasFocus()) {
                                    return@setOnFocusChangeListener
                                }
                            }
                        }
                        if (adapter.listFocusLostListener != null) {
                            adapter.listFocusLostListener?.onListFocusLost()
                        }
                    }
                }
            }
        }

        private val TAG = javaClass.simpleName
        val keyListenerImpl = KeyListenerImplementation()
        protected var adapter: RecyclerAdapter<*>?
        protected var focusableView: View? = null
        /**
         * Optional. While it is null, focus changes leave the background as it is.
         */
        var fbm: FocusBackgroundManager? = null

        interface FocusBackgroundManager {
            fun setBackground()
            fun setFocusedBackground()
        }

        inner class KeyListenerImplementation: View.OnKeyListener {

            /**
             * Holds the view of the last center-key press, so the release can be matched against
             * it.
             */
            var onKeyDownView: View? = null

            /**
             * Returns true only when the adapter's keyListener consumes the key, and in that case
             * no click tracking happens. Every other path returns false, so the system still
             * handles the key.
             */
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                Timber.e("onKey, keyCode = $keyCode, adapter.keyListener = ${adapter?.keyListener}")

                val keyListener = adapter!!.keyListener
                if (
                    keyListener != null &&
                    keyListener.onKeyPressed(flexibleAdapterPosition, v, keyCode, event)
                ) {
                    Timber.e("return true because adapter.keyListener.onKeyPressed was called for flexibleAdapterPosition = $flexibleAdapterPosition")
                    return true
                }

                if (adapter!!.itemViewClickListener != null) {
                    if (event != null && event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        onKeyDownView = v
                    } else if (event != null && event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DPAD_CENTER &&
                        v?.id == onKeyDownView?.id) {
                            // Item click is reported shortly after the center key is released on the same view
                            Single.fromCallable {
                                Timber.e("Delay timer, fromCallable")
                            }.subscribeOn(Schedulers.io()).delay(100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                                .doOnSuccess {
                                    adapter!!.itemViewClickListener!!.onItemViewClickListener(v, mAdapter!!.getItem(flexibleAdapterPosition), flexibleAdapterPosition)
                                }.subscribe()
                    }
                }

                return false
            }
        }

        /**
         * The negative attribute means "not focused". A focused view matches only the second entry
         * and shows focusedColor; an unfocused one shows transparent. Because the two state sets
         * exclude each other, the order in which they are added does not change the result.
         */
        protected open fun getStateListDrawable(@ColorInt focusedColor: Int): StateListDrawable {
            val stateListDrawable = StateListDrawable()

            val backgroundDrawable = ColorDrawable(android.graphics.Color.TRANSPARENT)
            stateListDrawable.addState(intArrayOf(-android.R.attr.state_focused), backgroundDrawable)

            val focusedBackgroundDrawable = ColorDrawable(focusedColor)
            stateListDrawable.addState(intArrayOf(android.R.attr.state_focused), focusedBackgroundDrawable)

            return stateListDrawable
        }
    }
}
