/*
 * Shows the message currently selected in the view model as a full-screen detail page with its
 * received date, title, body, an Ok button and, for some messages, a channel button. The outer
 * composable puts the inner one inside a scaffold headed by the message's background image. Both
 * composables read the same selected message, and neither composes anything while it is null. The
 * nav icon and both buttons all leave through closeCallback. Only the Ok button can confirm the
 * message through the view model.
 */
package com.obteria.tvfellow.messages

import com.obteria.com.vanek_core.model.menu.ActionType
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.toDateTime
import com.obteria.com.vanek_core.utils.toComposeColor
import com.obteria.com.vanek_core.viewmodel.all.MessagesViewModel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.TopImageViewScaffold
import com.obteria.tvfellow.ui_extension.MobileCustomTypography
import com.obteria.tvfellow.utils.ImageCache

@Composable
fun MessagesDetailView(messagesViewModel: MessagesViewModel, closeCallback: () -> Unit) {
    val message = messagesViewModel.currentSelectedMessage.value ?: return

    TopImageViewScaffold(getLabel(Label.txt_menu_messaging), true,
        message.backgroundImage, ImageCache.LOCAL, modifier = Modifier.fillMaxSize(),
        onNavIconClicked = { closeCallback() }, content = {
            Box(modifier = Modifier
                .fillMaxSize()
                .background(ColorManager.windowBackground(true).toComposeColor())) {
                // The inner view reads the selected message again on its own and gets the same
                // closeCallback, so its buttons close the same screen as the nav icon.
                com.obteria.tvfellow.messages.MessageDetailView(messagesViewModel, closeCallback)
            }
        })
}

@Composable
fun MessageDetailView(messagesViewModel: MessagesViewModel, closeCallback: () -> Unit) {
    val message = messagesViewModel.currentSelectedMessage.value ?: return

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {

        // The date is the two-digit day, month and year joined by dots, placed after the localized
        // label and a space.
        Text(
            (getLabel(Label.txt_messaging_message_received_on) + " " + message.visibleFrom.toDateTime()
                .toString("dd.MM.yy")),
            color = ColorManager.windowBackgroundText().toComposeColor(),
            style = MobileCustomTypography.body
        )
        // A null title or text is shown as an empty string, so the layout keeps its shape.
        Text(
            message.title ?: "",
            color = ColorManager.windowBackgroundText().toComposeColor(),
            style = MobileCustomTypography.title2
        )
        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = ColorManager.windowBackgroundText().toComposeColor(),
            thickness = 1.dp
        )
        Text(
            message.text ?: "",
            color = ColorManager.windowBackgroundText().toComposeColor(),
            style = MobileCustomTypography.body
        )

        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = ColorManager.windowBackgroundText().toComposeColor(),
            thickness = 1.dp
        )

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // If the message has no id, tapping Ok does nothing: it neither confirms nor closes. A
            // confirmed value of null counts as not false, so it is not confirmed either.
            Button(
                onClick = {
                    message.id?.let {
                        // Only unconfirmed messages are confirmed before closing
                        if (message.confirmed == false) {
                            messagesViewModel.confirmMessage(it)
                        }
                        closeCallback()
                    }
                },
                colors = ButtonDefaults.buttonColors(backgroundColor = ColorManager.accent().toComposeColor()),
            ) {
                Text(text = "Ok")
            }
            // A message that opens a channel offers that as its action: the channel starts and the player opens.
            val action = message.action
            val channelId = action?.channelId
            // The button appears only when three things hold: a channel id exists, the action's
            // type maps to OpenChannel, and the view model reports that action type as supported.
            if (channelId != null && action?.type?.let { ActionType.from(it) } == ActionType.OpenChannel &&
                messagesViewModel.isSupportedActionType(ActionType.OpenChannel)) {
                // Unlike Ok, this button opens the channel and closes the screen without
                // confirming the message.
                Button(
                    onClick = {
                        messagesViewModel.openChannel(channelId)
                        closeCallback()
                    },
                    modifier = Modifier.padding(start = 8.dp),
                    colors = ButtonDefaults.buttonColors(backgroundColor = ColorManager.accent().toComposeColor()),
                ) {
                    // The caption falls back from the message's action label to the action's own
                    // caption, then to an empty string.
                    Text(text = message.actionLabel ?: action?.caption ?: "")
                }
            }
        }

    }
}
