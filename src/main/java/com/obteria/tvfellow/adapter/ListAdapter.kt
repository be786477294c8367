package com.obteria.tvfellow.adapter

import android.content.Context
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

/**
 * The app's FlexibleAdapter. T is the type of the starting items; headers, footers and later items
 * may be any IFlexible, so getItem hands back an IFlexible for the caller to check. listeners may
 * be any object that implements FlexibleAdapter's listener interfaces (or null); context is the
 * screen the list belongs to.
 */
open class ListAdapter<T : IFlexible<*>>(
    items: List<T>?,
    listeners: Any?,
    val context: Context?
) : FlexibleAdapter<IFlexible<*>>(items, listeners) {

    constructor(items: List<T>?, context: Context?) : this(items, null, context)
}
