/*
 * Holds one composable lambda that draws the OK label with horizontal padding, accent text colour
 * and body typography. As a RowScope extension, it can be passed as Row-style content, such as a
 * button's body.
 */
package com.obteria.tvfellow.messages

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.ui_extension.MobileCustomTypography

/**
 * As an object member, the lambda is created once and reused, not rebuilt on every composition.
 */
object ComposableSingletonsMessageDetailViewKt {

  // Content of the OK button in the message detail view
  internal val okButtonContent: @Composable RowScope.() -> Unit = {
    Text(
      text = getLabel(Label.txt_ok),
      modifier = Modifier
        .padding(start = 8.dp, end = 8.dp),
      color = ColorManager.accentText().toComposeColor(),
      style = MobileCustomTypography.body
    )
  }
}
