package com.obteria.tvfellow.epgmatrix

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.OverScroller

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.obteria.com.vanek_core.model.program.EPGData
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.rights.DeviceType
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.utils.GlideApp

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.math.max
import kotlin.math.min

/**
 * The EPG matrix: a time bar on top, a column of channel logos (or names) on the left and each
 * channel's programmes as boxes along the time axis, with a line at the current time. It scrolls
 * and flings in both directions over [DAYS_BACK] days back to [DAYS_FORWARD] days ahead, asks its
 * [EpgTimeListener] for the EPG of the channels it shows, and reports taps on programmes and
 * channels to its [EPGClickListener].
 */
class EpgCustomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    interface EpgTimeListener {
        /** The time at the left edge of the programme area after a scroll, once per day shown. */
        fun timeUpdate(time: Long)

        /** Any touch on the matrix. */
        fun epgViewWasTouched()

        /** The EPG of a channel is needed for the day of the given time. */
        fun requestEpgData(channelId: Int, time: Long)
    }

    companion object {
        const val DAYS_BACK = 7L
        const val DAYS_FORWARD = 14L
        private val HOURS_IN_VIEWPORT_PORTRAIT = TimeUnit.HOURS.toMillis(2)
        private val HOURS_IN_VIEWPORT_LANDSCAPE = TimeUnit.HOURS.toMillis(4)
        private val TIME_LABEL_SPACING_MILLIS = TimeUnit.MINUTES.toMillis(30)
    }

    var epgData: EPGData? = null

    private var timeListener: EpgTimeListener? = null
    private var clickListener: EPGClickListener? = null
    private var deviceType: DeviceType? = null

    private val channelLayoutWidth = dp(80f)
    private val channelLayoutHeight = dp(64f)
    private val channelLayoutMargin = dp(2f)
    private val channelLayoutPadding = dp(8f)
    private val eventLayoutPadding = dp(8f)
    private val timeBarHeight = dp(30f)
    private val timeBarLineWidth = dp(2f)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply { textSize = sp(14f) }
    private val drawingRect = Rect()
    private val measuringRect = Rect()

    private val scroller = OverScroller(context)
    private val gestureDetector = GestureDetector(context, OnGestureListener())
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    private val dayFormat = SimpleDateFormat("EE dd.MM.", Locale.getDefault())

    /** Loaded channel logos by logo name, and the Glide targets that load them. */
    private val channelImageCache = HashMap<String, Bitmap>()
    private val channelImageTargets = HashMap<String, CustomTarget<Bitmap>>()

    private var hoursInViewport = if (resources.configuration.orientation ==
        android.content.res.Configuration.ORIENTATION_LANDSCAPE
    ) HOURS_IN_VIEWPORT_LANDSCAPE else HOURS_IN_VIEWPORT_PORTRAIT
    private var millisPerPixel = 1L
    /** Start of the time axis: midnight [DAYS_BACK] days before the view was made. */
    private val timeOffset = startOfDay(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(DAYS_BACK))
    private var mTimeLowerBoundary = 0L
    private var mTimeUpperBoundary = 0L
    private var maxHorizontalScroll = 0
    private var maxVerticalScroll = 0

    /** Day (start millis) last reported through timeUpdate; -1 before the first report. */
    private var reportedDay = -1L

    /** A jump to the current time that waits for data with channels. */
    private var scrollToCurrentPending = false

    /** Lower time boundary to restore once the size after a configuration change is known. */
    private var pendingTimeBoundary = -1L

    init {
        setWillNotDraw(false)
        resetBoundaries()
    }

    fun setListener(listener: EpgTimeListener?) {
        timeListener = listener
    }

    fun removeListener() {
        timeListener = null
    }

    fun setEPGClickListener(listener: EPGClickListener?) {
        clickListener = listener
    }

    fun removeEPGClickListener() {
        clickListener = null
    }

    /** Programmes that this device may not watch live or as replay are drawn dimmed. */
    fun setDeviceType(type: DeviceType) {
        deviceType = type
    }

    fun redraw() {
        invalidate()
    }

    fun getmTimeLowerBoundary(): Long = mTimeLowerBoundary

    /** True while the current time lies inside the time range on screen. */
    val isTimelineVisible: Boolean
        get() = System.currentTimeMillis() in mTimeLowerBoundary..mTimeUpperBoundary

    /**
     * Recalculates the scroll range and the time range on screen and redraws. With
     * scrollToCurrent, it jumps (or, withAnimation, scrolls) to the current time and to the row
     * of channelIndex when that is a row.
     */
    fun recalculateAndRedraw(withAnimation: Boolean, scrollToCurrent: Boolean, channelIndex: Int = -1) {
        val data = epgData
        // A jump asked for before any channel is known is made with the first data that has channels.
        if (data == null || !data.hasData()) scrollToCurrentPending = scrollToCurrentPending || scrollToCurrent
        val scrollToCurrent = scrollToCurrent || (scrollToCurrentPending && data != null && data.hasData())
        if (data != null && data.hasData()) {
            scrollToCurrentPending = false
            calculateMaxHorizontalScroll()
            calculateMaxVerticalScroll()
            if (scrollToCurrent && width == 0) {
                // Not laid out yet, so the time scale is unknown: onLayout scrolls to the current half hour.
                pendingTimeBoundary = System.currentTimeMillis().let { it - it % TIME_LABEL_SPACING_MILLIS }
            } else if (scrollToCurrent) {
                val targetX = scrollXForTime(System.currentTimeMillis())
                val targetY = if (channelIndex >= 0 && channelIndex < data.getChannelCount()) {
                    min(getTopFrom(channelIndex) - channelLayoutMargin - timeBarHeight, maxVerticalScroll)
                } else {
                    scrollY
                }
                scroller.forceFinished(true)
                // Without animation it jumps at once, as scrollToTime does (a scroller waits for a frame to be drawn).
                if (withAnimation) scroller.startScroll(scrollX, scrollY, targetX - scrollX, targetY - scrollY, 600)
                else scrollTo(targetX, targetY)
            } else if (scrollY > maxVerticalScroll) {
                // A filter can leave fewer rows than the old scroll position needs.
                scrollTo(scrollX, maxVerticalScroll)
            }
            resetBoundaries()
            requestVisibleData()
        }
        invalidate()
    }

    /**
     * Redraws for the new orientation and keeps timeBoundary at the left edge of the programme
     * area once the new size is laid out.
     */
    fun redrawAfterConfigChanged(timeBoundary: Long, landscape: Boolean) {
        hoursInViewport = if (landscape) HOURS_IN_VIEWPORT_LANDSCAPE else HOURS_IN_VIEWPORT_PORTRAIT
        pendingTimeBoundary = timeBoundary
        requestLayout()
        invalidate()
    }

    fun scrollToX(x: Int) {
        scrollTo(max(0, min(x, maxHorizontalScroll)), scrollY)
    }

    /**
     * Scrolls so the half hour that holds time starts the programme area; a duration of 0 jumps.
     */
    fun scrollToTime(time: Long, duration: Int) {
        val targetX = scrollXForTime(time)
        scroller.forceFinished(true)
        if (duration <= 0) {
            scrollTo(targetX, scrollY)
        } else {
            scroller.startScroll(scrollX, scrollY, targetX - scrollX, 0, duration)
            invalidate()
        }
    }

    fun clearEPGImageCache() {
        val requests = GlideApp.with(context.applicationContext)
        channelImageTargets.values.forEach { requests.clear(it) }
        channelImageTargets.clear()
        channelImageCache.clear()
    }

    fun clearEpgData() {
        epgData = null
        invalidate()
    }

    public override fun onDetachedFromWindow() {
        scroller.forceFinished(true)
        clearEPGImageCache()
        super.onDetachedFromWindow()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (changed || pendingTimeBoundary >= 0) {
            calculateMaxHorizontalScroll()
            calculateMaxVerticalScroll()
            if (pendingTimeBoundary >= 0) {
                val x = ((pendingTimeBoundary - timeOffset) / millisPerPixel).toInt()
                pendingTimeBoundary = -1L
                scrollTo(max(0, min(x, maxHorizontalScroll)), min(scrollY, maxVerticalScroll))
            }
            resetBoundaries()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        calculateMaxHorizontalScroll()
        calculateMaxVerticalScroll()
        resetBoundaries()
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        resetBoundaries()
        reportTime()
        requestVisibleData()
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, scroller.currY)
            postInvalidateOnAnimation()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val data = epgData ?: return
        if (!data.hasData() || width == 0) return

        resetBoundaries()
        drawEvents(canvas, data)
        drawTimeLine(canvas)
        drawChannelListItems(canvas, data)
        drawTimeBar(canvas)
        drawCorner(canvas)
    }

    // Drawing

    private fun drawEvents(canvas: Canvas, data: EPGData) {
        val first = firstVisibleChannelPosition()
        val last = lastVisibleChannelPosition(data)
        if (first > last) return
        val now = System.currentTimeMillis()
        val areaLeft = scrollX + channelLayoutWidth + channelLayoutMargin

        canvas.save()
        canvas.clipRect(areaLeft, scrollY + timeBarHeight, scrollX + width, scrollY + height)
        for (position in first..last) {
            val top = getTopFrom(position)
            for (event in data.getEvents(position)) {
                val start = event.startDate.time
                val end = event.endDate.time
                if (end <= mTimeLowerBoundary || start >= mTimeUpperBoundary) continue

                drawingRect.left = getXFrom(start)
                drawingRect.top = top
                drawingRect.right = getXFrom(end) - channelLayoutMargin
                drawingRect.bottom = top + channelLayoutHeight
                val isCurrent = now in start until end
                paint.color = if (isCurrent) ColorManager.accent() else ColorManager.windowBackground()
                canvas.drawRect(drawingRect, paint)

                // The name starts at the visible part of the box, so it stays readable while the
                // box is scrolled halfway out.
                val textLeft = max(drawingRect.left, areaLeft) + eventLayoutPadding
                val textWidth = drawingRect.right - eventLayoutPadding - textLeft
                if (textWidth <= 0) continue
                textPaint.color = if (isCurrent) ColorManager.accentText() else ColorManager.windowBackgroundText()
                textPaint.alpha = if (isWatchable(event, start, end, now)) 255 else 128
                val name = TextUtils.ellipsize(event.name ?: "", textPaint, textWidth.toFloat(), TextUtils.TruncateAt.END)
                textPaint.getTextBounds("Ag", 0, 2, measuringRect)
                val baseline = top + (channelLayoutHeight + measuringRect.height()) / 2
                canvas.drawText(name, 0, name.length, textLeft.toFloat(), baseline.toFloat(), textPaint)
            }
        }
        canvas.restore()
    }

    private fun drawTimeLine(canvas: Canvas) {
        val now = System.currentTimeMillis()
        if (now !in mTimeLowerBoundary..mTimeUpperBoundary) return
        val x = getXFrom(now)
        drawingRect.left = x
        drawingRect.top = scrollY + timeBarHeight
        drawingRect.right = x + timeBarLineWidth
        drawingRect.bottom = scrollY + height
        paint.color = ColorManager.accent()
        canvas.drawRect(drawingRect, paint)
    }

    private fun drawChannelListItems(canvas: Canvas, data: EPGData) {
        val first = firstVisibleChannelPosition()
        val last = lastVisibleChannelPosition(data)

        canvas.save()
        canvas.clipRect(scrollX, scrollY + timeBarHeight, scrollX + channelLayoutWidth, scrollY + height)
        // Background of the whole column, also below the last channel.
        drawingRect.set(scrollX, scrollY + timeBarHeight, scrollX + channelLayoutWidth, scrollY + height)
        paint.color = ColorManager.primary()
        canvas.drawRect(drawingRect, paint)

        for (position in first..last) {
            val channel = data.getChannel(position)
            val top = getTopFrom(position)
            drawingRect.set(scrollX, top, scrollX + channelLayoutWidth, top + channelLayoutHeight)

            val logo = channel.getChannelLogo(ColorManager.primary())
            val bitmap = logo?.let { channelImageCache[it] }
            if (bitmap != null) {
                drawLogo(canvas, bitmap)
            } else {
                if (logo != null) loadChannelLogo(logo)
                val text = channel.displayName ?: channel.systemName ?: ""
                val textWidth = channelLayoutWidth - 2 * channelLayoutPadding
                textPaint.color = ColorManager.primaryText()
                textPaint.alpha = 255
                val name = TextUtils.ellipsize(text, textPaint, textWidth.toFloat(), TextUtils.TruncateAt.END)
                textPaint.getTextBounds("Ag", 0, 2, measuringRect)
                canvas.drawText(
                    name, 0, name.length,
                    (drawingRect.left + channelLayoutPadding).toFloat(),
                    (top + (channelLayoutHeight + measuringRect.height()) / 2).toFloat(),
                    textPaint
                )
            }
        }
        canvas.restore()
    }

    /** Draws the logo centred in drawingRect, scaled to fit inside its padding. */
    private fun drawLogo(canvas: Canvas, bitmap: Bitmap) {
        val maxWidth = drawingRect.width() - 2 * channelLayoutPadding
        val maxHeight = drawingRect.height() - 2 * channelLayoutPadding
        if (maxWidth <= 0 || maxHeight <= 0 || bitmap.width == 0 || bitmap.height == 0) return
        val scale = min(maxWidth.toFloat() / bitmap.width, maxHeight.toFloat() / bitmap.height)
        val w = (bitmap.width * scale).toInt()
        val h = (bitmap.height * scale).toInt()
        val left = drawingRect.left + (drawingRect.width() - w) / 2
        val top = drawingRect.top + (drawingRect.height() - h) / 2
        measuringRect.set(left, top, left + w, top + h)
        canvas.drawBitmap(bitmap, null, measuringRect, paint)
    }

    private fun drawTimeBar(canvas: Canvas) {
        drawingRect.set(
            scrollX + channelLayoutWidth + channelLayoutMargin, scrollY,
            scrollX + width, scrollY + timeBarHeight
        )
        paint.color = ColorManager.primary()
        canvas.drawRect(drawingRect, paint)

        canvas.save()
        canvas.clipRect(drawingRect)
        textPaint.color = ColorManager.primaryText()
        textPaint.alpha = 255
        textPaint.getTextBounds("00:00", 0, 5, measuringRect)
        val baseline = scrollY + (timeBarHeight + measuringRect.height()) / 2
        // One label per half hour, from the half hour at or before the left edge.
        var time = mTimeLowerBoundary - mTimeLowerBoundary % TIME_LABEL_SPACING_MILLIS
        while (time <= mTimeUpperBoundary) {
            val label = timeFormat.format(time)
            canvas.drawText(label, (getXFrom(time) + channelLayoutMargin).toFloat(), baseline.toFloat(), textPaint)
            time += TIME_LABEL_SPACING_MILLIS
        }
        canvas.restore()
    }

    /** The top-left corner above the channel column shows the day at the left edge. */
    private fun drawCorner(canvas: Canvas) {
        drawingRect.set(scrollX, scrollY, scrollX + channelLayoutWidth, scrollY + timeBarHeight)
        paint.color = ColorManager.primary()
        canvas.drawRect(drawingRect, paint)
        textPaint.color = ColorManager.primaryText()
        textPaint.alpha = 255
        val text = TextUtils.ellipsize(
            dayFormat.format(mTimeLowerBoundary), textPaint,
            (channelLayoutWidth - channelLayoutPadding).toFloat(), TextUtils.TruncateAt.END
        )
        textPaint.getTextBounds("Ag", 0, 2, measuringRect)
        canvas.drawText(
            text, 0, text.length,
            (scrollX + channelLayoutPadding / 2).toFloat(),
            (scrollY + (timeBarHeight + measuringRect.height()) / 2).toFloat(),
            textPaint
        )
    }

    // Rights

    /**
     * Running programmes need live rights and past ones replay rights on this device type; future
     * programmes and an unknown device type count as watchable.
     */
    private fun isWatchable(event: ProgramEntry.Epg, start: Long, end: Long, now: Long): Boolean {
        val type = deviceType ?: return true
        return when {
            now in start until end -> event.isLiveAllowed(type)
            end <= now -> event.isReplayAllowed(type)
            else -> true
        }
    }

    // Data

    /** Asks for the EPG of every channel on screen, for each day the time range touches. */
    private fun requestVisibleData() {
        val listener = timeListener ?: return
        val data = epgData ?: return
        if (!data.hasData() || height == 0) return
        val lowerDay = startOfDay(mTimeLowerBoundary)
        val upperDay = startOfDay(mTimeUpperBoundary)
        for (position in firstVisibleChannelPosition()..lastVisibleChannelPosition(data)) {
            val channel = data.getChannel(position)
            listener.requestEpgData(channel.id, mTimeLowerBoundary)
            if (upperDay != lowerDay) listener.requestEpgData(channel.id, mTimeUpperBoundary)
        }
    }

    private fun reportTime() {
        val day = startOfDay(mTimeLowerBoundary)
        if (day != reportedDay) {
            reportedDay = day
            timeListener?.timeUpdate(mTimeLowerBoundary)
        }
    }

    private fun loadChannelLogo(logo: String) {
        if (channelImageTargets.containsKey(logo)) return
        val target = object : CustomTarget<Bitmap>(channelLayoutWidth, channelLayoutHeight) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                channelImageCache[logo] = resource
                invalidate()
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                channelImageCache.remove(logo)
            }
        }
        channelImageTargets[logo] = target
        val url = PrefManager.getInstance(context).getLogoImageUrl() + logo
        GlideApp.with(context.applicationContext).asBitmap().load(url).into(target)
    }

    // Geometry

    private fun resetBoundaries() {
        val areaWidth = width - channelLayoutWidth - channelLayoutMargin
        millisPerPixel = if (areaWidth > 0) max(1L, hoursInViewport / areaWidth) else 1L
        mTimeLowerBoundary = getTimeFrom(scrollX)
        mTimeUpperBoundary = getTimeFrom(scrollX + max(areaWidth, 0))
    }

    private fun calculateMaxHorizontalScroll() {
        resetBoundaries()
        val totalMillis = TimeUnit.DAYS.toMillis(DAYS_BACK + DAYS_FORWARD)
        maxHorizontalScroll = max(0, ((totalMillis - hoursInViewport) / millisPerPixel).toInt())
    }

    private fun calculateMaxVerticalScroll() {
        val count = epgData?.getChannelCount() ?: 0
        val contentHeight = getTopFrom(count)
        maxVerticalScroll = max(0, contentHeight - height)
    }

    /** Scroll x that puts the half hour holding time at the left edge of the programme area. */
    private fun scrollXForTime(time: Long): Int {
        val start = time - time % TIME_LABEL_SPACING_MILLIS
        val x = ((start - timeOffset) / millisPerPixel).toInt()
        return max(0, min(x, maxHorizontalScroll))
    }

    /** Content x of a time: the time axis begins right of the channel column. */
    private fun getXFrom(time: Long): Int =
        ((time - timeOffset) / millisPerPixel).toInt() + channelLayoutWidth + channelLayoutMargin

    /** Time at content x measured from the left edge of the programme area. */
    private fun getTimeFrom(x: Int): Long = x * millisPerPixel + timeOffset

    private fun getTopFrom(position: Int): Int =
        position * (channelLayoutHeight + channelLayoutMargin) + channelLayoutMargin + timeBarHeight

    /** Row under content y, or -1 above the first row or in a gap past the last row. */
    private fun getChannelPosition(y: Int): Int {
        val count = epgData?.getChannelCount() ?: 0
        val rowY = y - timeBarHeight - channelLayoutMargin
        if (rowY < 0) return -1
        val position = rowY / (channelLayoutHeight + channelLayoutMargin)
        return if (position < count) position else -1
    }

    private fun firstVisibleChannelPosition(): Int {
        val y = scrollY - timeBarHeight - channelLayoutMargin
        return max(0, y / (channelLayoutHeight + channelLayoutMargin))
    }

    private fun lastVisibleChannelPosition(data: EPGData): Int {
        val y = scrollY + height - timeBarHeight - channelLayoutMargin
        return min(data.getChannelCount() - 1, y / (channelLayoutHeight + channelLayoutMargin))
    }

    private fun startOfDay(time: Long): Long = Calendar.getInstance().apply {
        timeInMillis = time
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

    private fun sp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, resources.displayMetrics)

    private inner class OnGestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onDown(e: MotionEvent): Boolean {
            // A touch stops a running fling.
            if (!scroller.isFinished) scroller.forceFinished(true)
            timeListener?.epgViewWasTouched()
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            val dx = distanceX.toInt().coerceIn(-scrollX, maxHorizontalScroll - scrollX)
            val dy = distanceY.toInt().coerceIn(-scrollY, maxVerticalScroll - scrollY)
            scrollBy(dx, dy)
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            scroller.fling(
                scrollX, scrollY, -velocityX.toInt(), -velocityY.toInt(),
                0, maxHorizontalScroll, 0, maxVerticalScroll
            )
            postInvalidateOnAnimation()
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val data = epgData ?: return false
            val position = getChannelPosition(e.y.toInt() + scrollY)
            if (position < 0 || e.y < timeBarHeight) return false

            if (e.x < channelLayoutWidth + channelLayoutMargin) {
                clickListener?.onChannelClicked(position, data.getChannel(position))
            } else {
                val time = getTimeFrom(e.x.toInt() + scrollX - channelLayoutWidth - channelLayoutMargin)
                val event = data.getEvents(position).firstOrNull {
                    time >= it.startDate.time && time < it.endDate.time
                } ?: return false
                clickListener?.onEventClicked(position, event)
            }
            return true
        }
    }
}
