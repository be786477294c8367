/*
 * Draws a pause advertisement centred on the screen: the ad's image, with an equally wide band
 * above it and a band below that can hold a skip prompt. The ad arrives as observed State, so the
 * view recomposes when it changes. A null ad or any other kind of Ad renders only the empty bands.
 * The image reports its measured width into a remembered state that both bands read, so the bands
 * widen only after the image has been laid out.
 */
package com.obteria.tvfellow.player

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.dp
import com.obteria.com.vanek_core.model.gt12.Ad
import com.obteria.com.vanek_core.model.gt12.PauseAd
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.CustomTypography
import com.obteria.com.vanek_core.utils.pxToDp
import com.obteria.tvfellow.ui_extension.FontAwesomeIconTypography

@Composable
fun PauseAdView(
    pauseAdTextColor: Color = Color.White,
    ad: State<Ad?>
) {
    // The as? cast gives null for a null ad or any other Ad subtype, and that hides both the image
    // and the skip row.
    val pauseAd = ad.value as? PauseAd
    val pxHeight = 150.pxToDp()
    // Starts at 0.dp, so both bands are zero wide and invisible until the image has been measured;
    // remember keeps the measured width across recompositions.
    val adWidth = remember { mutableStateOf(0.dp) }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Top band, as tall as the bottom one, so the image sits vertically centred between
            // two equal spaces.
            Box(
                modifier = Modifier
                    .width(adWidth.value)
                    .height(pxHeight)
            )
            // The image takes 68% of the height the column allows. With no image nothing writes
            // adWidth, and the bands keep 0.dp or their last measured width.
            pauseAd?.image?.let {  imageBitmap ->
                Image(
                    bitmap = imageBitmap.asImageBitmap(),
                    contentDescription = "pauseAd",
                    modifier = Modifier
                        .fillMaxHeight(0.68f)
                        .onSizeChanged {
                            // The boxes above and below follow the image's measured width
                            adWidth.value = it.width.pxToDp()
                        }
                )
        }

        // Bottom band, sized like the top one, with its content anchored to the top-left corner.
        Box(
            modifier = Modifier
                .width(adWidth.value)
                .height(pxHeight),
            contentAlignment = Alignment.TopStart,
        ) {
            // showSkipButton is nullable, so both null and false leave this band empty.
            pauseAd?.showSkipButton?.let {
                if (it) {
                    Row(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.Black.copy(alpha = 0.85f)),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Taking all leftover width pushes the icon glyph and the skip label to
                        // the band's right end; the label's end padding keeps it off the edge.
                        Spacer(Modifier.weight(1f))
                        Text(
                            modifier = Modifier
                                .size(64.pxToDp())
                                .padding(5.dp),
                            text = "\uf051",
                            color = pauseAdTextColor,
                            style = FontAwesomeIconTypography.faLight
                        )
                        Text(
                            modifier = Modifier
                                .padding(end = 30.pxToDp()),
                            text = getLabel(Label.txt_skip),
                            color = pauseAdTextColor,
                            style = CustomTypography.BodyMedium
                        )
                    }
                }
            }
        }
        }
    }
}
