/*
 * Renders a scrollable settings screen from a SettingsViewModel's group state. SettingsView walks
 * each group and draws either a spacer or a header, then one SettingsViewItem per active item,
 * then an optional footer. SettingsViewItem draws one fixed-height row with the item's name, then
 * a switch or a string value depending on the item type, then a numeric badge when the count is
 * positive. A single clickCallback is handed from the screen to every row. Switch rows fire it
 * from the switch, and other rows fire it from a tap on the row when the item is enabled.
 */
package com.obteria.tvfellow.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.com.vanek_core.viewmodel.mobile.SettingItem
import com.obteria.com.vanek_core.viewmodel.mobile.SettingViewType
import com.obteria.com.vanek_core.viewmodel.mobile.SettingsViewModel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.ui_extension.MobileCustomTypography

import timber.log.Timber

@Composable
fun SettingsView(settingsViewModel: SettingsViewModel,
                 clickCallback: (SettingItem) -> Unit = {}
) {
    // remember has no key, so the model from the first composition is kept even if a different
    // settingsViewModel is passed later.
    val model = remember { settingsViewModel }
    val groups = model.groupState

    Row(
        modifier = Modifier
            .fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier
                .background(
                    ColorManager.windowBackground().toComposeColor()
                )
                .verticalScroll(
                    rememberScrollState(0),
                    enabled = true
                ),

            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The Timber.e calls here and in the rows log every group and item on each
            // recomposition.
            groups.forEach { group ->
                Timber.e("groups.foreach, group -> ${group.header}")
                // A group that is inactive or has no items draws nothing, not even its header or
                // footer. A group whose items are all inactive still draws its header and footer.
                if (group.isActive && (group.items.isNotEmpty())) {
                    // A null header leaves a plain 30dp gap instead of a titled row.
                    if (group.header == null) {
                        Spacer(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(30.dp)
                        )
                    } else {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(60.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // Aligned to the bottom of the 60dp row with 6dp padding, so the title
                            // sits just above the group's first cell.
                            Text(
                                modifier = Modifier
                                    .align(alignment = Alignment.Bottom)
                                    .padding(start = 16.dp, bottom = 6.dp),
                                text = group.header!!,
                                color = ColorManager.windowBackgroundText().toComposeColor(),
                            )

                        }
                    }

                    // Items are filtered one by one, so inactive items inside an active group are
                    // skipped.
                    group.items.forEach { item ->
                        if (item.isActive) {
                            Timber.e("item.name = ${item.name}, value = ${item.value}")
                            SettingsViewItem(settingsItem = item, clickCallback = clickCallback)
                        }
                    }
                    // The footer is top-aligned in a 40dp row, so it sits just under the last
                    // cell.
                    group.footer?.let {

                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(40.dp),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                Text(
                                    modifier = Modifier
                                        .align(alignment = Alignment.Top)
                                        .fillMaxSize()
                                        .padding(start = 16.dp)
                                    ,
                                    text = it,
                                    color = ColorManager.windowBackgroundText().toComposeColor(),
                                )

                            }
                    }
                }
            }

        } // Column

        // In the Row this spacer sits to the right of the Column and fills the width the Column
        // leaves.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(30.dp)
        )
    }

}
@Composable
fun SettingsViewItem(settingsItem: SettingItem,
                     clickCallback: (SettingItem) -> Unit = {}) {
    val cellBackground = ColorManager.cellBackground(true).toComposeColor()
    val cellBackgroundText = ColorManager.cellBackgroundText(false).toComposeColor()
    // The switch starts from value only when value is a Boolean, and falls back to false
    // otherwise. With no remember key, later changes to settingsItem.value do not reset it, so
    // after the first composition the toggled state lives only here.
    val switchState = remember { mutableStateOf((settingsItem.value as? Boolean) ?: false) }

    // Padding is applied before height and background, so each cell is 57dp of colored area plus a
    // 2dp uncolored gap below it that separates rows.
    val rowHeight = 57.dp
    val startPadding =16.dp
    val endPadding = 16.dp

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 2.dp)
            .height(rowHeight)
            .background(cellBackground)
            .clickable {
                // Switch items react through their own check change handler
                if (settingsItem.isEnabled && settingsItem.type != SettingViewType.SWITCH) {
                    Timber.e("schuss test")
                    clickCallback(settingsItem)
                }
            }
        ,
        contentAlignment = androidx.compose.ui.Alignment.TopStart,
    ) {
        Row (
            modifier = Modifier
                .fillMaxWidth()
                .height(rowHeight)
                .fillMaxWidth()
                .padding(
                    start = startPadding,
                    end = endPadding
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Disabled items show their name at half opacity.
            Text(
                text = settingsItem.name,
                modifier = Modifier
                    .alpha(if (settingsItem.isEnabled) 1.0f else 0.5f),
                color = cellBackgroundText,
                style = MobileCustomTypography.title2,
            )

            // Only SWITCH items get a control. Any other type shows its value on the right only if
            // that value is a String, and shows nothing for non-String values.
            when (settingsItem.type) {
                SettingViewType.SWITCH -> {
                    // The local state is set before the callback runs. settingsItem.value itself
                    // is never updated by this handler.
                    Switch(
                        checked = (switchState.value),
                        onCheckedChange = {
                            switchState.value = it
                            Timber.e("${settingsItem.name} check changed to $it")
                            clickCallback(settingsItem)
                        },
                    )

                }

                else -> {
                    (settingsItem.value as? String)?.let {
                        Text(
                            text = it,
                            modifier = Modifier
                                .alpha(if (settingsItem.isEnabled) 1.0f else 0.5f),
                            color = cellBackgroundText,
                            style = MobileCustomTypography.smallBody,
                        )
                    }

                }
            }

            // The badge appears only for counts above zero. For example, a count of 3 draws "3"
            // over a red circle.
            if (settingsItem.badgeValue.value > 0) {
                Text(
                    text = settingsItem.badgeValue.value.toString(),
                    modifier = Modifier
                        .drawBehind {
                            // The circle is centered on the text, and its radius is half the
                            // text's larger side. A 20 by 14 text box gives radius 10, a circle 20
                            // wide that covers the digits.
                            drawCircle(
                                radius = this.size.maxDimension / 2,
                                color = Color.Red,
                            )
                        },
                    color = ColorManager.accentText().toComposeColor(),
                )
            }
        }
    }
}
