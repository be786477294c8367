/*
 * Builds a full-screen player settings overlay in Jetpack Compose. The first AssetSelectionView
 * draws a header with a close icon. Once PlayerViewModel's playerAssets holds data, it also shows
 * a left menu of AssetSelectionMenuItemView rows next to a value list. The chosen menu entry is
 * remembered state inside the overlay. Each enabled menu row writes that state through
 * onItemSelected, and the change recomposes the value list. The overloaded AssetSelectionView
 * turns the menu type and view-model state into AssetSelection entries and passes them to
 * assetSelectionValueItems inside a LazyColumn.
 */
package com.obteria.tvfellow.player

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.obteria.com.vanek_core.model.streaming.AssetSelection
import com.obteria.com.vanek_core.model.streaming.PLayerAssets
import com.obteria.com.vanek_core.model.streaming.SleepTimerOption
import com.obteria.com.vanek_core.model.streaming.selectOptionWithId
import com.obteria.com.vanek_core.model.streaming.StreamQualityAsset
import com.obteria.com.vanek_core.model.streaming.StreamingSettingQuality
import com.obteria.com.vanek_core.model.streaming.VideoZoom
import com.obteria.com.vanek_core.model.streaming.VideoZoomAsset
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.CustomTypography
import com.obteria.com.vanek_core.viewmodel.all.PlayerViewModel
import com.obteria.tvfellow.R
import com.obteria.tvfellow.ui_extension.MobileCustomTypography

/**
 * Entry point of the overlay. backgroundAlpha only tints the black backdrop, and closeCallback
 * runs when the close icon is tapped.
 */
@Composable
fun AssetSelectionView(
    backgroundAlpha: Float,
    playerViewModel: PlayerViewModel,
    closeCallback: () -> Unit = {}
) {
    val interactionSource = remember { MutableInteractionSource() }

    // The clickable with an empty handler and no indication takes taps on any empty part of the
    // overlay, so they do not reach the content drawn behind it.
    Column(
        modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = backgroundAlpha))
            .clickable(indication = null, interactionSource = interactionSource) {},
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // With SpaceBetween, the 1 dp spacer at the start and the icon at the end place the title
        // roughly in the middle of the header.
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 20.dp, end = 20.dp, top = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Spacer(Modifier.size(1.dp))
            Text(
                text = getLabel(Label.txt_menu_settings),
                color = Color.White,
                style = MobileCustomTypography.title2
            )
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = "Close",
                modifier = Modifier.clickable(onClick = remember(closeCallback) { { closeCallback() } }),
                tint = Color.White
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 45.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // remember has no keys here, so isVodDownload is checked only when this state is first
            // created. For a VOD download the menu opens on VideoZoom, because the StreamQuality
            // row is disabled in that case.
            var selectedMenuItem by remember {
                mutableStateOf(
                    if (!playerViewModel.isVodDownload()) {
                        MenuType.StreamQuality
                    } else {
                        MenuType.VideoZoom
                    }
                )
            }

            // Until playerAssets emits a value whose data is non-null, only the header is shown.
            val playerAssets = playerViewModel.playerAssets.observeAsState().value?.data
            if (playerAssets != null) {
                Column(modifier = Modifier.width(250.dp), horizontalAlignment = Alignment.Start) {
                    // Every menu row shares the same selectedMenuItem state. Tapping an enabled
                    // row replaces the selection, and the value list on the right follows it.
                    AssetSelectionMenuItemView(
                        MenuType.StreamQuality,
                        text = getLabel(Label.txt_setting_streaming_quality_caption),
                        isSelected = selectedMenuItem == MenuType.StreamQuality,
                        showDivider = true,
                        isEnabled = !playerViewModel.isVodDownload(),
                        onItemSelected = { selectedMenuItem = it }
                    )
                    AssetSelectionMenuItemView(
                        MenuType.VideoZoom,
                        text = getLabel(Label.txt_streaming_setting_video_caption),
                        isSelected = selectedMenuItem == MenuType.VideoZoom,
                        showDivider = true,
                        isEnabled = true,
                        onItemSelected = { selectedMenuItem = it }
                    )
                    // The Audio row is enabled only when the assets contain at least one audio
                    // entry. With an empty list it is drawn dimmed and ignores taps.
                    AssetSelectionMenuItemView(
                        MenuType.Audio,
                        text = getLabel(Label.txt_streaming_setting_audio_caption),
                        isSelected = selectedMenuItem == MenuType.Audio,
                        showDivider = true,
                        isEnabled = playerAssets.audio.isNotEmpty(),
                        onItemSelected = { selectedMenuItem = it }
                    )
                    AssetSelectionMenuItemView(
                        MenuType.Sleeptimer,
                        text = getLabel(Label.txt_sleeptimer),
                        isSelected = selectedMenuItem == MenuType.Sleeptimer,
                        showDivider = false,
                        isEnabled = true,
                        onItemSelected = { selectedMenuItem = it }
                    )
                }

                Spacer(modifier = Modifier.width(80.dp))
                // Renders the value list for the menu entry chosen above, with the same 250 dp
                // width as the menu column.
                AssetSelectionView(
                    modifier = Modifier.width(250.dp),
                    playerAssets,
                    playerViewModel,
                    selectedMenuItem
                )
            }
        }

    }

}

/**
 * Turns menuType into a list of AssetSelection values from playerAssets and PlayerViewModel state,
 * then renders that list. MenuType.Video produces an empty list.
 */
@Composable
fun AssetSelectionView(
    modifier: Modifier,
    playerAssets: PLayerAssets,
    playerViewModel: PlayerViewModel,
    menuType: MenuType
) {

    // The stored quality is read once per composition here. A pending choice in
    // temporaryStreamingQuality takes precedence over it. If both are missing, the value falls
    // back to NOT_SET, which marks neither AUTO nor SAVE_DATA.
    var value = playerViewModel.streamingQuality.value

    val temporaryStreamingQuality = playerViewModel.temporaryStreamingQuality
        .subscribeAsState(StreamingSettingQuality.NOT_SET).value

    // Example: stored AUTO and temporary SAVE_DATA give SAVE_DATA. Stored AUTO and temporary
    // NOT_SET keep AUTO.
    if (temporaryStreamingQuality != StreamingSettingQuality.NOT_SET) {
        value = temporaryStreamingQuality
    }

    if (value == null) {
        value = StreamingSettingQuality.NOT_SET
    }
    // zoomPlayer is a nullable Boolean. While it is null, neither ON nor OFF is flagged, because
    // both comparisons below are false.
    val zoomPlayer = playerViewModel.zoomPlayer.observeAsState().value
    val videoZooms = listOf<AssetSelection>(
        VideoZoomAsset(
            VideoZoom.ON.value,
            zoomPlayer == true,
            zoomPlayer == true
        ),
        VideoZoomAsset(
            VideoZoom.OFF.value,
            zoomPlayer == false,
            zoomPlayer == false
        )
    )

    val selectedSleepTimerOption = playerViewModel.selectedSleepTimerOption.subscribeAsState(null).value
    val sleepTimerOptionList = SleepTimerOption.getSleepTimerOptions(c = LocalContext.current)
    // When no sleep timer option has been chosen yet, the option with id 1 is the one marked.
    val options = sleepTimerOptionList.selectOptionWithId(selectedSleepTimerOption?.id ?: 1)

    val data: List<AssetSelection>? = when (menuType) {
        // Each quality entry's flags are true only when the resolved value's value field equals
        // that quality's value.
        MenuType.StreamQuality -> listOf(
            StreamQualityAsset(
                StreamingSettingQuality.AUTO.value,
                value.value == StreamingSettingQuality.AUTO.value,
                value.value == StreamingSettingQuality.AUTO.value,
                StreamingSettingQuality.AUTO
            ),
            StreamQualityAsset(
                StreamingSettingQuality.SAVE_DATA.value,
                value.value == StreamingSettingQuality.SAVE_DATA.value,
                value.value == StreamingSettingQuality.SAVE_DATA.value,
                StreamingSettingQuality.SAVE_DATA
            )
        )
        MenuType.Video -> emptyList()
        MenuType.Audio -> playerAssets.audio
        MenuType.Subtitles -> playerAssets.subtitles
        MenuType.VideoZoom -> videoZooms
        MenuType.Sleeptimer -> options
    }

    // Nothing is drawn when data is null.
    data?.let {
        LazyColumn(modifier = modifier) {
            assetSelectionValueItems(it, playerViewModel)
        }
    }
}

/**
 * Draws one left-hand menu row. The selected row gets a horizontal white gradient background that
 * fades out at both ends, and other rows get a transparent background.
 */
@Composable
fun AssetSelectionMenuItemView(
    menuType: MenuType,
    text: String,
    isSelected: Boolean = false,
    showDivider: Boolean = true,
    isEnabled: Boolean = false,
    onItemSelected: (menuType: MenuType) -> Unit = {}
) {
    val backgroundModifier = if (isSelected) {
        Modifier.background(
            Brush.horizontalGradient(
                listOf(
                    Color.Transparent, Color.White.copy(alpha = 0.4f),
                    Color.White.copy(alpha = 0.4f), Color.White.copy(alpha = 0.2f), Color.Transparent
                )
            )
        )

    } else {
        Modifier.background(Color.Transparent)
    }
    val interactionSource = remember { MutableInteractionSource() }
    // The click handler is rebuilt only when isEnabled, onItemSelected or menuType changes. A
    // disabled row still receives taps but drops them here, so the selection cannot move to it.
    val onItemSelectedCallback: () -> Unit = remember(isEnabled, onItemSelected, menuType) {
        {
            if (isEnabled) {
                onItemSelected(menuType)
            }
        }
    }
    Column(
        modifier = backgroundModifier
            .clickable(indication = null, interactionSource = interactionSource, onClick = onItemSelectedCallback),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = text,
            modifier = Modifier
                .alpha(if (isEnabled) 1f else 0.3f)
                .padding(start = 27.dp, end = 5.dp, top = 5.dp, bottom = 5.dp)
                .fillMaxWidth(),
            color = Color.White,
            style = MobileCustomTypography.title2
        )
        if (showDivider) {
            Divider(modifier = Modifier.fillMaxWidth(), color = Color.White, thickness = 1.dp)
        }
    }
}

/**
 * Draws one checkable row in the value list, and onItemSelected runs on every tap. Only the check
 * mark's color depends on isSelected.
 */
@Composable
fun AssetSelectionValueItemView(
    text: String,
    isSelected: Boolean = false,
    showDivider: Boolean = true,
    onItemSelected: () -> Unit = {}
) {
    val interactionSource = remember { MutableInteractionSource() }

    // indication = null removes the ripple. The onClick lambda is remembered per onItemSelected,
    // so it stays the same across recompositions.
    Column(
        modifier = Modifier.clickable(
            indication = null,
            interactionSource = interactionSource,
            onClick = remember(onItemSelected) { { onItemSelected() } }),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxSize().padding(5.dp),
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "\uf00c",
                color = if (isSelected) Color.White else Color.Transparent,
                fontSize = CustomTypography.ListLarge.fontSize,
                fontFamily = FontFamily(Font(R.font.fa_regular)) // Font Awesome glyph for the check mark
            )
            Text(
                text = text,
                color = Color.White,
                style = MobileCustomTypography.title2
            )
        }

        if (showDivider) {
            Divider(modifier = Modifier.fillMaxWidth(), color = Color.White, thickness = 1.dp)
        }
    }
}
