/*
 * Draws a breadcrumb row for browsing content lanes: an optional parent lane, then a separator
 * icon, then a dropdown for the selected sibling lane. Callers supply the lanes and the callbacks
 * that run on selection.
 */
package com.obteria.tvfellow.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obteria.com.vanek_core.infrastructure.MovieService
import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.ui_extension.FontAwesomeIconTypography
import com.obteria.tvfellow.ui_extension.nonScaledSp

@Composable
fun VodBreadCrumbNavigation(
    modifier: Modifier,
    parentContentLane: MovieService.ContentLane?,
    selectedSibling: MovieService.ContentLane?,
    siblings: List<MovieService.ContentLane>?,
    parentSelectionAction: ((MovieService.ContentLane) -> Unit),
    siblingSelectionAction: ((MovieService.ContentLane) -> Unit)?
) {
    Box(modifier, contentAlignment = Alignment.TopStart) {
        // Items sit centred vertically with 10dp between them, so the separator gets even spacing
        // on both sides.
        Row(Modifier, horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {

            // The parent entry and its separator appear only when a parent lane is given. Its
            // dropdown gets no options and isDisabled = true, and its callback always reports that
            // same parent lane.
            parentContentLane?.let { parentContentLane ->
                BreadCrumbNavigationDropDown(modifier = Modifier, selectedDropdownItem = parentContentLane, options = null, selectionAction = {parentSelectionAction(parentContentLane)}, isDisabled = true)
                // Separator icon between the parent entry and the selected sibling
                Text(text = "\uF054",
                    color = ColorManager.primaryText().toComposeColor(),
                    fontSize = (22.sp).nonScaledSp,
                    fontFamily = null,
                    style = FontAwesomeIconTypography.faLight)
            }

            // This dropdown is drawn every time, even when the selected lane, sibling list or
            // callback is null.
            BreadCrumbNavigationDropDown(modifier = Modifier, selectedDropdownItem = selectedSibling, options = siblings, selectionAction = siblingSelectionAction)

        }
    }
}
