package com.obteria.tvfellow.player

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.obteria.com.vanek_core.model.streaming.StreamingContentType
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.CustomTypography
import timber.log.Timber

/**
 * Error view shown when playback fails: displays the error message and a retry
 * (or parental control unlock) action, and logs the throwable once it appears.
 */
@Composable
fun PlayerErrorView(
    throwable: Throwable,
    type: StreamingContentType?,
    isParentalControlError: Boolean = false,
    onRetryClicked: () -> Unit
) {
    // Keyed on the throwable, so the error is logged once per throwable instance rather than on
    // every recomposition; a new throwable logs again.
    LaunchedEffect(throwable) {
        Timber.e("PlayerErrorView, throwable = ${throwable.localizedMessage}")
    }
    // The localized message may be null, so the generic unknown-error label is shown instead.
    val label = throwable.localizedMessage ?: getLabel(Label.txt_streaming_error_unknown)
    val tryAgainLabel = getLabel(Label.txt_try_again)
    // Both labels trigger the same onRetryClicked callback; only the button text changes.
    val actionLabel = if (isParentalControlError) {
        getLabel(Label.txt_parentalcontrol_unlock)
    } else {
        tryAgainLabel
    }
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = label,
            modifier = Modifier.fillMaxWidth(0.75f),
            color = Color.White,
            textAlign = TextAlign.Center,
            style = CustomTypography.bodyLarge
        )
        // Clip comes before background and clickable so the dark fill and the press ripple both
        // keep the 4dp rounded corners; moving background above clip would draw square corners.
        Box(
            modifier = Modifier
                .clip(
                    shape = RoundedCornerShape(4.dp)
                )
                .background(Color.DarkGray)
                .clickable(
                    onClick = onRetryClicked
                ),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = actionLabel,
                modifier = Modifier.padding(
                    start = 20.dp, end = 20.dp,
                    top = 12.dp, bottom = 12.dp
                ),
                color = Color.White,
                style = CustomTypography.bodyMedium
            )
        }
    }
}
