/*
 * Draws a white circular control with a caption under it, for use while the screen is locked. At
 * first it shows a lock icon. Tapping the icon cross-fades it into a row with a glyph and an
 * unlock label. Tapping that row hides the row again and writes false into the caller's
 * isScreenLocked. showUnlockText is local state that picks which of the two views is visible.
 * isScreenLocked is the only state shared with the caller.
 */
package com.obteria.tvfellow.player.playerview.controls

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.tvfellow.ui_extension.FontAwesomeIconTypography
import com.obteria.tvfellow.ui_extension.MobileCustomTypography
import timber.log.Timber

/**
 * The caller passes in the lock state it observes. This function only ever writes false to it and
 * never reads it.
 */
@Composable
fun UnlockButton(isScreenLocked: MutableState<Boolean> = mutableStateOf(false)) {

    // Toggles between the lock icon and the "unlock" row
    val showUnlockText = remember { mutableStateOf(false) }

    Column(modifier = Modifier.padding(horizontal = 20.dp, vertical = 0.dp), verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // This Box's own click only logs. The state changes come from the clickables inside it.
        // widthIn lets the circle widen past 50dp when the unlock row is showing.
        Box(
            modifier = Modifier
                .clickable { Timber.e("TEST Box click") }
                .height(50.dp)
                .widthIn(min = 50.dp)
                .background(Color.White, shape = CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // This block and the one below use opposite visible flags, so only one stays on
            // screen. While a fade runs, both sit centred on top of each other in the Box.
            androidx.compose.animation.AnimatedVisibility(
                visible = showUnlockText.value,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // The remembered interaction source is paired with indication = null, so tapping
                // the row shows no ripple.
                val source = remember { MutableInteractionSource() }
                Row(
                    modifier = Modifier
                        .padding(horizontal = 10.dp, vertical = 5.dp)
                        .clickable(interactionSource = source, indication = null) {
                            Timber.e("unlock row click")
                            showUnlockText.value = false
                            // This is the only place the shared lock state is cleared.
                            isScreenLocked.value = false
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The escaped character draws as a glyph only because of the icon font style.
                    Text(
                        text = "\uF09C",
                        style = FontAwesomeIconTypography.faLight,
                        color = Color.Black
                    )
                    Text(
                        text = getLabel(Label.txt_button_unlock_display),
                        color = Color.Black
                    )
                }
            }
            androidx.compose.animation.AnimatedVisibility(
                visible = !showUnlockText.value,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // Tapping the icon sets the flag to true, which fades this icon out and the unlock
                // row in.
                Icon(
                    imageVector = Icons.Outlined.Lock,
                    contentDescription = "Lock",
                    modifier = Modifier
                        .padding(5.dp)
                        .clickable { showUnlockText.value = true },
                    tint = Color.Black
                )
            }
        }
        // This caption shows under the circle in both states.
        Text(text = getLabel(Label.txt_button_lock_display),
            color= Color.White,
            style = MobileCustomTypography.smallBody,
            fontSize = 14.sp,
        )
    }
}
