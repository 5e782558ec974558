/*
 * Checks that two view bindings find each expected view, that bind() fails by naming the missing
 * id, and how two dialog key listeners treat BACK and other keys. The last test also checks that
 * opening APPInPurchaseActivity fills Common.repo. Binding tests inflate through the application
 * context, and the listener test needs a real activity so a Dialog can be shown.
 */
package com.galvalio.smartpro3

import android.app.Dialog
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import com.galvalio.smartpro3.activity.APPInPurchaseActivity
import com.galvalio.smartpro3.activity.DragAndDropShowConfirmationKeyListener
import com.galvalio.smartpro3.activity.MaxConnectionsDialogKeyListener
import com.galvalio.smartpro3.databinding.ActivityLoginWithMobileBinding
import com.galvalio.smartpro3.databinding.ActivityMainBrowsingMenuBinding
import com.galvalio.smartpro3.utils.Common
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingsAndListenersTest {
    private val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())

    /**
     * View binding's bind() throws a NullPointerException whose message names the missing
     * resource, so the test compares the whole message rather than only the exception type.
     */
    private fun assertMissingViewNamed(name: String, bind: () -> Unit) =
        assertEquals("Missing required view with ID: com.galvalio.smartpro3:id/$name", assertThrows(NullPointerException::class.java, bind).message)

    @Test
    fun loginWithMobileBindsEveryView() {
        val b = ActivityLoginWithMobileBinding.inflate(inflater)
        // Ids and property names do not always match: hax_qr is bound as tvHaxQr.
        assertEquals(listOf(R.id.btn_refresh_code, R.id.container_code, R.id.container_qr, R.id.guideline_bottom, R.id.guideline_bottom_2,
            R.id.guideline_center, R.id.guideline_end, R.id.guideline_start, R.id.guideline_top, R.id.hax_qr, R.id.iv_logo, R.id.iv_qr_code,
            R.id.tv_refresh_code_sec, R.id.tv_your_code, R.id.viewDialogShadow),
            listOf(b.btnRefreshCode, b.containerCode, b.containerQr, b.guidelineBottom, b.guidelineBottom2, b.guidelineCenter, b.guidelineEnd,
                b.guidelineStart, b.guidelineTop, b.tvHaxQr, b.ivLogo, b.ivQrCode, b.tvRefreshCodeSec, b.tvYourCode, b.viewDialogShadow).map { it.id })
        val root = b.root
        (b.tvYourCode.parent as ViewGroup).removeView(b.tvYourCode)
        assertMissingViewNamed("tv_your_code") { ActivityLoginWithMobileBinding.bind(root) }
    }

    @Test
    fun mainBrowsingMenuBindsEveryView() {
        val b = ActivityMainBrowsingMenuBinding.inflate(inflater)
        // The root itself is the view with the constraintRoot id, so the binding returns one
        // object for both.
        assertSame(b.root, b.constraintRoot)
        assertEquals(listOf(R.id.mainRecyclerView, R.id.options_menu), listOf(b.mainRecyclerView.id, b.optionsMenu.id))
        b.root.removeView(b.optionsMenu)
        assertMissingViewNamed("options_menu") { ActivityMainBrowsingMenuBinding.bind(b.root) }
    }

    @Test
    fun purchaseScreenOpensAndDialogKeyListenersHandleBack() {
        Common.repo = null
        val activity = Robolectric.buildActivity(APPInPurchaseActivity::class.java).setup().get()
        assertNotNull(Common.repo)
        val dialog = Dialog(activity).apply { show() }
        val down = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        val up = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)
        val dragAndDrop = DragAndDropShowConfirmationKeyListener()
        // The drag-and-drop listener consumes BACK on both key down and key up, and leaves other
        // keys unhandled.
        assertTrue(dragAndDrop.onKey(dialog, KeyEvent.KEYCODE_BACK, down))
        assertTrue(dragAndDrop.onKey(dialog, KeyEvent.KEYCODE_BACK, up))
        assertFalse(dragAndDrop.onKey(dialog, KeyEvent.KEYCODE_DPAD_CENTER, down))
        val maxConnections = MaxConnectionsDialogKeyListener()
        // The max-connections listener ignores DPAD_CENTER and leaves the dialog open.
        assertFalse(maxConnections.onKey(dialog, KeyEvent.KEYCODE_DPAD_CENTER, down))
        assertTrue(dialog.isShowing)
        // On BACK it consumes the key and dismisses the dialog.
        assertTrue(maxConnections.onKey(dialog, KeyEvent.KEYCODE_BACK, down))
        assertFalse(dialog.isShowing)
    }
}
