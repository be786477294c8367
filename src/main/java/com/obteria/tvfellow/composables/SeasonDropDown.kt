/*
 * Draws a compact season picker: a read-only text field shows the current season, and tapping it
 * opens a menu listing every option. The open/closed flag lives inside this composable, while the
 * selected season is a State owned by the caller. Choosing an entry only reports it through the
 * callback and closes the menu. The label changes only when the caller updates that State, so the
 * caller must write the chosen item back.
 */
package com.obteria.tvfellow.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.com.vanek_core.viewmodel.mobile.SeasonDropDownItem
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.ui_extension.MobileCustomTypography

import timber.log.Timber

/**
 * An empty options list still opens the menu, but with no entries. A null selection shows a fixed
 * placeholder text instead of a season.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SeasonDropdown(
    modifier: Modifier,
    selectedDropdownItem: State<SeasonDropDownItem?>,
    options: List<SeasonDropDownItem>,
    selectionAction: (SeasonDropDownItem) -> Unit
) {
   // The remember call keeps the flag across recompositions, but it is not restored after the
   // activity is recreated. The box flips it when the anchor is tapped, and dismissal or an item
   // click sets it back to false.
   var isDropdownExpanded by remember { mutableStateOf(false) }
   ExposedDropdownMenuBox(
      modifier = modifier
         .width(140.dp)
         .height(40.dp),
      expanded = isDropdownExpanded,
      onExpandedChange = { isDropdownExpanded = it },

      ) {
      // The field and its decoration box share this one source, so the decoration sees the same
      // press and focus events as the field.
      val interactionSource = remember { MutableInteractionSource() }
      //Text Field
      BasicTextField(
         modifier = modifier.background(ColorManager.accent().toComposeColor(), shape = RoundedCornerShape(4.dp)).padding(start = 10.dp),
         enabled = true,
         readOnly = true,
         singleLine = true,
         value = selectedDropdownItem.value?.text ?: "TEST",
         onValueChange = {},
         textStyle = MobileCustomTypography.bodyBold.copy(color = ColorManager.accentText().toComposeColor()),
         visualTransformation = VisualTransformation.None,
         interactionSource = interactionSource,
         decorationBox = { textField ->
            TextFieldDefaults.TextFieldDecorationBox(
               value = selectedDropdownItem.value?.text ?: "TEst",
               innerTextField = textField,
               enabled = true,
               singleLine = true,
               visualTransformation = VisualTransformation.None,
               trailingIcon = {
                  Icon(
                     Icons.Filled.ArrowDropDown,
                     contentDescription = "array down"
                  )
               },
               interactionSource = interactionSource,
               contentPadding = PaddingValues(0.dp)
            )
         },
      )
      // The menu appears only while the flag is true. A tap outside it calls onDismissRequest,
      // which collapses it.
      ExposedDropdownMenu(
         modifier = Modifier.background(ColorManager.accent().toComposeColor()),
         expanded = isDropdownExpanded,
         onDismissRequest = { isDropdownExpanded = false },
      ) {
         // Each option in the list becomes one entry, in list order. On click, the handler logs
         // the season number at error level, passes the item to the caller, and then closes the
         // menu.
         options.forEach { dropDownItem ->
            DropdownMenuItem(
               modifier = Modifier.background(ColorManager.accent().toComposeColor()),
               onClick = {
                  Timber.e("dropDownItem ${dropDownItem.seasonNumber} clicked")
                  selectionAction(dropDownItem)
                  isDropdownExpanded = false
               },
            ) {
               // Each entry is labelled with its own text in the accent text colour on the accent
               // background.
               Text(
                  text = dropDownItem.text,
                  color = ColorManager.accentText().toComposeColor(),
                  style = MobileCustomTypography.bodyBold
               )
            }
         }
      }
   }
}
