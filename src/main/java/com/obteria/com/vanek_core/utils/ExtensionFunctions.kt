/*
 * Groups standalone extension helpers: URL encoding, text alignment parsing, pixel and dp
 * conversion, date and JWT wrapping, finding the hosting activity, display refresh rate handling,
 * and decoding download payloads with the shared Jackson mapper. Every unit conversion reads the
 * system Resources density rather than one from a given context. The functions keep no shared
 * state.
 */
package com.obteria.com.vanek_core.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.hardware.display.DisplayManager
import android.util.TypedValue
import android.view.Display
import android.view.Surface
import android.view.SurfaceControl
import android.view.SurfaceView
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.media3.exoplayer.offline.DownloadRequest

import com.auth0.android.jwt.JWT
import com.obteria.com.vanek_core.infrastructure.JacksonObjectMapper
import com.obteria.com.vanek_core.model.StartScreenColors
import com.obteria.com.vanek_core.model.movie.Episode
import com.obteria.com.vanek_core.model.movie.ImageProxy
import com.obteria.com.vanek_core.model.movie.Movie

import java.net.URLEncoder
import java.util.Date

import org.joda.time.DateTime

import timber.log.Timber

/**
 * Null gives an empty string rather than an encoded "null". Other input is form-encoded as UTF-8,
 * so a space becomes "+".
 */
fun String?.encodeUrl() = if (this != null) URLEncoder.encode(
    this,
    "UTF-8"
) else ""

/**
 * Matching is case-sensitive, so "Right" or any unknown value falls through to Center. "right"
 * maps to End, which follows layout direction.
 */
fun String.toTextAlign(): TextAlign {
    return when (this) {
        "right" -> TextAlign.End
        "left" -> TextAlign.Start
        "center" -> TextAlign.Center
        else -> TextAlign.Center
    }
}

/**
 * Multiplies by density and truncates toward zero: at density 2.75, 10f becomes 27.5 and then 27.
 */
val Float.toPx: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

val Float.toDp: Float
    get() = (this / Resources.getSystem().displayMetrics.density)

val Int.toPx: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * The Int result truncates: 10 px at density 3 gives 3. pxToDp keeps the fraction as a Dp.
 */
val Int.toDp: Int
    get() = (this / Resources.getSystem().displayMetrics.density).toInt()

fun Int.pxToDp(): Dp = Dp(this / Resources.getSystem().displayMetrics.density)

fun Float.pxToDp(): Dp = Dp(this / Resources.getSystem().displayMetrics.density)

/**
 * Dip conversion multiplies the value by density with no truncation, unlike the Int toPx.
 */
fun Dp.dpToPx(): Float = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    this.value,
    Resources.getSystem().displayMetrics
)

/**
 * A null date becomes the current time in the default zone instead of failing.
 */
fun Date?.toDateTime(): DateTime = if (this != null) DateTime(this) else DateTime()

fun Int.toComposeColor(): Color = Color(this)

/**
 * Unwraps ContextWrapper layers recursively until an AppCompatActivity is found. A plain Activity
 * is still a ContextWrapper, so the search continues into its base context.
 */
fun Context.getActivity(): AppCompatActivity? = when (this) {
    is AppCompatActivity -> this
    is ContextWrapper -> baseContext.getActivity()
    else -> null
}

/**
 * Only the empty string maps to null. Any other text goes to the JWT constructor, which decides
 * how malformed input fails.
 */
fun String.toJWT(): JWT? = if (this != "") JWT(this) else null

/**
 * Each URL is paired with the same cache value, and the input order is kept.
 */
fun List<String>.toImageProxies(cache: String): List<ImageProxy> = map { ImageProxy(cache, it) }.toList()

/**
 * On API 30 and above it uses the activity's own display, and below that the default display. When
 * no display is available, the function returns true.
 */
fun Activity.checkDisplayRefreshRate(): Boolean {
    val display: Display? = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
        this.display
    } else {
        val windowManager: WindowManager = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay
    }
    if (display == null) {
        return true
    }
    val refreshRate = display.refreshRate
    // A rate passes only if it divides evenly by 25. For example, 50 or 75 pass, while 60 leaves
    // 10 and fails, as would a fractional rate such as 59.94.
    return refreshRate.rem(25) == 0F
}

/**
 * If the target rate is among the display mode's seamless alternatives, the switch is requested
 * only if seamless. Otherwise it is requested unconditionally, but only when the user's
 * match-content setting is ALWAYS. A null display takes that second path.
 */
fun SurfaceView.setFrameRate(newRefreshRate: Float) {
    val alternativeRefreshRates = this.display?.mode?.alternativeRefreshRates?.toList()
    val transaction = SurfaceControl.Transaction()
    if (alternativeRefreshRates?.contains(newRefreshRate) == true) {
        transaction.setFrameRate(
            this.surfaceControl,
            newRefreshRate,
            Surface.FRAME_RATE_COMPATIBILITY_FIXED_SOURCE,
            Surface.CHANGE_FRAME_RATE_ONLY_IF_SEAMLESS
        )
    } else {
        val displayManager = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        if (displayManager.matchContentFrameRateUserPreference == DisplayManager.MATCH_CONTENT_FRAMERATE_ALWAYS) {
            transaction.setFrameRate(
                this.surfaceControl,
                newRefreshRate,
                Surface.FRAME_RATE_COMPATIBILITY_FIXED_SOURCE,
                Surface.CHANGE_FRAME_RATE_ALWAYS
            )
        }
    }
    // Applied on every path, even when no frame rate was set and the transaction carries no
    // change.
    transaction.apply()
}

/**
 * Parses the request's data bytes as a Movie. Any Throwable, not only parse errors, is logged by
 * its localized message and turned into null.
 */
fun DownloadRequest.getMovieFromData(): Movie? = try {
    JacksonObjectMapper.generalObjectMapper.readValue(this.data, Movie::class.java)
} catch (ex: Throwable) {
    Timber.e(ex.localizedMessage)
    null
}

/**
 * Same handling as getMovieFromData, but the target type is Episode.
 */
fun DownloadRequest.getEpisodeFromData(): Episode? = try {
    JacksonObjectMapper.generalObjectMapper.readValue(this.data, Episode::class.java)
} catch (ex: Throwable) {
    Timber.e(ex.localizedMessage)
    null
}

/**
 * Passes foreground, background and cursor background in that order, and fixes the fourth argument
 * at 0.
 */
fun StartScreenColors.toMenuItemColors(): PrefManager.MenuItemColors =
    PrefManager.MenuItemColors(
        _mainmenuBarForeColor,
        _mainmenuBarBackcolor,
        _mainmenuBarCursorBackColor,
        0
    )

/**
 * Only positive values give true. Zero and negatives give false.
 */
fun Int.toBooelan() = this > 0
