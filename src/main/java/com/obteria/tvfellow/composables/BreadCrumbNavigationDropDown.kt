/*
 * Shows the selected content lane's caption in a bordered field inside a Material exposed dropdown
 * box, which opens a menu listing the given lanes. Whether the menu is open is kept as local state
 * in this composable. Picking an item reports that lane through the callback and closes the menu.
 * When disabled, the box cannot expand and the trailing icon is hidden. A tap on the field then
 * reports the currently selected lane instead, so the control works like a button.
 */
package com.obteria.tvfellow.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obteria.com.vanek_core.infrastructure.MovieService.ContentLane
import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.ui_extension.FontAwesomeIconTypography
import com.obteria.tvfellow.ui_extension.MobileCustomTypography
import com.obteria.tvfellow.ui_extension.nonScaledSp

/**
 * A null options list gives an empty menu, and a null selectionAction makes every tap do nothing.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BreadCrumbNavigationDropDown(
    modifier: Modifier,
    selectedDropdownItem: ContentLane?,
    options: List<ContentLane>?,
    selectionAction: ((ContentLane) -> Unit)?,
    isDisabled: Boolean = false,
) {

    // This state is remembered per call site, so it survives recomposition but is not visible to
    // or controlled by the caller.
    var isDropdownExpanded by remember { mutableStateOf(false) }

    // The expand request is ignored while isDisabled is true, so a disabled dropdown never opens
    // through the box itself.
    ExposedDropdownMenuBox(
        expanded = isDropdownExpanded,
        onExpandedChange = { if (!isDisabled) isDropdownExpanded = it },
        modifier = modifier.wrapContentSize()
    ) {
        BasicTextFieldWithoutPadding(
            text = selectedDropdownItem?.caption ?: "hallo",
            modifier = Modifier
                .border(1.dp, ColorManager.accentText().toComposeColor(), RoundedCornerShape(4.dp))
                .wrapContentSize()
                .height(35.dp)
                .clickable(
                    onClick = {
                        // A disabled dropdown acts as a plain button for the selected lane
                        if (isDisabled) {
                            // Taps do nothing when there is no selected lane or no callback.
                            selectedDropdownItem?.let { selectionAction?.invoke(it) }
                        }
                    }
                ),
            textStyle = MobileCustomTypography.bodyBold.copy(color = ColorManager.accentText().toComposeColor()),
            trailingIcon = {
                val icon: String
                val style: TextStyle
                val color: Color

                icon = "\uf078"
                style = FontAwesomeIconTypography.faLight
                color = ColorManager.accentText().toComposeColor()

                if (!isDisabled) {
                    // The icon is drawn only when the menu can actually open.
                    Text(
                        text = icon,
                        style = style,
                        fontSize = 15.sp.nonScaledSp,
                        color = color
                    )
                }
            }
        )

        // Passing false to exposedDropdownSize stops the menu from being forced to the field's
        // width, so its width follows the items instead.
        DropdownMenu(
            expanded = isDropdownExpanded,
            modifier = Modifier
                .background(ColorManager.accent().toComposeColor())
                .exposedDropdownSize(false),
            onDismissRequest = { isDropdownExpanded = false }) {

            // Selecting an item does not change the caption shown here by itself. The caller must
            // pass the new lane back in as selectedDropdownItem.
            options?.forEach { option ->
                DropdownMenuItem(
                    onClick = {
                        selectionAction?.invoke(option)
                        isDropdownExpanded = false
                    },
                    modifier = Modifier.background(ColorManager.accent().toComposeColor()),
                    content = {
                        Text(
                            text = option.caption,
                            color = ColorManager.accentText().toComposeColor(),
                            style = MobileCustomTypography.bodyBold
                        )
                    }
                )
            }
        }
    }
}
