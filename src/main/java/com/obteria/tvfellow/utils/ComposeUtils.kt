/*
 * Builds image URLs from stored base addresses and shows remote, bitmap or resource images in
 * Compose, and wraps content in a blurred, tinted shadow. The getImageUrl overloads choose a base
 * URL, by ImageCache kind or from an ImageProxy, and append the optional size query. The painter,
 * CustomImage and ComposeImage entry points pass that URL to Coil, adding Basic credentials taken
 * from the stored direct-login user. A missing name gives an empty Box or a painter with no model.
 * Shadowed composes its content twice and places a blurred copy, recoloured through
 * shadowColorMatrix, under the real one.
 */
package com.obteria.tvfellow.utils

import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.widget.ImageView
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.viewinterop.AndroidView
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.obteria.com.vanek_core.model.movie.ImageProxy
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.utils.Util
import com.obteria.com.vanek_core.utils.encodeUrl
import kotlinx.coroutines.launch
import okhttp3.Credentials
import timber.log.Timber
import kotlin.math.ceil

@Composable
fun rememberCustomImagePainter(
    imageName: String?, imageCache: ImageCache, imageWidth: Int = -1, imageHeight: Int = -1
): AsyncImagePainter {
    // A null or empty name returns a painter with a null model, so the caller still gets a
    // painter, nothing loads and no URL is built.
    if (imageName.isNullOrEmpty()) {
        return rememberAsyncImagePainter(null)
    }
    val imageUrl = getImageUrl(imageName, imageCache, imageWidth, imageHeight)
    val context = LocalContext.current
    val requestBuilder = ImageRequest.Builder(context).data(imageUrl).apply {
        allowHardware(true)
        diskCachePolicy(CachePolicy.ENABLED)
    }
    // The Authorization header is added only when a direct-login user is stored, and a missing
    // username or password becomes an empty string inside the Basic credentials.
    PrefManager.getInstance(LocalContext.current).getUserForDirectLogin()?.let { user ->
        requestBuilder.addHeader(
            "Authorization", Credentials.basic(user.username ?: "", user.password ?: "")
        )
    }
    return rememberAsyncImagePainter(requestBuilder.build())
}

@Composable
fun CustomImage(
    imageName: String?,
    imageCache: ImageCache,
    imageWidth: Int = -1,
    imageHeight: Int = -1,
    modifier: Modifier,
    imageScale: ImageView.ScaleType? = null
) {
    // An empty Box with the same modifier keeps the layout slot when there is no name.
    if (imageName != null && imageName.isNotEmpty()) {
        val imageUrl = getImageUrl(imageName, imageCache, imageWidth, imageHeight)
        // Loads are launched in this composition-bound scope, so they are cancelled when this
        // CustomImage leaves the composition.
        val composableScope = rememberCoroutineScope()
        // The factory builds the ImageView and starts the first load. The update block builds the
        // same request again, so a recomposition with a new imageUrl reloads into the existing
        // view.
        AndroidView(factory = { context ->
            ImageView(context).apply {
                // No request is made without a direct-login user, so the ImageView then stays
                // blank.
                PrefManager.getInstance(context).getUserForDirectLogin()?.let { user ->
                    val request = ImageRequest.Builder(context).data(imageUrl)
                        .addHeader("Authorization", Credentials.basic(user.username ?: "", user.password ?: ""))
                        .crossfade(true)
                        .target(this)
                        .build()
                    // Each load builds its own ImageLoader with hardware bitmaps turned off and
                    // uses the ImageView itself as the target.
                    val imageLoader = ImageLoader.Builder(context).allowHardware(false).build()
                    composableScope.launch {
                        imageLoader.execute(request)
                    }
                }
                // The scale type is set only when the view is created, and the update block does
                // not apply later changes to imageScale.
                imageScale?.let { scale ->
                    this.scaleType = scale
                }
            }
        }, modifier = modifier, update = {
            PrefManager.getInstance(it.context).getUserForDirectLogin()?.let { user ->
                val request = ImageRequest.Builder(it.context).data(imageUrl)
                    .addHeader("Authorization", Credentials.basic(user.username ?: "", user.password ?: ""))
                    .crossfade(true)
                    .target(it)
                    .build()
                val imageLoader = ImageLoader.Builder(it.context).allowHardware(false).build()
                composableScope.launch {
                    imageLoader.execute(request)
                }
            }
        })
    } else {
        Box(modifier = modifier)
    }
}

/**
 * The colour filter is applied only when both a colour and a mode are given. The update block only
 * sets the bitmap again, so scale and filter stay fixed from creation.
 */
@Composable
fun CustomImage(
    imageBitmap: Bitmap,
    modifier: Modifier,
    imageScale: ImageView.ScaleType = ImageView.ScaleType.FIT_CENTER,
    colorFilterColor: Int? = null,
    colorFilterMode: PorterDuff.Mode? = null
) {
    AndroidView(factory = {
        ImageView(it).apply {
            this.scaleType = imageScale
            if (colorFilterColor != null && colorFilterMode != null) {
                this.setColorFilter(colorFilterColor, colorFilterMode)
            }
            setImageBitmap(imageBitmap)
        }
    }, modifier = modifier, update = {
        it.setImageBitmap(imageBitmap)
    })
}

/**
 * As with the bitmap overload, update only sets the resource again, and scale and colour filter
 * keep their first values.
 */
@Composable
fun CustomImage(
    resourceId: Int,
    modifier: Modifier,
    imageScale: ImageView.ScaleType = ImageView.ScaleType.FIT_CENTER,
    colorFilterColor: Int? = null,
    colorFilterMode: PorterDuff.Mode? = null
) {
    AndroidView(factory = {
        ImageView(it).apply {
            setImageResource(resourceId)
            this.scaleType = imageScale
            if (colorFilterColor != null && colorFilterMode != null) {
                this.setColorFilter(colorFilterColor, colorFilterMode)
            }
        }
    }, modifier = modifier, update = {
        it.setImageResource(resourceId)
    })
}

/**
 * It is marked Composable because it reads LocalContext to reach PrefManager.
 */
@Composable
fun getImageUrl(imageName: String, imageCache: ImageCache, imageWidth: Int = -1, imageHeight: Int = -1): String {
    val prefManager = PrefManager.getInstance(LocalContext.current)
    var widthAndHeight = ""
    // A value of -1 (the default) leaves the parameter out, while 0 or more is included. For
    // example, width 300 and height -1 give "?width=300", both set give "?width=300&height=200",
    // and height 200 alone gives "?height=200".
    if (imageWidth > -1) {
        widthAndHeight += "?width=${imageWidth}"
    }
    if (imageHeight > -1) {
        widthAndHeight += if (widthAndHeight.isNotEmpty()) {
            "&height=${imageHeight}"
        } else {
            "?height=${imageHeight}"
        }
    }
    // The when covers every ImageCache kind, so each kind reads its own base URL from preferences.
    val url = when (imageCache) {
        ImageCache.VOD -> prefManager.getVodImageUrl()
        ImageCache.LOGO -> prefManager.getLogoImageUrl()
        ImageCache.EPG -> prefManager.getEpgImageUrl()
        ImageCache.LOCAL -> prefManager.getLocalImageUrl()
        ImageCache.QR -> prefManager.getQrImageUrl()
    }
    // The URL-encoded name is appended directly after the base URL, followed by the size query.
    return "$url${(imageName).encodeUrl()}$widthAndHeight"
}

/**
 * Same size-query rules as the name-based overload, but the base comes from getImageProxyUrl for
 * the given image.
 */
@Composable
fun getImageUrl(image: ImageProxy, imageWidth: Int = -1, imageHeight: Int = -1): String {
    val prefManager = PrefManager.getInstance(LocalContext.current)
    var widthAndHeight = ""
    if (imageWidth > -1) {
        widthAndHeight += "?width=${imageWidth}"
    }
    if (imageHeight > -1) {
        widthAndHeight += if (widthAndHeight.isNotEmpty()) {
            "&height=${imageHeight}"
        } else {
            "?height=${imageHeight}"
        }
    }
    return "${prefManager.getImageProxyUrl(image)}$widthAndHeight"
}

@Composable
fun ComposeImage(
    imageName: String?,
    imageCache: ImageCache,
    imageWidth: Int = -1,
    imageHeight: Int = -1,
    modifier: Modifier,
    imageScale: ContentScale = ContentScale.FillBounds,
    imageAlignment: Alignment = Alignment.Center,
    contentDescription: String? = "",
    onSuccessAction: (() -> Unit)? = null
) {
    val context = LocalContext.current
    val user = PrefManager.getInstance(context).getUserForDirectLogin()
    // Unlike the painter, this overload always sends the Basic header, with empty username and
    // password when no user is stored.
    if (imageName != null && !imageName.isEmpty()) {
        val imageUrl = getImageUrl(imageName, imageCache, imageWidth, imageHeight)
        Timber.e("imageUrl = $imageUrl")
        AsyncImage(
            model = ImageRequest.Builder(context).apply {
                addHeader(
                    "Authorization", Credentials.basic(user?.username ?: "", user?.password ?: "")
                )
                data(imageUrl)
                crossfade(true)
                allowHardware(true)
            }.build(),
            contentDescription = contentDescription,
            modifier = modifier,
            onSuccess = {
                onSuccessAction?.invoke()
            },
            onError = {
                Timber.e("AsyncImage, onError thrown at loading imageUrl = $imageUrl")
            },
            alignment = imageAlignment,
            contentScale = imageScale,
        )
    } else {
        Box(modifier = modifier)
    }
}

@Composable
fun ComposeImage(
    image: ImageProxy,
    imageWidth: Int = -1,
    imageHeight: Int = -1,
    modifier: Modifier,
    imageScale: ContentScale = ContentScale.FillBounds,
    imageAlignment: Alignment = Alignment.Center,
    contentDescription: String? = "",
    onSuccessAction: (() -> Unit)? = null,
    loadFromStorage: Boolean = false
) {
    val context = LocalContext.current
    val prefManager = PrefManager.getInstance(context)
    val user = prefManager.getUserForDirectLogin()
    // An empty fileName gives an empty Box sized by the modifier.
    if (image.fileName.isNotEmpty()) {
        val imageUrl = getImageUrl(image, imageWidth, imageHeight)
        Timber.e("imageUrl = $imageUrl")
        // The network is used only when loadFromStorage is false, Wi-Fi or mobile data is
        // connected, and the download-only preference is not true. A null preference counts as
        // false. Every other case reads the stored file.
        if (!loadFromStorage && (Util.hasWifi(context) || Util.hasMobileNetworkConnection(context)) && prefManager.getDownloadOnly() != true) {
            AsyncImage(
                model = ImageRequest.Builder(context).apply {
                    addHeader(
                        "Authorization", Credentials.basic(user?.username ?: "", user?.password ?: "")
                    )
                    data(imageUrl)
                    crossfade(true)
                    allowHardware(true)
                }.build(),
                contentDescription = contentDescription,
                modifier = modifier,
                onSuccess = {
                    onSuccessAction?.invoke()
                },
                onError = {
                    Timber.e("AsyncImage, onError thrown at loading imageUrl = $imageUrl")
                },
                alignment = imageAlignment,
                contentScale = imageScale,
            )
        } else {
            // If the stored file cannot be loaded, nothing is emitted, not even a Box, so no space
            // is reserved for the image.
            val bitmap = Util.loadImageFromInternalStorage(image.fileName, context)
            bitmap?.let {
                Image(
                    bitmap = it.asImageBitmap(),
                    contentDescription = "image",
                    modifier = modifier,
                    alignment = imageAlignment,
                    contentScale = imageScale
                )
            }
        }
    } else {
        Box(modifier = modifier)
    }
}

@Composable
fun Shadowed(
    modifier: Modifier,
    color: Color,
    offsetX: Dp,
    offsetY: Dp,
    blurRadius: Dp,
    content: @Composable () -> Unit
) {
    // The offsets are truncated to whole pixels, but the blur radius is rounded up so the padding
    // covers the full blur. For example, 4dp at density 2.625 is 10.5px, which becomes 11.
    val density = LocalDensity.current
    val offsetXPx = with(density) { offsetX.toPx() }.toInt()
    val offsetYPx = with(density) { offsetY.toPx() }.toInt()
    val blurRadiusPx = with(density) { blurRadius.toPx() }.let {
        ceil(it).toInt()
    }
    // Measuring is recreated only when the pixel values change. It expects exactly two
    // measurables, the content first and the shadow Box second, so content must emit a single
    // layout node.
    val measurePolicy = remember(blurRadiusPx, offsetXPx, offsetYPx) {
        MeasurePolicy { measurables, constraints ->
            val mainPlaceable = measurables[0].measure(constraints)
            // The shadow may grow by the blur padding on each side. For example, main content of
            // 100x50 with an 11px blur allows up to 122x72.
            val shadowPlaceable = measurables[1].measure(
                Constraints(
                    maxWidth = mainPlaceable.width + blurRadiusPx * 2,
                    maxHeight = mainPlaceable.height + blurRadiusPx * 2
                )
            )

            // The layout reports only the main content's size, so the shadow spreads outside the
            // bounds without enlarging them.
            layout(mainPlaceable.width, mainPlaceable.height) {
                // The shadow is larger by the blur padding, so shift it back by the blur radius
                shadowPlaceable.placeRelative(
                    x = offsetXPx - blurRadiusPx, y = offsetYPx - blurRadiusPx
                )
                // The main content is placed after the shadow so it draws on top of it.
                mainPlaceable.placeRelative(0, 0)
            }
        }
    }

    // Content is drawn into a saved layer whose paint carries the colour filter, so the
    // recolouring applies to the whole layer when it is restored. Because this is the outermost
    // modifier, it tints the already-blurred, padded copy. The Unbounded edge treatment lets the
    // blur extend past the padded bounds.
    val shadowModifier = Modifier.drawWithContent {
        val paint = Paint().apply {
            colorFilter = ColorFilter.colorMatrix(ColorMatrix(shadowColorMatrix(color)))
        }
        drawContext.canvas.saveLayer(Rect(0f, 0f, size.width, size.height), paint)
        drawContent()
        drawContext.canvas.restore()
    }.blur(
        radius = blurRadius, edgeTreatment = BlurredEdgeTreatment.Unbounded
    ).padding(blurRadius)

    // The content lambda runs twice here, once as the real child and once inside the shadow Box,
    // so any state or effects in it are created twice.
    Layout(
        content = {
            content()
            Box(modifier = shadowModifier, contentAlignment = Alignment.TopStart) {
                content()
            }
        }, modifier = modifier, measurePolicy = measurePolicy
    )
}

// Drops the source colours and paints every pixel in the given colour, scaling the source alpha by its alpha
private fun shadowColorMatrix(color: Color): FloatArray {
    return ColorMatrix().also { matrix ->
        matrix.values[0] = 0f
        matrix.values[6] = 0f
        matrix.values[12] = 0f
        matrix.values[4] = color.red * 255f
        matrix.values[9] = color.green * 255f
        matrix.values[14] = color.blue * 255f
        // Index 18 is the alpha gain. For example, black at alpha 0.5 gives zero colour offsets
        // and an output alpha of half the source alpha.
        matrix.values[18] = color.alpha
    }.values
}
