package com.obteria.tvfellow

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.tvfellow.ui_extension.FontAwesomeIconTypography
import com.obteria.tvfellow.ui_extension.nonScaledSp

/**
 * Each member holds one shared lambda in a mutable var, so every call site uses the same instance,
 * and assigning a new lambda changes all of them at once. In topBarBackChevron, ContentScale.Fit
 * keeps the drawable's aspect ratio inside the 15 by 24 dp box instead of stretching it.
 */
internal object ComposableSingletonsCommonComposeKt {
    // Back chevron image
    internal var topBarBackChevron: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.chevron_left),
            contentDescription = "Back",
            modifier = Modifier.height(24.dp).width(15.dp),
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(ColorManager.primaryText().toComposeColor())
        )
    }

    /**
     * The tint is read from ColorManager each time this lambda composes, not when it is created,
     * so it follows whatever ColorManager returns at that moment.
     */
    internal var navigationIcon: @Composable () -> Unit = {
        Icon(
            Icons.Filled.KeyboardArrowLeft,
            "Back",
            tint = ColorManager.primaryText().toComposeColor()
        )
    }

    /**
     * Same content as navigationIcon, backIcon and extraIcon, but each is its own var, so
     * reassigning one leaves the others unchanged.
     */
    internal var viewNavIcon: @Composable () -> Unit = {
        Icon(
            Icons.Filled.KeyboardArrowLeft,
            "Back",
            tint = ColorManager.primaryText().toComposeColor()
        )
    }

    // Font Awesome search glyph
    internal var searchIcon: @Composable () -> Unit = {
        Text(
            "\uf002",
            color = ColorManager.primaryText(true).toComposeColor(),
            fontSize = 23.sp.nonScaledSp,
            style = FontAwesomeIconTypography.faLight
        )
    }

    // Font Awesome settings glyph
    internal var settingsIcon: @Composable () -> Unit = {
        Text(
            "\uf013",
            color = ColorManager.accentText().toComposeColor(),
            fontSize = 23.sp.nonScaledSp,
            style = FontAwesomeIconTypography.faLight
        )
    }

    internal var backIcon: @Composable () -> Unit = {
        Icon(
            Icons.Filled.KeyboardArrowLeft,
            "Back",
            tint = ColorManager.primaryText().toComposeColor()
        )
    }

    internal var extraIcon: @Composable () -> Unit = {
        Icon(
            Icons.Filled.KeyboardArrowLeft,
            "Back",
            tint = ColorManager.primaryText().toComposeColor()
        )
    }

    // Empty zero-height spacer
    internal var emptySpacer: @Composable () -> Unit = {
        Box(
            Modifier
                .fillMaxWidth()
                .height(0.dp)
                .background(Color.Transparent)
        )
    }
}
