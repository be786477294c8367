/*
 * Draws an overlay above a screen's content whenever a LiveData-held Resource has not succeeded.
 * While loading it shows a spinner, on error it shows a message with a retry button, and when the
 * view model's connectivity stream reports no connection it shows an offline notice. The main
 * composable reads the resource with observeAsState and the connectivity flag with the RxJava
 * subscribeAsState, then decides whether to draw at all. The fragment overload only forwards its
 * arguments and routes retry to the fragment. The offline notice stays hidden until the first
 * layout pass has measured the parent's window position, which sets its top padding before it
 * fades in.
 */
package com.obteria.tvfellow.utils

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.MutableLiveData

import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.pxToDp
import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.com.vanek_core.viewmodel.all.MainViewModel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.R
import com.obteria.tvfellow.ui_extension.FontAwesomeIconTypography
import com.obteria.tvfellow.ui_extension.MobileCustomTypography

/**
 * Draws nothing while the resource is null or SUCCESS, unless
 * checkForInternetConnectionWithoutResourceState is set and the app is offline, in which case the
 * offline notice is drawn whatever the resource holds.
 */
@Composable
fun ProgressLayout(
    resourceData: MutableLiveData<Resource<*>>,
    tryAgainAction: () -> (Unit),
    usePlayerColors: Boolean = false,
    model: MainViewModel? = null,
    checkForInternetConnectionWithoutResourceState: Boolean = false,
) {
    val hasInternetConnectionState = model?.hasInternetConnection
    // The initial value true means the screen counts as online until the stream first emits; with
    // no model this state is null and the offline notice can never appear.
    val hasInternetConnection: State<Boolean?>? = hasInternetConnectionState?.subscribeAsState(true)
    // Top padding for the offline column, written from onGloballyPositioned; changing it
    // recomposes the column.
    var windowOffsetDp = remember { mutableStateOf(0.dp) }

    val resource = resourceData.observeAsState()
    // Stays false until the first global positioning so the offline column never shows before its
    // padding is known.
    val offlineLayoutVisibility = remember { mutableStateOf(false) }

    // Only an explicit false counts as offline; a null state or true is treated as online.
    val offlineState = if (hasInternetConnection?.value == false) true else false

    // A null resource normally draws nothing, so screens whose LiveData has not yet emitted stay
    // untouched; the flag lets a purely offline check draw without any resource.
    if (
        resource.value != null ||
        (checkForInternetConnectionWithoutResourceState && offlineState)
    ) {
        // Even a SUCCESS resource gets the overlay when the flag is set and the connection is
        // down.
        if (resource.value?.status != Resource.Status.SUCCESS ||
            (checkForInternetConnectionWithoutResourceState && offlineState)
        ) {
            // Fills the available space so it covers the content, with an opaque window background
            // unless player colors are requested; offline content is aligned to the top because
            // its vertical position comes from the padding below.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .onGloballyPositioned { coordinates: LayoutCoordinates ->
                        coordinates.parentCoordinates?.let { coordinatesParent ->
                            //in px
                            val globalOffsetTop = coordinatesParent.positionInWindow().y
                            //pxToDp
                            var globalOffsetTopDp = 300.dp - globalOffsetTop.pxToDp()

                            // The padding places the notice about 300.dp below the window top: a
                            // parent starting at 100.dp gives 200.dp of padding, while a parent
                            // starting at 350.dp gives -50.dp, which is clamped to 0.
                            windowOffsetDp.value =
                                if (globalOffsetTopDp < 0.dp) {
                                    0.dp
                                } else {
                                    globalOffsetTopDp
                                }
                            // Set after the offset is written, so the fade-in starts at its final
                            // position; later layout passes only refresh the offset.
                            offlineLayoutVisibility.value = true
                        }
                    }
                    .background(color = if (usePlayerColors) {
                        androidx.compose.ui.graphics.Color.Transparent
                    } else {
                        ColorManager.windowBackground().toComposeColor()
                    })
                    .clickable(  // consumes clicks so they don't reach the content underneath
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null, //to turn off the ripple
                        enabled = true
                    ) {},
                contentAlignment = if (offlineState) Alignment.TopCenter else Alignment.Center
            )
            {
                // Offline takes precedence over an error: when both apply, the message and retry
                // button are not shown.
                if (offlineState) {
                    // Fades in over 500 ms once the first layout has completed.
                    AnimatedVisibility(
                        visible = offlineLayoutVisibility.value,
                        enter = fadeIn(
                            animationSpec = tween(durationMillis = 500)
                        )
                    ) {
                        Column(
                            modifier = Modifier.padding(
                                top = windowOffsetDp.value,
                                start = 16.dp,
                                end = 16.dp
                            ),
                            verticalArrangement = Arrangement.spacedBy(15.dp, Alignment.Bottom),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // Icon glyph drawn with the FontAwesome light style, so it depends on
                            // that typography to render as an icon.
                            Text(
                                text = "\uf6ac",
                                color = if (usePlayerColors) {
                                    androidx.compose.ui.graphics.Color.White
                                } else {
                                    ColorManager.windowBackgroundText().toComposeColor()
                                },
                                fontSize = 30.sp,
                                textAlign = TextAlign.Center,
                                style = FontAwesomeIconTypography.faLight,
                            )
                            Text(
                                text = getLabel(Label.txt_offline_currently_offline),
                                Modifier.padding(
                                    top = 10.dp
                                ),
                                color = if (usePlayerColors) {
                                    androidx.compose.ui.graphics.Color.White
                                } else {
                                    ColorManager.windowBackgroundText().toComposeColor()
                                },
                                fontSize = 20.sp,
                                textAlign = TextAlign.Center,
                                style = MobileCustomTypography.bodyBold
                            )

                            Text(
                                text = getLabel(Label.txt_offline_no_content_available),
                                color = if (usePlayerColors) {
                                    androidx.compose.ui.graphics.Color.White
                                } else {
                                    ColorManager.windowBackgroundText().toComposeColor()
                                },
                                fontSize = 16.sp,
                                textAlign = TextAlign.Center,
                                style = MobileCustomTypography.body
                            )
                        }
                    }
                } else if (resource.value?.status == Resource.Status.ERROR) {
                    // Error content is laid out from the top of the centered Box, with 16.dp side
                    // margins.
                    Column(
                        modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Falls back in order from the service error message to msg, then to the
                        // throwable's localized message, then to an empty string, so the first
                        // non-null source wins.
                        Text(
                            text =
                            resource.value?.serviceError?.message
                                ?: (resource.value?.msg
                                    ?: (resource.value?.throwable?.localizedMessage ?: "")),
                            color = if (usePlayerColors) {
                                androidx.compose.ui.graphics.Color.White
                            } else {
                                ColorManager.windowBackgroundText().toComposeColor()
                            },
                            textAlign = TextAlign.Center,
                            style = MobileCustomTypography.body
                        )
                        // Retry only calls the supplied action; the overlay stays until the
                        // LiveData emits a new resource.
                        Button(
                            onClick = { tryAgainAction.invoke() },
                            modifier = Modifier.align(Alignment.CenterHorizontally),//To center the button horizontally
                            colors = ButtonDefaults.buttonColors(backgroundColor = ColorManager.accent().toComposeColor())
                        ) {
                            Text(
                                text = stringResource(id = R.string.retry)
                                    .uppercase(),
                                color = ColorManager.accentText().toComposeColor(),
                                style = MobileCustomTypography.body
                            )
                        }
                    }
                }

                // Checked apart from the offline and error branches, so a loading resource while
                // offline shows the spinner too, placed at the top center with the notice.
                if (resource.value?.status == Resource.Status.LOADING) {
                    CircularProgressIndicator(
                        color = if (usePlayerColors) {
                            androidx.compose.ui.graphics.Color.White
                        } else {
                            ColorManager.accent().toComposeColor()
                        }
                    )
                }
            }
        }
    }
}

/**
 * Convenience overload for fragments that requires a view model, so the connectivity check is
 * always wired.
 */
@Composable
fun ProgressLayout(
    resourceState: MutableLiveData<Resource<*>>,
    fragment: BaseFragment,
    usePlayerColors: Boolean = false,
    mainViewModel: MainViewModel,
    checkForInternetConnectionWithoutResourceState: Boolean = false,
) {
    // Retry is routed to the fragment's onTryAgainClicked with a null argument.
    ProgressLayout(
        resourceData = resourceState,
        tryAgainAction = {
            fragment.onTryAgainClicked(null)
        },
        usePlayerColors = usePlayerColors,
        model = mainViewModel,
        checkForInternetConnectionWithoutResourceState =
        checkForInternetConnectionWithoutResourceState
    )
}

/**
 * No model is passed, so this preview renders only the loading spinner and never the offline
 * notice.
 */
@Preview(showBackground = true)
@Composable
private fun ProgressLayoutLoading() {
    ProgressLayout(
        resourceData = MutableLiveData<Resource<*>>(
            Resource.loading<Any>()
        ),
        tryAgainAction = {},
    )
}

/**
 * Shows the error layout; the throwable's text is displayed only if the resource has no service
 * error or msg set.
 */
@Preview(showBackground = true)
@Composable
private fun ProgressLayoutError() {
    ProgressLayout(
        resourceData = MutableLiveData<Resource<*>>(
            Resource.error<Any>(
                Throwable("This is a error text!!")
            )
        ),
        tryAgainAction = {},
    )
}
