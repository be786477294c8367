// Replacement for me.onebone:toolbar-compose (not served by any reachable registry):
// CollapsingToolbarScaffold, its state and ScrollStrategy, as far as the app calls them. The
// library's ScaffoldParentData and ScaffoldChildAlignmentModifier are in src/main/java/me/onebone.
package me.onebone.toolbar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.Constraints
import kotlin.math.roundToInt

/** How the toolbar answers the body's scrolling. */
enum class ScrollStrategy {
    /** The toolbar collapses on scrolling up and expands as soon as the body scrolls down. */
    EnterAlways,

    /** Like EnterAlways, but on scrolling down it expands only once the body reached its top. */
    EnterAlwaysCollapsed,

    /** The toolbar collapses on scrolling up and expands only once the body reached its top. */
    ExitUntilCollapsed
}

/**
 * The toolbar's height between the smallest and the tallest of its children (measured on each
 * layout). [height] starts expanded.
 */
class CollapsingToolbarState(initial: Int = Int.MAX_VALUE) {
    var height: Int by mutableIntStateOf(initial)
        private set
    var minHeight: Int by mutableIntStateOf(0)
        internal set
    var maxHeight: Int by mutableIntStateOf(Int.MAX_VALUE)
        internal set

    /** 0 when collapsed, 1 when expanded. */
    val progress: Float
        get() = if (maxHeight == minHeight) 1f
        else ((height - minHeight).toFloat() / (maxHeight - minHeight)).coerceIn(0f, 1f)

    /** Changes the height by [delta] within its bounds and returns the part that was used. */
    fun dispatchRawDelta(delta: Float): Float {
        val current = height.coerceIn(minHeight, maxHeight)
        val target = (current + delta).roundToInt().coerceIn(minHeight, maxHeight)
        height = target
        return (target - current).toFloat()
    }

    internal fun bounds(min: Int, max: Int) {
        minHeight = min
        maxHeight = max
        height = height.coerceIn(min, max)
    }
}

/** The state of a CollapsingToolbarScaffold: its toolbar's state. */
class CollapsingToolbarScaffoldState(val toolbarState: CollapsingToolbarState)

/**
 * A toolbar above a body. The toolbar's children are stacked at its top-start; the toolbar is as
 * tall as its tallest child when expanded and as its smallest child when collapsed, and it
 * collapses and expands as the body scrolls, following [scrollStrategy].
 */
@Composable
fun CollapsingToolbarScaffold(
    modifier: Modifier,
    state: CollapsingToolbarScaffoldState,
    scrollStrategy: ScrollStrategy,
    toolbar: @Composable () -> Unit,
    body: @Composable () -> Unit
) {
    val toolbarState = state.toolbarState
    val connection = remember(toolbarState, scrollStrategy) {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // Scrolling up collapses the toolbar first; EnterAlways also expands it first.
                val useNow = available.y < 0 || scrollStrategy == ScrollStrategy.EnterAlways
                return if (useNow) Offset(0f, toolbarState.dispatchRawDelta(available.y)) else Offset.Zero
            }

            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                // What the body could not scroll down any more expands the toolbar.
                return if (available.y > 0) Offset(0f, toolbarState.dispatchRawDelta(available.y)) else Offset.Zero
            }
        }
    }
    Layout(
        content = {
            Layout(content = toolbar, modifier = Modifier.clipToBounds()) { measurables, constraints ->
                val placeables = measurables.map {
                    it.measure(constraints.copy(minWidth = 0, minHeight = 0, maxHeight = Constraints.Infinity))
                }
                val min = placeables.minOfOrNull { it.height } ?: 0
                val max = placeables.maxOfOrNull { it.height } ?: 0
                toolbarState.bounds(min, max)
                val width = placeables.maxOfOrNull { it.width }?.coerceIn(constraints.minWidth, constraints.maxWidth)
                    ?: constraints.minWidth
                layout(width, toolbarState.height) {
                    placeables.forEach { it.place(0, 0) }
                }
            }
            Layout(content = body) { measurables, constraints ->
                val placeables = measurables.map { it.measure(constraints.copy(minWidth = 0, minHeight = 0)) }
                val width = if (constraints.hasBoundedWidth) constraints.maxWidth else placeables.maxOfOrNull { it.width } ?: 0
                val height = if (constraints.hasBoundedHeight) constraints.maxHeight else placeables.maxOfOrNull { it.height } ?: 0
                layout(width, height) {
                    placeables.forEach { it.place(0, 0) }
                }
            }
        },
        modifier = modifier.nestedScroll(connection)
    ) { measurables, constraints ->
        val loose = constraints.copy(minWidth = 0, minHeight = 0)
        val toolbarPlaceable = measurables[0].measure(loose)
        val bodyHeight = (constraints.maxHeight - toolbarPlaceable.height).coerceAtLeast(0)
        val bodyPlaceable = measurables[1].measure(
            Constraints(0, constraints.maxWidth, 0, if (constraints.hasBoundedHeight) bodyHeight else Constraints.Infinity)
        )
        val width = maxOf(toolbarPlaceable.width, bodyPlaceable.width).coerceIn(constraints.minWidth, constraints.maxWidth)
        val height = (toolbarPlaceable.height + bodyPlaceable.height).coerceIn(constraints.minHeight, constraints.maxHeight)
        layout(width, height) {
            bodyPlaceable.place(0, toolbarPlaceable.height)
            toolbarPlaceable.place(0, 0)
        }
    }
}
