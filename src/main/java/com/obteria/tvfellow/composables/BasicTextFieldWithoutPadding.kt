/*
 * Shows a single line of text that cannot be edited, styled like an outlined Material text field,
 * with a trailing icon and tight padding. BasicTextField sizes itself to the text's minimum
 * intrinsic width. Its decoration nests a TextFieldDecorationBox, which holds the text and the
 * icon, inside an OutlinedTextFieldDecorationBox. Both boxes share one interaction source and use
 * 8dp start padding with zero on the other sides.
 */
package com.obteria.tvfellow.composables

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

/**
 * The opt-in is needed because the TextFieldDefaults decoration boxes used below are experimental
 * Material API. The value shown always comes from the text parameter, so callers must pass new
 * text to change what appears.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BasicTextFieldWithoutPadding(
    text: String,
    modifier: Modifier,
    textStyle: TextStyle,
    trailingIcon: @Composable () -> Unit,
) {
    // Remembered so the same instance survives recomposition; passing this one source to the field
    // and both decoration boxes keeps their interaction state in step.
    val interactionSource = remember { MutableInteractionSource() }
    // rememberSaveable keeps this state, which starts empty, across configuration changes.
    var textFieldText by rememberSaveable { mutableStateOf("") }

    // Display-only field: disabled and read-only, shows the given text.
    BasicTextField(
        modifier = modifier.width(IntrinsicSize.Min),
        value = text,
        onValueChange = { tv -> textFieldText = tv },
        enabled = false,
        readOnly = true,
        singleLine = true,
        textStyle = textStyle,
        visualTransformation = VisualTransformation.None,
        interactionSource = interactionSource,
    ) { innerTextField ->
        TextFieldDefaults.OutlinedTextFieldDecorationBox(
            value = text,
            innerTextField = {
                TextFieldDefaults.TextFieldDecorationBox(
                    value = text,
                    innerTextField = innerTextField,
                    enabled = false,
                    singleLine = true,
                    visualTransformation = VisualTransformation.None,
                    interactionSource = interactionSource,
                    trailingIcon = trailingIcon,
                    contentPadding = TextFieldDefaults.textFieldWithLabelPadding(
                        start = 8.dp,
                        end = 0.dp,
                        top = 0.dp,
                        bottom = 0.dp,
                    ),
                )
            },
            enabled = true,
            singleLine = true,
            visualTransformation = VisualTransformation.None,
            interactionSource = interactionSource,
            contentPadding = TextFieldDefaults.textFieldWithLabelPadding(
                start = 8.dp,
                end = 0.dp,
                top = 0.dp,
                bottom = 0.dp,
            ),
        )
    }
}
