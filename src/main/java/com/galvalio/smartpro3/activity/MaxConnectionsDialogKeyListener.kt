/*
 * Closes the dialog when Back is pressed and consumes that key; every other key passes through
 * unhandled.
 */
package com.galvalio.smartpro3.activity

import android.content.DialogInterface
import android.view.KeyEvent

class MaxConnectionsDialogKeyListener : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keycode: Int, event: KeyEvent?): Boolean {
        if (keycode == KeyEvent.KEYCODE_BACK) {
            dialog?.dismiss()
            // Returning true stops the dialog's own Back handling from also running.
            return true
        }
        return false
    }
}
