/*
 * Base adapter item for one menu widget. It unpacks WidgetViewData into the widget and its layout
 * spec, and exposes two BehaviorSubjects that keep their latest value for subscribers. equals and
 * hashCode use the menu id, grid position, spans and caption, so items with equal values count as
 * the same item.
 */
package com.obteria.com.vanek_core.ui.widgets

import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.WidgetColors
import com.obteria.com.vanek_core.model.provider.WidgetSettings
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.viewholders.FlexibleViewHolder
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

/**
 * Abstract flexible item for a menu widget.
 */
abstract class BaseWidget<T>(private val baseWidgetViewData: WidgetViewData)
    : AbstractFlexibleItem<FlexibleViewHolder>() {

    /**
     * Holds the latest Resource and replays it to each new subscriber.
     */
    val data = BehaviorSubject.create<Resource<*>>()
    val callBackDataBus: BehaviorSubject<Any> = BehaviorSubject.create()

    val baseWidget = baseWidgetViewData.widget

    val baseWidgetLayoutSpec = baseWidgetViewData.widgetLayoutSpec

    private val widgetSettings: WidgetSettings = baseWidgetViewData.widgetSettings

    private val colors: WidgetColors = baseWidgetViewData.colors

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        Timber.e("equals, o: ${(other as? BaseWidget<*>)?.baseWidget?.action?.menuId} == t: ${baseWidget.action?.menuId}")
        // Two widgets are equal when menu id, both indices, both spans and caption all match; two
        // null menu ids also count as a match.
        return if (other is BaseWidget<*>) other.baseWidget.action?.menuId == baseWidget.action?.menuId
                && other.baseWidgetLayoutSpec.columnIndex == baseWidgetLayoutSpec.columnIndex
                && other.baseWidgetLayoutSpec.rowIndex == baseWidgetLayoutSpec.rowIndex
                && other.baseWidgetLayoutSpec.columnSize == baseWidgetLayoutSpec.columnSize
                && other.baseWidgetLayoutSpec.rowSize == baseWidgetLayoutSpec.rowSize
                && other.baseWidget.caption == baseWidget.caption
        else
            false
    }

    override fun hashCode(): Int {
        // Hashes the same six fields that equals compares, wrapped in a list, so equal widgets
        // always get equal hashes.
        return listOf(baseWidget.action?.menuId, baseWidgetLayoutSpec.columnIndex, baseWidgetLayoutSpec.rowIndex,
                baseWidgetLayoutSpec.columnSize, baseWidgetLayoutSpec.rowSize, baseWidget.caption).hashCode()
    }
}
