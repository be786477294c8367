/*
 * Draws a translucent circle on one side of the player and turns taps on it into seek steps,
 * showing the running total as a label such as "1m 15s". Every tap, and one synthetic press fired
 * when the effect starts, goes through changeSeekDiffValue. That lambda updates a signed tap
 * counter, picks a step of 15, 30 or 60 seconds, and passes the step to setSeekPositionDate. It
 * then restarts a one-second RxJava timer that clears isTapToWindActive and calls finishAction.
 * Real presses and the synthetic one share a single MutableInteractionSource, so both show the
 * same ripple.
 */
package com.obteria.tvfellow.player.playerview.controls

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obteria.com.vanek_core.utils.dpToPx
import com.obteria.tvfellow.ui_extension.FontAwesomeIconTypography

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlin.math.abs
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import timber.log.Timber

@Composable
fun TapToWindCircle(
    modifier: Modifier,
    halfWidth: Dp,
    isForwardWinding: Boolean = true,
    isTapToWindActive: MutableState<Boolean>,
    setSeekPositionDate: (Int) -> Unit,
    finishAction: () -> Unit,
    isFastSeekByLongPressActive: Boolean = false,
) {

    val coroutineScope = rememberCoroutineScope()
    val interactionSource = remember { MutableInteractionSource() }

    var tapToWindDisposable: Disposable? by remember {
        mutableStateOf(null)
    }

    var seekDiffValue by remember { mutableStateOf(0) }

    // The sign of the counter follows the winding direction, so its magnitude counts consecutive
    // taps in that direction.
    val clickCounter = Ref.IntRef()

    // In long-press mode the counter is pinned to 1 or -1, so every tap uses the smallest step.
    // Otherwise a tap in the opposite direction resets it to ±1 before counting resumes.
    val changeSeekDiffValue: (Boolean) -> Unit = {
        clickCounter.element = if (isFastSeekByLongPressActive) {
            if (isForwardWinding) {
                1
            } else {
                -1
            }
        } else if (isForwardWinding) {
            if (clickCounter.element < 0) {
                1
            } else {
                clickCounter.element + 1
            }
        } else {
            if (clickCounter.element > 0) {
                -1
            } else {
                clickCounter.element - 1
            }
        }


        val nextDiffValue = if (isForwardWinding) {
            // Taps 1 to 4 add 15 s, taps 5 to 8 add 30 s, and later taps add 60 s. For example,
            // six forward taps total 4·15 + 2·30 = 120 s. If the total already points the other
            // way, the step is 0, so no seek is reported and only the timer restarts.
            if (seekDiffValue >= 0) {
                if (clickCounter.element < 5) {
                    15
                } else if (clickCounter.element < 9) {
                    30
                } else {
                    60
                }
            } else {
                0
            }
        } else {
            if (seekDiffValue <= 0) {
                if (clickCounter.element > -5) {
                    -15
                } else if (clickCounter.element > -9) {
                    -30
                } else {
                    -60
                }
            } else {
                0
            }
        }

        seekDiffValue += nextDiffValue
        Timber.e("seekDiffValue = $seekDiffValue, nextDiff = $nextDiffValue")
        if (nextDiffValue != 0) {
            // The caller receives each increment rather than the accumulated total.
            setSeekPositionDate(nextDiffValue)
        }

        tapToWindDisposable?.dispose()
        tapToWindDisposable =
            Single.timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    Timber.e("TapToWindCircle, onClick, disposable")
                    // The timer result is observed on the Android main thread, so the state write
                    // and finishAction run there.
                    isTapToWindActive.value = false
                    finishAction.invoke()
                }
    }

    // Keyed on the MutableState object itself, not its value, so the effect restarts only when a
    // different state instance is passed. It plays a brief press and release on the shared source
    // to show the ripple, then counts that as the first tap.
    LaunchedEffect(isTapToWindActive) {
        coroutineScope.launch {
            delay(10)
            val pressInteraction = PressInteraction.Press(Offset.Zero)
            interactionSource.emit(pressInteraction)
            delay(10)
            interactionSource.emit(PressInteraction.Release(pressInteraction))
            changeSeekDiffValue(isForwardWinding)
        }
    }

    // The box is pushed halfWidth right for forward winding or left for backward. The ripple is
    // bounded to it with radius halfWidth.
    Box(
        modifier = modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .offset(x = if (isForwardWinding) halfWidth else -halfWidth, y = 0.dp)
            .indication(
                interactionSource = interactionSource,
                indication = ripple(
                    bounded = true,
                    radius = halfWidth,
                    color = Color.White.copy(alpha = .1f)
                )
            )
            .pointerInput(Unit) {
                // The tap is counted after the press ends, whether by release or cancellation,
                // because the result of tryAwaitRelease is not checked.
                detectTapGestures(onPress = {
                    Timber.e("onPress")
                    val press = PressInteraction.Press(it)
                    interactionSource.emit(press)
                    tryAwaitRelease()
                    interactionSource.emit(PressInteraction.Release(press))
                    changeSeekDiffValue(isForwardWinding)
                })
            },
        contentAlignment = Alignment.Center
    ) {
        Canvas(
            modifier = Modifier
        ) {
            // The Canvas has no size, so the circle is centred in the Box, with halfWidth
            // converted to pixels for the radius.
            drawCircle(
                color = Color.White.copy(alpha = .1f),
                radius = halfWidth.dpToPx()
            )
        }
        // The label is shifted half of halfWidth back, in the direction opposite to the outer
        // offset.
        Box(
            modifier = Modifier.offset(x = if (isForwardWinding) -halfWidth / 2 else halfWidth / 2),
            contentAlignment = Alignment.Center,
        ) {

            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A horizontal scale of -1 mirrors the glyph for backward winding.
                Text(
                    text = "\uf04e",
                    modifier = Modifier.scale(if (isForwardWinding) 1f else -1f, 1f),
                    color = Color.White,
                    style = FontAwesomeIconTypography.faLight
                )

                val absDiffValue = abs(seekDiffValue)

                // The minus sign comes from the direction, not from the sign of seekDiffValue,
                // which is shown as an absolute value.
                val nextSign = if (isForwardWinding) "" else "-"

                // For example, 75 s gives 1 whole minute and 75 - 60 = 15 s, rendered as "1m 15s".
                val absDiffMinutes = absDiffValue.toDuration(DurationUnit.SECONDS).inWholeMinutes
                val absDiffSeconds = absDiffValue - absDiffMinutes * 60

                val minutesText = if (absDiffMinutes == 0L) "" else {
                    "${absDiffMinutes}m "
                }

                // Zero seconds shows as "00s", so 120 s reads "2m 00s" and an empty total reads
                // "00s".
                val secondsText = if (absDiffSeconds == 0L) "00s" else {
                    "${absDiffSeconds}s"
                }

                Text(
                    text = "$nextSign$minutesText$secondsText",
                    color = Color.White,
                    fontSize = 20.sp
                )
            }
        }
    }
}


/**
 * Renders both directions side by side with halfWidth 100 dp and no-op callbacks.
 */
@Preview
@Composable
fun TapToWindCirclePreview() {
    TapToWindCircle(
        modifier = Modifier,
        halfWidth = 100.dp,
        isForwardWinding = false,
        isTapToWindActive = mutableStateOf(false),
        setSeekPositionDate = {},
        finishAction = { },
    )

    TapToWindCircle(
        modifier = Modifier,
        halfWidth = 100.dp,
        isForwardWinding = true,
        isTapToWindActive = mutableStateOf(false),
        setSeekPositionDate = {},
        finishAction = { },
    )
}
