package com.obteria.tvfellow.player

import androidx.compose.foundation.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.obteria.com.vanek_core.model.inhome.InhomeErrorCodes
import com.obteria.com.vanek_core.model.inhome.InhomeThrowable
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.CustomTypography
import com.obteria.com.vanek_core.viewmodel.all.InhomeViewModel

@Composable
fun InhomeErrorView(
    inhomeThrowable: InhomeThrowable,
    onHandleInhomeAction: (InhomeViewModel.InhomeAction) -> Unit
) {
    // Buttons get 20dp side and 12dp vertical padding; 8dp separates the stacked items and the
    // buttons.
    val largeSpace = 20.dp
    val mediumSpace = 12.dp
    val smallSpace = 8.dp

    Column(
        verticalArrangement = Arrangement.spacedBy(smallSpace),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // With a secondary message, the primary one becomes the heading; otherwise it is shown as body text.
        val main = if (inhomeThrowable.message2.isNullOrEmpty().not()) {
            inhomeThrowable.message
        } else {
            ""
        }
        // Falls back to message, so a lone message is never lost.
        val sub = if (inhomeThrowable.message2.isNullOrEmpty().not()) {
            inhomeThrowable.message2
        } else {
            inhomeThrowable.message
        }

        // Without message2, main is empty, so no heading is drawn and message shows only as body
        // text. If both messages are null or empty, nothing is drawn.
        if (!main.isNullOrEmpty()) {
            // Uses 95% of the width so centred text keeps a small side margin.
            Text(
                text = main,
                color = Color.White,
                modifier = Modifier.fillMaxWidth(0.95f),
                textAlign = TextAlign.Center,
                style = CustomTypography.headingSmall
            )
        }

        if (!sub.isNullOrEmpty()) {
            Text(
                text = sub,
                color = Color.White,
                modifier = Modifier.fillMaxWidth(0.95f),
                textAlign = TextAlign.Center,
                style = CustomTypography.bodyMedium
            )
        }

        // These two codes get the same pair of actions and differ only in button labels. Codes
        // other than these and ACTIVATE_MASTER get text only, with no buttons.
        if (inhomeThrowable.code == InhomeErrorCodes.INHOME_CONFIRM_REQUIRED.hex ||
            inhomeThrowable.code == InhomeErrorCodes.INHOME_CONFIRM_REQUIRED_OR_ACTIVATE_MASTER.hex
        ) {
            Spacer(modifier = Modifier.height(smallSpace))
            Row(
                horizontalArrangement = Arrangement.spacedBy(smallSpace),
                verticalAlignment = Alignment.Top
            ) {
                // Clip comes before background and clickable so that both the fill and the touch
                // ripple keep the rounded corners.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(4.dp))
                        .background(Color.DarkGray)
                        .clickable {
                            // Sends CONFIRM for both confirm codes; only the label tells the user
                            // whether this means "yes" or "specify main device".
                            onHandleInhomeAction(InhomeViewModel.InhomeAction.INHOME_ACTION_CONFIRM)
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    val label = if (inhomeThrowable.code == InhomeErrorCodes.INHOME_CONFIRM_REQUIRED.hex) {
                        getLabel(Label.txt_inhome_button_yes)
                    } else {
                        getLabel(Label.txt_inhome_button_specify_main_device)
                    }
                    Text(
                        text = label,
                        color = Color.White,
                        modifier = Modifier.padding(start = largeSpace, top = mediumSpace, end = largeSpace, bottom = mediumSpace),
                        style = CustomTypography.bodyMedium
                    )
                }
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(4.dp))
                        .background(Color.DarkGray)
                        .clickable {
                            // This button always sends ASK_LATER, even where it is labelled as
                            // cancel, so both confirm codes share one decline path.
                            onHandleInhomeAction(InhomeViewModel.InhomeAction.INHOME_ACTION_ASK_LATER)
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    val label = if (inhomeThrowable.code == InhomeErrorCodes.INHOME_CONFIRM_REQUIRED.hex) {
                        getLabel(Label.txt_inhome_button_no_ask_later)
                    } else {
                        getLabel(Label.txt_cancel)
                    }
                    Text(
                        text = label,
                        color = Color.White,
                        modifier = Modifier.padding(start = largeSpace, top = mediumSpace, end = largeSpace, bottom = mediumSpace),
                        style = CustomTypography.bodyMedium
                    )
                }
            }
        } else if (inhomeThrowable.code == InhomeErrorCodes.INHOME_ACTIVATE_MASTER.hex) {
            // With column spacing, the gap above the buttons is 8 + 8 + 8 = 24dp, not 8dp.
            Spacer(modifier = Modifier.height(smallSpace))
            Row(
                horizontalArrangement = Arrangement.spacedBy(smallSpace),
                verticalAlignment = Alignment.Top
            ) {
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(4.dp))
                        .background(Color.DarkGray)
                        .clickable {
                            onHandleInhomeAction(InhomeViewModel.InhomeAction.INHOME_ACTION_TRY_AGAIN)
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    val label = getLabel(Label.txt_try_again)
                    Text(
                        text = label,
                        color = Color.White,
                        modifier = Modifier.padding(start = largeSpace, top = mediumSpace, end = largeSpace, bottom = mediumSpace),
                        style = CustomTypography.bodyMedium
                    )
                }
            }
        }
    }
}
