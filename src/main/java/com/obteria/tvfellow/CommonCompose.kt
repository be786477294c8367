/*
 * Reusable Compose building blocks for the app's screens: three scaffolds with a top app bar (one
 * whose 16:9 header image shrinks as the content scrolls, one built on a collapsing toolbar, one
 * plain), the app bar's action icons, a tab row with a pager, an image carousel, detail buttons
 * and text that shrinks to fit. Colours come from ColorManager and text styles from
 * MobileCustomTypography or FontAwesomeIconTypography. The tab pieces share one piece of state: a
 * map of measured tab widths that TabLabel fills during text layout and the tab row's indicator
 * reads to size and place itself. Each composable gets its data and click callbacks from its
 * parameters.
 */
package com.obteria.tvfellow

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Tab
import androidx.compose.material.TabPosition
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obteria.com.vanek_core.model.movie.ImageProxy
import com.obteria.com.vanek_core.model.remote.RemoteDevice
import com.obteria.com.vanek_core.model.rights.Rights
import com.obteria.com.vanek_core.utils.toPx
import com.obteria.com.vanek_core.utils.pxToDp
import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.tvfellow.ui_extension.FontAwesomeIconTypography
import com.obteria.tvfellow.ui_extension.MobileCustomTypography
import com.obteria.tvfellow.ui_extension.nonScaledSp
import com.obteria.tvfellow.utils.ComposeImage
import com.obteria.tvfellow.utils.ImageCache
import com.obteria.tvfellow.utils.rememberCustomImagePainter

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import me.onebone.toolbar.CollapsingToolbarScaffold
import me.onebone.toolbar.CollapsingToolbarScaffoldState
import me.onebone.toolbar.ScrollStrategy

import timber.log.Timber

/**
 * Factor that ResponsiveText multiplies its font size by after each layout whose last line was
 * ellipsized, e.g. 20 sp, then 18 sp, then 16.2 sp.
 */
private const val TEXT_SCALE_REDUCTION_INTERVAL = 0.9f

/**
 * The content column scrolls vertically, and a header image sits above it only when both imageName
 * and imageCache are non-null. The image's visible height drops by the scroll offset, measured in
 * dp.
 */
@Composable
fun TopImageViewScaffold(
    title: String,
    navIconVisible: Boolean,
    imageName: String?,
    imageCache: ImageCache?,
    modifier: Modifier,
    onNavIconClicked: () -> Unit,
    content: (@Composable () -> Unit)
) {
    // Used only to reset the scroll position from the size callback, because scrollTo is a suspend
    // function.
    val coroutineScope = rememberCoroutineScope()
    // Shared by the Column's verticalScroll and the header-shrink logic, which reads its value
    // while a scroll is in progress.
    val scrollState = rememberScrollState(0)
    // Full header height. It is 0.dp until the first onSizeChanged, so on the first frame the
    // header takes no space.
    var topImageHeight by remember { mutableStateOf(0.dp) }
    // Visible header height. It stays between 0 and topImageHeight, because it is only set from
    // topImageHeight minus a scroll offset no larger than topImageHeight.
    var topImageCurrentHeight by remember { mutableStateOf(0.dp) }
    Scaffold(
        modifier = modifier.onSizeChanged {
            // 16:9 header image height from the available width
            topImageHeight = (it.width.pxToDp() / 16) * 9
            // Any size change shows the whole image again. For example, a width of 360 dp gives
            // 360 / 16 * 9 = 202.5 dp for both heights.
            topImageCurrentHeight = topImageHeight
            // Scrolls back to the top so that the scroll offset matches the restored full image
            // height.
            coroutineScope.launch { scrollState.scrollTo(0) }
        },
        topBar = {
            TopAppBar(
                backgroundColor = ColorManager.primary().toComposeColor()
            ) {
                TopBarContent(
                    navIconVisible,
                    onNavIconClicked,
                    title,
                    
                )
            }
        },
        content = { _ ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState)
            )
            {
                // Without both values no header is drawn and the content starts at the top of the
                // column.
                if (imageName != null && imageCache != null) {

                    val painter = rememberCustomImagePainter(imageName, imageCache)
                    // Shrink the header image while the content is being scrolled
                    if (scrollState.isScrollInProgress) {
                        // Converts the scroll offset from pixels to dp so it can be compared with
                        // topImageHeight.
                        val scrollValToDp = scrollState.value.pxToDp()
                        // With a 200 dp header and a 50 dp offset the visible height becomes 150
                        // dp. Offsets beyond 200 dp leave the last value in place, and the height
                        // is only recomputed while a scroll is in progress.
                        if (scrollValToDp <= topImageHeight) {
                            topImageCurrentHeight = topImageHeight - scrollValToDp
                        }
                    }

                    // The outer box always keeps the full header height, so the scrolled column's
                    // layout does not change size while the image shrinks. The inner box sits at
                    // its bottom, and the primary background fills the freed space above it.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(topImageHeight)
                            .background(ColorManager.primary().toComposeColor()),
                        contentAlignment = Alignment.BottomCenter
                    ) {
                        // Shrinking box. Its height is the only value that changes as the user
                        // scrolls.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(topImageCurrentHeight),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Image(
                                painter = painter,
                                contentDescription = "",
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(topImageHeight),
                                contentScale = ContentScale.FillWidth
                            )
                        }
                    }
                }

                // The caller's content follows the header and scrolls together with it.
                content()
            }

        },
        
    )
}

/**
 * Puts a TopAppBar and optional extra toolbar content into the toolbar slot of
 * CollapsingToolbarScaffold. The caller owns the state and scrollStrategy and passes them straight
 * through.
 */
@Composable
fun CollapsingToolbarWrapper(
    title: String,
    navIconVisible: Boolean,
    modifier: Modifier,
    onNavIconClicked: () -> Unit,
    iconActions: (@Composable () -> Unit)? = null,
    toolbarContent: (@Composable () -> Unit)? = null,
    content: (@Composable () -> Unit)? = null,
    state: CollapsingToolbarScaffoldState,
    scrollStrategy: ScrollStrategy
) {
    CollapsingToolbarScaffold(
        modifier = modifier,
        state = state,
        scrollStrategy = scrollStrategy,
        toolbar = {
            TopAppBar(
                title = {

                        ToolbarTitle(title = title

                        )
                },
                navigationIcon = if (navIconVisible) {
                    {
                        // The navigation icon is built only when navIconVisible is true. Passing
                        // null leaves the app bar without a navigation slot.
                        NavigationIcon(
                            onNavIconClicked
                        )
                    }
                } else {
                    null
                },
                actions = { ToolbarActions(iconActions) },
                backgroundColor = ColorManager.primary().toComposeColor()
            )
            if (toolbarContent != null) {
                // Caller-supplied content below the app bar is the part the scaffold can collapse.
                toolbarContent()
            } else {
                // Without toolbarContent, a 150 dp black spacer fills the toolbar area below the
                // app bar.
                Spacer(modifier = Modifier
                    .height(150.dp)
                    .background(Color.Black))
            }
        },
        body = {
            if (content != null) {
                content()
            } else {
                // With null content, the body still fills the whole size.
                Spacer(modifier = Modifier
                    .fillMaxSize())
            }
        },

        )
}

/**
 * Plain Scaffold with a title, an optional navigation icon and optional actions. With null content
 * the body stays empty.
 */
@Composable
fun ViewScaffold(
    title: String,
    navIconVisible: Boolean,
    modifier: Modifier,
    onNavIconClicked: () -> Unit,
    content: (@Composable () -> Unit)? = null,
    iconActions: (@Composable () -> Unit)? = null,
) {
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = {

                    ViewTitle(title)
                },
                navigationIcon = if (navIconVisible) {
                    {
                        ViewNavIcon(
                            onNavIconClicked
                        )
                    }
                } else {
                    null
                },
                actions = { ViewActions(iconActions) },
                backgroundColor = ColorManager.primary().toComposeColor()
            )
        },
        content = { _ ->
            if (content != null) {
                content()
            }
        }
    )
}

/**
 * Builds the app bar actions: a search button only when the rights allow it, a devices button and
 * a settings button. With a null mainActivity the buttons still show but do nothing when clicked.
 */
@Composable
fun TopAppBarIconActions(
    mainActivity: MainActivity?,
    rights: State<Rights>,
    connectedDeviceState: State<RemoteDevice?>
) {
    // Search is shown only when search is exactly true. Both false and null hide it.
    if (rights.value?.search == true) {
        IconButton(onClick = {
            mainActivity?.showSearchFragment()
        })
        {
            SearchIcon()
        }
    }

    val connectedDevice = connectedDeviceState.value
    // The devices icon is highlighted only when the connected device is of type STB or Chromecast.
    // With no connected device it is not highlighted.
    val isStbConnected = if (connectedDevice != null) {
        connectedDevice.type == RemoteDevice.DeviceType.STB.type || connectedDevice.type == RemoteDevice.DeviceType.Chromecast.type
    } else false

    IconButton(onClick = {
        mainActivity?.showDevicesFragment()
    })
    {
        // Glyph drawn with the FontAwesome light font. Its colour is accent when such a device is
        // connected and primaryText otherwise.
        Text(
            text = "\uf87a",
            color = (if (isStbConnected) ColorManager.accent(true) else ColorManager.primaryText(true)).toComposeColor(),
            fontSize = 23.sp.nonScaledSp,
            style = FontAwesomeIconTypography.faLight
        )
    }

    IconButton(onClick = {
        mainActivity?.showSettingsFragment()
    })
    {
        SettingsIcon()
    }
}



/**
 * A flat app bar whose whole layer fades with the scroll position, plus an extra icon button drawn
 * over its top-left corner outside that layer.
 */
@Composable
fun CollapsingTopAppBar(
    modifier: Modifier,
    title: String? = "",
    currentScrollPositionInPixels: Int,
    navIconVisible: Boolean,
    onNavIconClicked: () -> Unit,
    iconActions: (@Composable () -> Unit)? = null
) {

    Box(modifier = modifier, contentAlignment = Alignment.TopStart){
        // Remembered per scroll position, so a new layer block is built only when the position
        // changes. The formula reduces to scroll / (232.toPx). A scroll of 0 gives alpha 0, so the
        // bar starts transparent; at half of that pixel value alpha is 0.5, and at the full value
        // it is 1.
        val titleGraphicsLayerBlock: GraphicsLayerScope.() -> Unit = remember(currentScrollPositionInPixels) {
            {
                alpha =
                    1 - (-1f / (232.toPx) * currentScrollPositionInPixels + 1)
            }
        }
        // Remembered per callback, so the extra button gets a stable lambda. It logs, then calls
        // onNavIconClicked.
        val onclickLambda = remember(onNavIconClicked) {{
            Timber.e("Extra IconButton onclick")
            onNavIconClicked()
        }
        }
        // Title, navigation icon and actions are all inside the faded graphics layer, and
        // elevation 0 draws no shadow.
        TopAppBar(
            title = {
                Text(
                    text = title ?: "",
                    color = ColorManager.primaryText().toComposeColor(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MobileCustomTypography.title2
                )
            },

            modifier = Modifier.graphicsLayer(block = titleGraphicsLayerBlock),
            navigationIcon = if (navIconVisible) {
                {
                    IconButton(onClick = { onNavIconClicked() })
                    {
                        BackIcon()
                    }
                }
            } else {
                null
            },
            actions = {
                iconActions?.invoke()
            },
            backgroundColor = ColorManager.primary().toComposeColor(),
            elevation = 0.dp
        )
        // Declared after the app bar inside the Box, so it draws on top of it. Because it is
        // outside the graphicsLayer, it stays fully opaque even while the bar is transparent.
        IconButton(
            onClick = onclickLambda,
            modifier = Modifier.padding(start = 3.dp, top = 3.dp)
        ) {
                ExtraIcon()
            }
    }
}

/**
 * An empty tabItems list draws nothing at all. One item shows its content directly, without a
 * pager. More items use a HorizontalPager. The tab selection and the pager are not linked here: a
 * tab click only calls onTabClickedAction, and swiping only changes pagerState.
 */
@Composable
fun TabLayoutInfo(
    tabItems: List<TabItem>,
    pagerState: PagerState,
    selectedIndex: Int,
    onTabClickedAction: (position: Int) -> Unit
) {
    if (tabItems.isNotEmpty()) {
        CustomScrollableTabRow(tabItems, selectedIndex, onTabClickedAction)

        if (tabItems.size == 1) {

            // A single tab with null content shows only the tab row.
            val content = tabItems.first().content
            if (content != null) {
                TabItemContentBox {
                    content()
                }

            }
        } else {

            // The page count comes from pagerState, not from tabItems, so getOrNull skips pages
            // past the end of the list.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxHeight(),
                verticalAlignment = Alignment.Top
            ) { page ->
                val currentItem = tabItems.getOrNull(page)

                if (currentItem != null) {
                    val content = currentItem.content
                    if (content != null) {
                        TabItemContentBox {
                            content()
                        }

                    }
                }

            }
        }

    }
}

/**
 * Null or empty images give a 232 dp black box. Otherwise a pager shows one 232 dp image per page,
 * and the pages advance on their own.
 */
@Composable
fun ImageCarousel(images: List<ImageProxy>?, cache: ImageCache? = null) {
    if (images != null && images.isNotEmpty()) {
        val startIndex = 0
        // The page-count lambda reads images.size, so the pager has exactly one page per image.
        val pagerState = rememberPagerState(initialPage = startIndex, initialPageOffsetFraction = 0f) { images.size }
        val coroutineScope = rememberCoroutineScope()
        // Runs once while the carousel stays in composition. It shows the first page, then moves
        // on every 5 seconds and wraps back to the first.
        LaunchedEffect(key1 = true) {
            Timber.e("pagerState.currentPage = " + pagerState.currentPage)
            // Collection runs in the remembered composition scope rather than the effect's own
            // scope. The effect body returns as soon as the flow is launched, and each emitted
            // index animates the pager to that page.
            imageCarouselIndices(images)
                .onEach { page -> pagerState.animateScrollToPage(page) }
                .launchIn(coroutineScope)
        }

        HorizontalPager(
            state = pagerState
        ) { page ->
            if (cache != null) {
                // With a cache, an image with an empty fileName gets a plain cellBackground box of
                // the same size instead.
                if (images[page].fileName.isNotEmpty()) {
                    ComposeImage(
                        imageName = images[page].fileName,
                        imageCache = cache,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(232.dp),
                        imageScale = ContentScale.Crop,
                        contentDescription = ""
                    )
                } else {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(232.dp)
                            .background(ColorManager.cellBackground().toComposeColor())
                    )
                }

            } else {
                // Without a cache, the ComposeImage overload that takes the ImageProxy itself
                // loads the image.
                ComposeImage(
                    image = images[page],
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(232.dp),
                    imageScale = ContentScale.Crop,
                    contentDescription = ""
                )
            }

        }
    } else {
        Box(
            modifier = Modifier
                .background(Color.Black)
                .fillMaxWidth()
                .height(232.dp)
        )
    }
}

/**
 * Fixed 65 dp wide button: the 30 sp glyph sits above the 12 sp centred label, with a 10 dp gap
 * between them.
 */
@Composable
fun DetailViewIconButton(
    faIcon: String,
    buttonText: String,
    faIconFont: TextStyle = FontAwesomeIconTypography.faLight,
    buttonClickAction: () -> Unit
) {
        IconButton(onClick = { buttonClickAction() }, modifier = Modifier.width(65.dp)) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Text(
                    text = faIcon,
                    color = ColorManager.windowBackgroundText().toComposeColor(),
                    fontSize = 30.sp,
                    style = faIconFont
                )
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = buttonText,
                    color = ColorManager.windowBackgroundText().toComposeColor(),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                    style = MobileCustomTypography.bodyBold
                )
            }
        }
}

/**
 * Full-width, 50 dp high accent button with the glyph and the label in one row. When enabled is
 * false, the click action is not run.
 */
@Composable
fun DetailViewButton(
    faIcon: String,
    buttonText: String,
    faIconFont: TextStyle = FontAwesomeIconTypography.faLight,
    enabled: Boolean = true,
    buttonClickAction: () -> Unit
) {
    Button(onClick = { buttonClickAction() },
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .shadow(elevation = 4.dp),
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(backgroundColor = ColorManager.accent().toComposeColor()),
        contentPadding = PaddingValues(horizontal = 10.dp)
    ) {
        Text(
            text = faIcon,
            color = ColorManager.accentText().toComposeColor(),
            fontSize = 25.sp,
            style = faIconFont
        )
        Spacer(modifier = Modifier.width(10.dp))
        Text(text = buttonText,
            color = ColorManager.accentText().toComposeColor(),
            style = MobileCustomTypography.headline
        )
    }
}

/**
 * The 500 dp minimum height keeps short tab pages from collapsing the pager area. Null content
 * leaves an empty padded box.
 */
@Composable
fun TabItemContentBox(content: @Composable (() -> Unit)? = null) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .defaultMinSize(minHeight = 500.dp)
            .padding(start = 25.dp, end = 25.dp, top = 10.dp),
        contentAlignment = Alignment.TopStart
    )
    {
        if (content != null) content()
    }
}

@Composable
fun CustomScrollableTabRow(
    tabs: List<TabItem>,
    selectedTabIndex: Int,
    onTabClickedAction: (position: Int) -> Unit
) {

    // Used both as each Tab's end padding and in the indicator offset, which subtracts half of it.
    val tabPadding = 20.dp
    val localDensity = LocalDensity.current
    // Tab index to measured label width. It is remembered across recompositions and filled by each
    // TabLabel's layout callback. It is a plain map, not snapshot state, so writing to it does not
    // trigger recomposition by itself.
    val tabWidths = remember { mutableMapOf<Int, Dp>() }

    Column() {
        ScrollableTabRow(
            selectedTabIndex = selectedTabIndex,
            edgePadding = 25.dp,
            modifier = Modifier
                .padding(top = 30.dp)
                .fillMaxWidth(),
            backgroundColor = ColorManager.windowBackground().toComposeColor(),
            indicator = { tabPositions ->
                if (selectedTabIndex < tabPositions.size) {
                    // Picked only when the selected index is in range, so an out-of-range
                    // selection draws no indicator.
                    val tabPosition = tabPositions[selectedTabIndex]

                    // The indicator waits until the map holds more entries than the selected
                    // index. A missing width for that index falls back to 0.dp.
                    if (tabWidths.size > selectedTabIndex) {
                        val tabWidth = tabWidths[selectedTabIndex]
                            Box(
                                Modifier
                                    .customTabIndicatorOffset(tabPosition, tabWidth ?: 0.dp, tabPadding)
                                    .height(4.dp)
                                    .background(
                                        ColorManager.accent().toComposeColor(),
                                        shape = RoundedCornerShape(1.dp)
                                    ),
                            )
                    }
                }
            },
            divider = { TabDivider() }
        )
        {
            tabs.forEachIndexed { i, tab ->

                val selected = i == selectedTabIndex
                // Remembered per callback and index, so each Tab keeps the same click lambda
                // across recompositions.
                val onClickLambda = remember(onTabClickedAction, i) {{
                    onTabClickedAction(i)
                }}
                Tab(
                    selected = selected,
                    onClick = onClickLambda,
                    modifier = Modifier.padding(end = tabPadding)
                ) {
                    TabLabel(
                        tab = tab,
                        tabWidths = tabWidths,
                        index = i,
                        localDensity = localDensity
                    )
                }
            }
        }
        //ending line after indicator
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(ColorManager.windowBackgroundText().toComposeColor()))

    }
}

//Custom modifier which is declared for calculating  drawn indicator according to tab width
fun Modifier.customTabIndicatorOffset(currentTabPosition: TabPosition, tabWidth: Dp, tabPadding: Dp): Modifier = composed(
    inspectorInfo = debugInspectorInfo {
        name = "customTabIndicatorOffset"
        value = currentTabPosition
    }
)
{

    // Animates the indicator width to the label's measured width over 250 ms.
    val indicatorWidth by animateDpAsState(
        tabWidth,
        tween(durationMillis = 250, easing = FastOutSlowInEasing)
    )
    // Centre of the tab slot, minus half the label width, minus half the end padding. For a slot
    // from 100 to 220 dp, an 80 dp label and 20 dp padding: (320 - 80) / 2 - 10 = 110, so the
    // indicator spans 110 to 190 dp. That is centred on 150, the middle of the unpadded 100 to 200
    // dp part.
    val indicatorOffset by animateDpAsState(
        targetValue = ((currentTabPosition.left + currentTabPosition.right) - tabWidth)/2 - (tabPadding/2),
        animationSpec = tween(durationMillis = 250, easing = FastOutSlowInEasing)
    )

    // Fills the row width, then wraps at BottomStart, so the offset counts from the row's left
    // edge and the bar sits at the bottom.
    fillMaxWidth()
        .wrapContentSize(Alignment.BottomStart)
        .offset(x = indicatorOffset)
        .width(indicatorWidth)
}

/**
 * Renders text that shrinks by TEXT_SCALE_REDUCTION_INTERVAL until its last allowed line is no
 * longer ellipsized.
 */
@Composable
fun ResponsiveText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color,
    textAlign: TextAlign = TextAlign.Center,
    textStyle: TextStyle,
    targetTextSizeHeight: TextUnit = textStyle.fontSize,
    maxLines: Int = 1
) {

    // Starts at targetTextSizeHeight on the first composition. After that, only the layout
    // callback changes it, and only downward.
    val textSize = remember {
        mutableStateOf(targetTextSizeHeight)
    }

    // Each layout that ellipsizes the last line lowers the size. This state change recomposes and
    // lays the text out again, so the loop repeats until the text fits, e.g. 20 sp, 18 sp, 16.2
    // sp. The check uses lineCount - 1 because maxLines caps the line count.
    val onTextLayoutLambda = remember {{ textLayoutResult: TextLayoutResult ->
        if (textLayoutResult.isLineEllipsized(textLayoutResult.lineCount - 1) ) {
            textSize.value = textSize.value * TEXT_SCALE_REDUCTION_INTERVAL
        }
    }}

    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = textSize.value,
        textAlign = textAlign,
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLines,
        onTextLayout = onTextLayoutLambda,
        style = textStyle
    )
}

/**
 * Top bar of TopImageViewScaffold: the back chevron when navIconVisible, then the title on one
 * line.
 */
@Composable
private fun TopBarContent(navIconVisible: Boolean, onNavIconClicked: () -> Unit, title: String) {
    // The back button is added only when navIconVisible is true, and the title follows it in the
    // same row.
    if (navIconVisible) {
        IconButton(onClick = onNavIconClicked) {
            ComposableSingletonsCommonComposeKt.topBarBackChevron()
        }
    }
    Text(
        text = title,
        color = ColorManager.primaryText().toComposeColor(),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        style = MobileCustomTypography.title2
    )
}

/** Title of CollapsingToolbarWrapper; colour and typography come from ColorManager. */
@Composable
private fun ToolbarTitle(title: String) {
    // No maxLines is set, so unlike the other titles this one can wrap onto more lines.
    Text(
        text = title,
        color = ColorManager.primaryText().toComposeColor(),
        style = MobileCustomTypography.title1
    )
}

@Composable
private fun NavigationIcon(onNavIconClicked: () -> Unit) {
    IconButton(onClick = onNavIconClicked) {
        ComposableSingletonsCommonComposeKt.navigationIcon()
    }
}

/** With null iconActions the actions slot stays empty. */
@Composable
private fun ToolbarActions(iconActions: (@Composable () -> Unit)?) {
    iconActions?.invoke()
}

/** Title of ViewScaffold, on one line. */
@Composable
private fun ViewTitle(title: String) {
    Text(
        text = title,
        color = ColorManager.primaryText().toComposeColor(),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        style = MobileCustomTypography.title2
    )
}

@Composable
private fun ViewNavIcon(onNavIconClicked: () -> Unit) {
    IconButton(onClick = onNavIconClicked) {
        ComposableSingletonsCommonComposeKt.viewNavIcon()
    }
}

@Composable
private fun ViewActions(iconActions: (@Composable () -> Unit)?) {
    // Same as ToolbarActions, but for ViewScaffold's actions slot.
    iconActions?.invoke()
}

@Composable
private fun SearchIcon() {
    ComposableSingletonsCommonComposeKt.searchIcon()
}

@Composable
private fun SettingsIcon() {
    ComposableSingletonsCommonComposeKt.settingsIcon()
}

@Composable
private fun BackIcon() {
    ComposableSingletonsCommonComposeKt.backIcon()
}

@Composable
private fun ExtraIcon() {
    ComposableSingletonsCommonComposeKt.extraIcon()
}

/**
 * The tab row draws no divider of its own: CustomScrollableTabRow draws its ending line below the
 * indicator.
 */
@Composable
private fun TabDivider() {
}

/** One tab's title; its measured width goes into tabWidths under index for the indicator. */
@Composable
private fun TabLabel(tab: TabItem, tabWidths: MutableMap<Int, Dp>, index: Int, localDensity: Density) {
    // The fixed 35 dp height keeps every label the same height. The width is still measured from
    // the text.
    Text(
        modifier = Modifier.height(35.dp),
        text = tab.title,
        color = ColorManager.windowBackgroundText().toComposeColor(),
        style = MobileCustomTypography.headline,
        onTextLayout = TabWidthMeasure(tabWidths, index, localDensity)
    )
}
