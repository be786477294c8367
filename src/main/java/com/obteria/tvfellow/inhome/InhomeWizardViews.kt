/*
 * Builds the full-screen Compose screens of an in-home detection wizard from four shared pieces: a
 * header bar, a title, a body text and an action button. Each full screen stacks the header, a
 * 30dp gap, the title, a 30dp gap, the body, a 40dp gap and the button in a column that fills the
 * screen, is arranged from the top and is centred horizontally over the window background colour.
 * All colours are read from ColorManager when the screen is composed and converted with
 * toComposeColor, and all texts come from getLabel. Nothing here holds state: each screen passes
 * its onClick unchanged to the button, so the caller decides what a click does.
 */
package com.obteria.tvfellow.inhome

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.ui_extension.FontAwesomeIconTypography
import com.obteria.tvfellow.ui_extension.MobileCustomTypography

/**
 * Draws a 56dp bar in the primary colour with the detection title centred in it. The 30dp side
 * padding keeps long titles away from the edges, matching the 30dp inset that the title, body and
 * button also use.
 */
@Composable
fun InhomeWizardHeader() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(ColorManager.primary().toComposeColor()),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = getLabel(
                Label.txt_inhome_messagebox_title_inhome_detection
            ),
            modifier = Modifier
                .padding(start = 30.dp, end = 30.dp),
            color = ColorManager.primaryText().toComposeColor(),
            style = MobileCustomTypography.title2,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Draws the screen title in bold large body style with the window background text colour, so it
 * stays readable on the screens' window background.
 */
@Composable
fun InhomeWizardTitle(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .padding(start = 30.dp, end = 30.dp),
        color = ColorManager.windowBackgroundText().toComposeColor(),
        style = MobileCustomTypography.largeBodyBold,
        textAlign = TextAlign.Center
    )
}

/**
 * The default label is evaluated on each call that omits text. Every full screen relies on this
 * default except the WLAN screen, which passes its own text.
 */
@Composable
fun InhomeWizardBody(
    text: String = getLabel(
        Label.txt_mobile_inhome_messagebox_item_select_exact_location
    )
) {
    // This column has no size modifier, so it wraps its text, and the parent column centres it
    // horizontally. TextAlign.Center then centres each wrapped line within the Text's own width.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = text,
            modifier = Modifier
                .padding(start = 30.dp, end = 30.dp),
            color = ColorManager.windowBackgroundText().toComposeColor(),
            style = MobileCustomTypography.body,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * showIcon defaults to true, so the three location screens show the icon and only the WLAN screen
 * turns it off.
 */
@Composable
fun InhomeWizardButton(
    text: String,
    showIcon: Boolean = true,
    onClick: () -> Unit
) {
    // The padding comes before the Button's own modifiers, so the 30dp acts as an outer margin and
    // lies outside the accent-coloured background.
    Button(
        modifier = Modifier
            .padding(start = 30.dp, end = 30.dp),
        onClick = onClick,
        shape = MaterialTheme.shapes.medium,
        colors = ButtonDefaults.buttonColors(backgroundColor = ColorManager.accent().toComposeColor())
    ) {
        // The 3dp on each side adds to the Button's own content padding and does not replace it.
        Row(
            modifier = Modifier
                .padding(
                    start = 3.dp,
                    end = 3.dp,
                    top = 3.dp,
                    bottom = 3.dp
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top  ,
        ) {
            // When showIcon is false, neither the glyph nor its 5dp spacer is emitted, so the
            // label starts at the Row's start edge with no gap.
            if(showIcon) {
                // The glyph is rendered through the solid icon font style. Both texts use
                // accentText so they contrast with the accent background.
                Text(
                    text = "\uf3c5",
                    color = ColorManager.accentText().toComposeColor(),
                    style = FontAwesomeIconTypography.faSolid
                )
                Spacer(modifier = Modifier.size(5.dp))
            }
            Text(
                text = text,
                color = ColorManager.accentText().toComposeColor(),
                style = MobileCustomTypography.largeBodyBold
            )
        }
    }
}

/**
 * Screen that asks for location access. It uses the default body text and the set-location button
 * label.
 */
@Composable
fun InhomeWizardRequestLocationPermission(onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = ColorManager.windowBackground().toComposeColor()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        InhomeWizardHeader()
        Spacer(modifier = Modifier.size(30.dp))
        InhomeWizardTitle(
            text = getLabel(Label.txt_mobile_inhome_messagebox_item_location_access)
        )
        Spacer(modifier = Modifier.size(30.dp))
        InhomeWizardBody()
        Spacer(modifier = Modifier.size(40.dp))
        InhomeWizardButton(
            text = getLabel(Label.txt_mobile_inhome_button_set_location),
            onClick = onClick
        )
    }
}

/**
 * Screen for location that is switched off, with the location-deactivated title and the
 * switch-on-location button label.
 */
@Composable
fun InhomeWizardShowAppSettings(onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = ColorManager.windowBackground().toComposeColor()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        InhomeWizardHeader()
        Spacer(modifier = Modifier.size(30.dp))
        InhomeWizardTitle(
            text = getLabel(Label.txt_mobile_inhome_messagebox_item_location_deactivated)
        )
        Spacer(modifier = Modifier.size(30.dp))
        InhomeWizardBody()
        Spacer(modifier = Modifier.size(40.dp))
        InhomeWizardButton(
            text = getLabel(Label.txt_mobile_inhome_button_switch_on_location),
            onClick = onClick
        )
    }
}

/**
 * Shows the same labels and layout as InhomeWizardShowAppSettings. The two screens differ only by
 * name, so what each one does depends solely on the onClick the caller passes.
 */
@Composable
fun InhomeWizardShowLocationSettings(onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = ColorManager.windowBackground().toComposeColor()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        InhomeWizardHeader()
        Spacer(modifier = Modifier.size(30.dp))
        InhomeWizardTitle(
            text = getLabel(Label.txt_mobile_inhome_messagebox_item_location_deactivated)
        )
        Spacer(modifier = Modifier.size(30.dp))
        InhomeWizardBody()
        Spacer(modifier = Modifier.size(40.dp))
        InhomeWizardButton(
            text = getLabel(Label.txt_mobile_inhome_button_switch_on_location),
            onClick = onClick
        )
    }
}

/**
 * The only screen that overrides the body text and hides the button icon. Its button shows the OK
 * label.
 */
@Composable
fun InhomeWizardShowWLANInfo(onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = ColorManager.windowBackground().toComposeColor()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        InhomeWizardHeader()
        Spacer(modifier = Modifier.size(30.dp))
        InhomeWizardTitle(
            text = getLabel(Label.txt_inhome_messagebox_title_wifi_deactivated)
        )
        Spacer(modifier = Modifier.size(30.dp))
        InhomeWizardBody(
            text = getLabel(Label.txt_inhome_messagebox_item_channel_only_available_in_wifi),
        )
        Spacer(modifier = Modifier.size(40.dp))
        InhomeWizardButton(
            text = getLabel(Label.txt_ok),
            showIcon = false,
            onClick = onClick
        )
    }
}

/**
 * Shows only the header. The column still fills the whole screen, so the window background covers
 * the area below the bar.
 */
@Composable
fun InhomeWizardEmpty() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = ColorManager.windowBackground().toComposeColor()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        InhomeWizardHeader()
    }
}
