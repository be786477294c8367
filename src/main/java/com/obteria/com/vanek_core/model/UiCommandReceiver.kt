/*
 * Defines receivers identified by an integer id, and sealed commands that each carry their target
 * receiver's id.
 */
package com.obteria.com.vanek_core.model

interface UiCommandReceiver {
    val COMMAND_RECEIVER_ID: Int

    companion object {
        const val PLAYER_FRAGMENT_KOTLIN_RECEIVER_ID = 92001

        sealed class Command(val receiverId: Int) {
            class ShowOptionPanelInStream(id: Int) : Command(id)
        }
    }
}
