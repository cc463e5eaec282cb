/*
 * Stand-in for androidx.appcompat's AlertDialog, which no registry here serves: its Builder hands
 * on to the framework's AlertDialog.Builder, and the dialog it shows can be dismissed.
 */
package androidx.appcompat.app

import android.content.Context
import android.view.View

class AlertDialog private constructor(private val dialog: android.app.AlertDialog) {
    fun dismiss() = dialog.dismiss()

    class Builder(context: Context) {
        private val builder = android.app.AlertDialog.Builder(context)

        fun setView(view: View): Builder = apply { builder.setView(view) }

        fun show(): AlertDialog = AlertDialog(builder.show())
    }
}
