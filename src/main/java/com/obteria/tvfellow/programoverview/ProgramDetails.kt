/*
 * All data comes from view model LiveData read through observeAsState, so each change recomposes
 * the screen. A LaunchedEffect loads the channel logo whenever the channel changes. A remembered
 * ContextActionVisibility decides which buttons DetailButtonContainerEpg draws, and clicks on them
 * go out through onActionClickListener. The content is one LazyColumn of four items: carousel,
 * texts, buttons and description. The logo and CollapsingTopAppBar are drawn over the list in the
 * same Box, and the list's scroll state drives the bar.
 */
package com.obteria.tvfellow.programoverview

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import com.obteria.com.vanek_core.model.movie.ImageProxy
import com.obteria.com.vanek_core.model.rights.DeviceType
import com.obteria.com.vanek_core.utils.ContextActionVisibility
import com.obteria.com.vanek_core.utils.toPx
import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.com.vanek_core.viewmodel.all.ImagesViewModel
import com.obteria.com.vanek_core.viewmodel.all.MainViewModel
import com.obteria.com.vanek_core.viewmodel.all.PlayerViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.ProgramDetailViewModel
import com.obteria.tvfellow.CollapsingTopAppBar
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.ImageCarousel
import com.obteria.tvfellow.ui_extension.ContextActionClickListener
import com.obteria.tvfellow.ui_extension.DetailButtonContainerEpg
import com.obteria.tvfellow.ui_extension.MobileCustomTypography
import com.obteria.tvfellow.utils.CustomImage
import com.obteria.tvfellow.utils.ImageCache
import com.obteria.tvfellow.utils.Shadowed

/**
 * Detail screen of one programme, filled from the channel and programme pair of
 * programDetailViewModel: image carousel with the channel logo, title, time line, the action
 * buttons that fit the programme and this device, and the description. The top bar collapses over
 * the carousel while the content scrolls; its back icon calls onNavIconClick.
 */
@Composable
fun ProgramDetails(
    programDetailViewModel: ProgramDetailViewModel,
    mainViewModel: MainViewModel,
    playerViewModel: PlayerViewModel,
    imagesViewModel: ImagesViewModel,
    onActionClickListener: ContextActionClickListener,
    subtitle: String,
    isMobile: Boolean,
    modifier: Modifier,
    onNavIconClick: () -> Unit
) {
    // Needed only to build ContextActionVisibility below.
    val context = LocalContext.current
    // Null until the view model has a pair; the screen then shows empty text and no buttons.
    val channelProgramPair by programDetailViewModel.channelProgramPair.observeAsState()
    val images by programDetailViewModel.images.observeAsState()
    val descriptionText by programDetailViewModel.descriptionText.observeAsState()
    // Device type for the action rules; while it is unset, MobileOtt is assumed below.
    val deviceType by mainViewModel.emissionDeviceType.observeAsState()
    // Read so the screen recomposes when the player switches content, which changes the actions.
    val playingChannel by playerViewModel.channel.observeAsState()

    // Kept across recompositions; the LaunchedEffect below fills it and clears it when the channel
    // changes.
    var currentChannelLogo by remember { mutableStateOf<Bitmap?>(null) }
    val scrollState = rememberLazyListState()
    val startPadding = 25.dp
    // Carousel height in dp, turned into pixels for the top bar once the carousel has scrolled
    // away.
    val imageCarouselHeight = 232
    val textColor = ColorManager.windowBackgroundText().toComposeColor()

    val channel = channelProgramPair?.first
    val epg = channelProgramPair?.second

    // Restarts whenever the channel changes. The old logo is cleared first, so another channel's
    // logo never stays on screen while the new one loads. A channel without a logo leaves it null.
    LaunchedEffect(channel) {
        currentChannelLogo = null
        channel?.let {
            it.getChannelLogo(true)?.let { logo ->
                imagesViewModel.loadImage(logo, ImagesViewModel.ImageCacheOption.LOGO) { bitmap ->
                    if (channelProgramPair?.first == it) {
                        currentChannelLogo = bitmap
                    }
                }
            }
        }
    }

    // Rebuilt whenever the programme, the device type, the bookmark or the playing channel change.
    val actionVisibility = remember(epg, channel, deviceType, programDetailViewModel.isBookmarked.value, playingChannel) {
        // Without a programme there are no action rules, and the buttons item stays empty.
        epg?.let {
            // programNow is passed as null. The bookmark takes the first non-null of the view
            // model's live flag, a temporary bookmark for this id and the programme's own flag.
            // Watched seconds likewise prefer the temporary value.
            ContextActionVisibility(
                programEntry = it,
                programNow = null,
                channelData = channel,
                deviceType = deviceType ?: DeviceType.MobileOtt,
                isBookmarked = programDetailViewModel.isBookmarked.value
                    ?: programDetailViewModel.getTmpBookmark(it.id) ?: it.bookmarked,
                watchedSeconds = programDetailViewModel.getTmpWatchedSeconds(it.id) ?: it.watchedSeconds,
                context = context
            )
        }
    }

    // Children are stacked in order (list, logo, top bar), so the bar is drawn on top.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(ColorManager.windowBackground().toComposeColor()),
        contentAlignment = Alignment.TopStart
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            state = scrollState
        ) {
            item {
                Box {
                    // The detail images when there are any, else the programme's own image.
                    val carouselImages = images?.takeIf { it.isNotEmpty() }?.map { ImageProxy("", it) }
                        ?: epg?.image?.takeIf { it.isNotEmpty() }?.let { listOf(ImageProxy("", it)) }
                    // When images is null or empty and the programme has no image, the carousel
                    // gets null.
                    ImageCarousel(carouselImages, ImageCache.EPG)

                    val backgroundColor = ColorManager.windowBackground().toComposeColor()
                    // A 28 dp strip at the carousel's bottom edge. It is transparent at the top
                    // and full background colour from 65 percent of its height down, so the image
                    // fades into the text below.
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .height(28.dp)
                            .background(
                                Brush.verticalGradient(
                                    0.0f to backgroundColor.copy(alpha = 0.0f),
                                    0.65f to backgroundColor
                                )
                            )
                    )
                }
            }
            item {
                Column(modifier = Modifier.padding(start = startPadding, end = startPadding, top = 10.dp)) {
                    // Title row; empty when there is no programme.
                    Text(
                        text = epg?.name ?: "",
                        color = textColor,
                        style = MobileCustomTypography.title1
                    )
                    // Shown when either the subtitle argument or the programme's subname is
                    // non-empty. A non-empty argument wins over the subname.
                    if (subtitle.isNotEmpty() || !epg?.subname.isNullOrEmpty()) {
                        Text(
                            text = subtitle.ifEmpty { epg?.subname ?: "" },
                            color = textColor,
                            style = MobileCustomTypography.title2
                        )
                    }
                    if (epg != null) {
                        // Format: start date | start time - end time | minutes Min. The " | " and
                        // the channel's display name are added only when that name is not null.
                        Text(
                            modifier = Modifier.padding(top = 5.dp),
                            text = "${epg.startDateFormatted} | ${epg.startTimeFormatted} - ${epg.endTimeFormatted} | ${epg.durationInMin} Min." +
                                (channel?.displayName?.let { " | $it" } ?: ""),
                            color = textColor,
                            style = MobileCustomTypography.smallBody
                        )
                    }
                }
            }
            item {
                // A null actionVisibility leaves this item empty.
                actionVisibility?.let {
                    DetailButtonContainerEpg(
                        actionVisibility = it,
                        startPadding = startPadding,
                        mainViewModel = mainViewModel,
                        actionClickListener = onActionClickListener
                    )
                }
            }
            item {
                // Order: a non-empty descriptionText, else the details description, else the short
                // description, else empty. An empty details description is not skipped; it is
                // shown as empty text.
                val description = descriptionText?.takeIf { it.isNotEmpty() }
                    ?: epg?.details?.description ?: epg?.shortDescription ?: ""
                Text(
                    modifier = Modifier.padding(start = startPadding, end = startPadding, top = 25.dp, bottom = 40.dp),
                    text = description,
                    color = textColor,
                    style = MobileCustomTypography.body
                )
            }
        }

        // The logo sits top-right over the carousel once it has loaded.
        currentChannelLogo?.let {
            // A hard shadow 4 dp below the logo with no blur, in an 80 by 40 dp box at the top
            // right.
            Shadowed(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 20.dp, end = startPadding)
                    .height(40.dp)
                    .width(80.dp),
                color = Color.Black, offsetX = 0.dp, offsetY = 4.dp, blurRadius = 0.dp
            ) {
                CustomImage(it, Modifier)
            }
        }

        // Drawn last, over the carousel and the logo.
        CollapsingTopAppBar(
            modifier = Modifier,
            title = epg?.name,
            // Past the carousel item the bar is fully opaque.
            currentScrollPositionInPixels = if (scrollState.firstVisibleItemIndex > 0) {
                // Once the first item has left the screen, the bar gets the full carousel height
                // in pixels, since the offset within item 0 no longer applies.
                imageCarouselHeight.toPx
            } else {
                // While the carousel is the first visible item, its scrolled-off pixels are
                // passed: 100 px scrolled gives 100.
                scrollState.firstVisibleItemScrollOffset
            },
            navIconVisible = isMobile,
            onNavIconClicked = onNavIconClick
        )
    }
}
