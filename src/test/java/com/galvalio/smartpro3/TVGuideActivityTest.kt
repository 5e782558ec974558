package com.galvalio.smartpro3

import android.os.Looper
import com.galvalio.smartpro3.activity.TVGuideActivity
import com.galvalio.smartpro3.fragment.EpgFragment
import com.galvalio.smartpro3.utils.Common
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TVGuideActivityTest {
    @Before
    fun reset() {
        Common.repo = null
    }

    @Test
    fun guideOpens() {
        val activity = Robolectric.buildActivity(TVGuideActivity::class.java).setup().get()
        repeat(50) { if (activity.supportFragmentManager.findFragmentByTag("epg_fragment") == null) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
        val fragment = activity.supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
        assertEquals("0", fragment.arguments?.getString(TVGuideActivity.SELECTED_CATEGORY_ID))
    }
}
