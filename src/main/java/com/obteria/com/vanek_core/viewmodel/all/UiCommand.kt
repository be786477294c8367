/*
 * Closed set of UI commands, with one case, ClosePlayerActivity, carrying no data.
 */
package com.obteria.com.vanek_core.viewmodel.all

sealed class UiCommand{

    class ClosePlayerActivity : UiCommand()

}
