package com.galvalio.smartpro3.activity

import android.content.DialogInterface
import android.view.KeyEvent

// Consumes the back key so the confirmation dialog can't be dismissed with it.
class DragAndDropShowConfirmationKeyListener : DialogInterface.OnKeyListener {
    /**
     * Back returns true on both key-down and key-up; other keys return false and are handled
     * normally.
     */
    override fun onKey(dialog: DialogInterface?, keycode: Int, event: KeyEvent?): Boolean = keycode == KeyEvent.KEYCODE_BACK
}
