/*
 * A stateless composable: it reads the message list from the view model's LiveData and recomposes
 * on each new list. It reports clicks through onMessageClicked and changes nothing itself. Colours
 * come from ColorManager and text styles from MobileCustomTypography.
 */
package com.obteria.tvfellow.messages

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.obteria.com.vanek_core.model.program.Message
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.com.vanek_core.utils.toDateTime
import com.obteria.com.vanek_core.viewmodel.all.MessagesViewModel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.ui_extension.MobileCustomTypography

/**
 * The list of messages, newest data from messagesViewModel.messages: each row shows the day it
 * was received, its title (bold while unconfirmed) and its preview text; a click hands the
 * message to onMessageClicked. An empty list shows the "no messages" label.
 */
@Composable
fun MessagesView(messagesViewModel: MessagesViewModel, onMessageClicked: (Message) -> Unit) {
    // Starts from an empty list, so the no-messages text shows until the LiveData delivers a
    // value.
    val messages = messagesViewModel.messages.observeAsState(emptyList()).value
    // One text colour serves all rows and, at a lower alpha, the dividers.
    val textColor = ColorManager.windowBackgroundText().toComposeColor()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorManager.windowBackground(true).toComposeColor())
    ) {
        if (messages.isEmpty()) {
            // Reached only for an empty list; the label is centred in the full-size box.
            Text(
                getLabel(Label.txt_messaging_no_messages),
                modifier = Modifier.align(Alignment.Center).padding(16.dp),
                color = textColor,
                style = MobileCustomTypography.body
            )
        } else {
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // Rows are laid out lazily in list order, and the whole padded column is the click
                // target.
                items(messages) { message ->
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onMessageClicked(message) }
                            .padding(16.dp)
                    ) {
                        // Receipt line: the label, a space, then visibleFrom as two-digit day,
                        // month and year joined by dots.
                        Text(
                            getLabel(Label.txt_messaging_message_received_on) + " " +
                                message.visibleFrom.toDateTime().toString("dd.MM.yy"),
                            color = textColor,
                            style = MobileCustomTypography.smallBody
                        )
                        // Only confirmed == false gives bold, so a message whose confirmed is null
                        // looks like a confirmed one. A null title shows as an empty line.
                        Text(
                            message.title ?: "",
                            color = textColor,
                            style = if (message.confirmed == false) MobileCustomTypography.bodyBold else MobileCustomTypography.body
                        )
                        Text(
                            message.previewText ?: "",
                            color = textColor,
                            style = MobileCustomTypography.smallBody
                        )
                    }
                    // Every row, the last one included, is followed by a 1 dp line in the text
                    // colour at alpha 0.2.
                    Divider(color = textColor.copy(alpha = 0.2f), thickness = 1.dp)
                }
            }
        }
    }
}
