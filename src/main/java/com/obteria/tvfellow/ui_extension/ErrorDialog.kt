/*
 * Turns either a service error or a thrown exception into a ColoredAlertDialog with a title, a
 * message and one dismissing button. A non-null service error always wins. Only when it is null is
 * the throwable checked, and it is mapped by type and HTTP status to a localized message.
 */
package com.obteria.tvfellow.ui_extension

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.obteria.com.vanek_core.model.ServiceError
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.tvfellow.R
import com.obteria.tvfellow.dialog.ColoredAlertDialog
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

class ErrorDialog(context: Context, private val serviceError: ServiceError?,
                  private val throwable: Throwable?): AlertDialog(context) {

    /**
     * Builds a new ColoredAlertDialog on each call and returns it without showing it.
     */
    fun get() : ColoredAlertDialog {

        val dialog = ColoredAlertDialog(context)

        if (serviceError != null) {
            dialog
                .setCancelable(true)
                .setTitle(serviceError.title ?: (context.resources?.getLabel(Label.txt_error) ?: "Error"))
                .setMessage(serviceError.message ?: "Error: ${serviceError.code}")
                .setPositiveButton(context.getLabel(Label.txt_ok)) { dialogInterface: DialogInterface, _: Int ->
                    // close dialog
                    dialogInterface.dismiss()
                }
        } else {

            val errorMessage: String?

            if (throwable is HttpException) {
                // Only 401 and 500 get their own text. Any other status uses the unknown-error
                // label.
                errorMessage = when (throwable.code()) {
                    401 -> {
                        context.getLabel(Label.txt_login_delete_connection_confirm)
                    }
                    500 -> {
                        context.getString(R.string.error_bad_server_response)
                    }
                    else -> {
                        context.getLabel(Label.txt_unknown_error)
                    }
                }
            } else if (throwable is SocketTimeoutException) {
                errorMessage = context.getString(R.string.error_time_out)
            } else if (throwable is UnknownHostException) {
                errorMessage = context.getLabel(Label.txt_streaming_error_server)
            } else {
                // Any other exception shows its localized message. That message is null when
                // throwable is null or carries no message, and a null falls through to the
                // unknown-error label below.
                errorMessage = throwable?.localizedMessage
            }

            dialog
                .setTitle(context.getLabel(Label.txt_error))
                .setMessage(errorMessage ?: context.getLabel(Label.txt_unknown_error))
                .setPositiveButton(context.getLabel(Label.txt_ok)) { dialogInterface: DialogInterface, _: Int ->
                    // close dialog
                    dialogInterface.dismiss()
                }
        }

        return dialog
    }

}
