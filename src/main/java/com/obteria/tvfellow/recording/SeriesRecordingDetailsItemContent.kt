/*
 * Builds the header item of a series recording detail list: an image carousel with a parallax
 * offset that fades into the window background, then the series title, recording count, schedule
 * details, context action buttons, an optional season dropdown and an info tab row. All data
 * arrives through the constructor as state holders and callbacks, so reading them here recomposes
 * the content when they change. The code writes in only three places: a season choice goes to
 * RecordingViewModel, a tab click goes to selectedTabIndex, and the shared tabItems list is
 * rebuilt during composition before TabLayoutInfo reads it.
 */
package com.obteria.tvfellow.recording

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.movie.ImageProxy
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.recording.RecordingSeries
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.ContextActionVisibility
import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.com.vanek_core.viewmodel.all.MainViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.RecordingViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.SeasonDropDownItem
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.ImageCarousel
import com.obteria.tvfellow.TabItem
import com.obteria.tvfellow.TabLayoutInfo
import com.obteria.tvfellow.composables.SeasonDropdown
import com.obteria.tvfellow.ui_extension.ContextActionClickListener
import com.obteria.tvfellow.ui_extension.DetailButtonContainerEpg
import com.obteria.tvfellow.ui_extension.MobileCustomTypography
import com.obteria.tvfellow.utils.ImageCache

/**
 * Keeps no state of its own; the tabItems list it is given is the same list it mutates, so the
 * caller sees those changes.
 */
internal class SeriesRecordingDetailsItemContent(
    private val scrollState: LazyListState,
    private val startPadding: Dp,
    private val recordingSeries: State<RecordingSeries?>,
    private val tabItems: MutableList<TabItem>,
    private val infoDescriptionPager: PagerState,
    private val imageCarouselHeight: Int,
    private val gradientHeight: Dp,
    private val scheduledJob: State<Recording?>,
    private val originalEpisodes: State<Resource<List<Pair<Recording, ChannelData>>>?>,
    private val dropDownOptions: List<SeasonDropDownItem>,
    private val actionVisibility: MutableState<ContextActionVisibility?>,
    private val mainViewModel: MainViewModel,
    private val actionClickListener: ContextActionClickListener,
    private val selectedDropdownItem: State<SeasonDropDownItem?>,
    private val recordingViewModel: RecordingViewModel,
    private val selectedTabIndex: MutableIntState,
) {

    /**
     * Emits three siblings in order: the carousel box, the column of text and controls, then the
     * tab row.
     */
    @Composable
    fun invoke(scope: LazyItemScope) {
        // Parallax effect: the image carousel moves slower than the scrolling list
        val parallaxLayer: GraphicsLayerScope.() -> Unit = remember(scrollState) {
            {
                // The block runs in the layer phase, so reading the scroll position here updates
                // the translation without recomposing invoke. While the first item is visible, the
                // carousel shifts down by half its scroll offset: when scrolled 300 px, it moves
                // 150 px, so it appears to rise at half speed.
                translationY = if (scrollState.firstVisibleItemIndex == 0) {
                    scrollState.firstVisibleItemScrollOffset / 2f
                } else {
                    // Once the first item has left the viewport, firstVisibleItemScrollOffset
                    // refers to another item, so a fixed half of imageCarouselHeight is used
                    // instead.
                    imageCarouselHeight / 2f
                }
            }
        }
        Box(modifier = Modifier.graphicsLayer(parallaxLayer)) {
            // Prefers the full image list. When that list is null, it falls back to the single
            // image as a one-element list. It passes null when there is no series or both fields
            // are missing.
            ImageCarousel(
                recordingSeries.value?.imageList?.map { ImageProxy("", it) } ?: recordingSeries.value?.image?.let { listOf(ImageProxy("", it)) },
                cache = ImageCache.EPG
            )

            val backgroundColor = ColorManager.windowBackground().toComposeColor()
            // The gradient is transparent at the top and fully opaque window background from 65%
            // of its height down, so the lower edge of the carousel blends into the page.
            val backgroundGradient = Brush.verticalGradient(
                0f to backgroundColor.copy(alpha = 0f),
                0.65f to backgroundColor
            )
            // This box is drawn after the carousel inside the same parent, so it paints over the
            // carousel's bottom edge and shifts with the parallax layer.
            Box(
                Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .height(gradientHeight)
                    .background(backgroundGradient))
        }

        Column(
            modifier = Modifier.fillMaxWidth()
                .padding(start = startPadding, top = 20.dp, end = startPadding),
            verticalArrangement = Arrangement.spacedBy(5.dp, Alignment.Top),
            horizontalAlignment = Alignment.Start
        ) {
            // The series name wins. The scheduled job's name is the fallback, and the title is
            // left empty when neither exists.
            Text(
                text = recordingSeries.value?.name ?: scheduledJob.value?.name ?: "",
                color = ColorManager.windowBackgroundText().toComposeColor(),
                maxLines = 2,
                style = MobileCustomTypography.title1
            )
            // Counts the recordings in the loaded resource. A null resource or null data shows 0
            // after the label.
            Text(
                text = "${getLabel(Label.txt_recordings)} ${originalEpisodes.value?.data?.size ?: 0}",
                color = ColorManager.windowBackgroundText().toComposeColor(),
                style = MobileCustomTypography.headline
            )

            // These three lines appear only when the scheduled job has a schedule. Missing
            // schedule info renders as an empty line rather than being hidden.
            scheduledJob.value?.schedule?.let { schedule ->
                Text(
                    text = schedule.info ?: "",
                    color = ColorManager.windowBackgroundText().toComposeColor(),
                    style = MobileCustomTypography.body
                )
                Text(
                    text = getLabel(Label.txt_pvr_serialrecording_creationdate) + ": " + schedule.getCreationDateFormatted(false),
                    color = ColorManager.windowBackgroundText().toComposeColor(),
                    style = MobileCustomTypography.body
                )
                Text(
                    text = getLabel(Label.txt_last_recording) + ": " + schedule.getLastRecordingDateFormatted(true),
                    color = ColorManager.windowBackgroundText().toComposeColor(),
                    style = MobileCustomTypography.body
                )
            }
            actionVisibility.value?.let {
                // Play is offered only when series data exists; without it the series delete
                // button is hidden.
                DetailButtonContainerEpg(
                    actionVisibility = it,
                    startPadding = startPadding,
                    mainViewModel = mainViewModel,
                    actionClickListener = actionClickListener,
                    showSeriesRecordingWatchButton = recordingSeries.value != null,
                    hideDeleteSeriesButton = recordingSeries.value == null
                )
            }
            val singleItem = dropDownOptions.firstOrNull()
            // Shown for two or more seasons, or for exactly one whose seasonNumber is not -1. An
            // empty list, or a single entry with -1, hides the dropdown.
            if (dropDownOptions.size > 1 || (singleItem != null && singleItem.seasonNumber != -1)) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 25.dp)
                ) {
                    val selectAction: (SeasonDropDownItem) -> Unit = { recordingViewModel.selectSeason(it) }
                    // Displays the selected item from state and hands a new choice to
                    // RecordingViewModel.selectSeason. This code does not write
                    // selectedDropdownItem itself.
                    SeasonDropdown(Modifier.align(Alignment.Center), selectedDropdownItem, dropDownOptions, selectAction)
                }

            }
        }

        // Series Info Tab
        recordingSeries.value?.let {
            if(!tabItems.isEmpty()) {
                // Clearing before adding keeps the list at one entry across recompositions;
                // otherwise each recomposition with series data would append another tab. When
                // series data is null, the list is left as the caller filled it.
                tabItems.clear()
            }
            tabItems.add(TabItem(getLabel(Label.txt_episode_overview), null))
        }
        // Remembered so the same callback instance survives recomposition. A click writes the
        // index, and the changed state is passed back into TabLayoutInfo as the selected index on
        // the next recomposition.
        val tabClickAction: (Int) -> Unit = remember { { index -> selectedTabIndex.intValue = index } }
        TabLayoutInfo(tabItems, infoDescriptionPager, selectedTabIndex.value, tabClickAction)
    }
}
