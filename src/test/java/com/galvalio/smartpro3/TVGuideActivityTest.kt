/*
 * Drives TVGuideActivity and its EpgFragment on the seeded store: category counts, grid rows, BACK
 * and D-pad handling, day and time-of-day filter dialogs, jump-to-live and full-screen playback.
 * open() waits until the fragment has a view and the loader is hidden before any check. rows()
 * reads each grid item as "channel\nprogramme". Key presses go straight to onKeyDown, and focus is
 * set both on the view and on the shadow activity.
 */
package com.galvalio.smartpro3

import android.app.AlertDialog
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvalio.smartpro3.activity.TVGuideActivity
import com.galvalio.smartpro3.fragment.EpgFragment
import com.galvalio.smartpro3.utils.AppConst
import com.galvalio.smartpro3.utils.Common
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class TVGuideActivityTest {
    private lateinit var activity: TVGuideActivity
    private lateinit var epg: EpgFragment

    @Before
    fun reset() {
        Common.repo = null
    }

    private fun open() {
        activity = Robolectric.buildActivity(TVGuideActivity::class.java).setup().get()
        // Both conditions are needed, because the fragment view exists before its data has loaded.
        idleUntil { activity.supportFragmentManager.findFragmentByTag("epg_fragment")?.view != null && !activity.checkLoaderisVisible() }
        epg = activity.supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment
    }

    private fun rows(): List<String> {
        idleUntil { !activity.checkLoaderisVisible() }
        val grid = epg.getProgramGuideGrid()!!
        // Each grid item's text is the channel name, a newline, then the airing programme or "No
        // information".
        return (0 until grid.adapter!!.itemCount).map { (grid.findViewHolderForAdapterPosition(it)!!.itemView as TextView).text.toString() }
    }

    /**
     * Sends only a key-down event and returns whether the activity consumed it.
     */
    private fun key(code: Int) = activity.onKeyDown(code, KeyEvent(KeyEvent.ACTION_DOWN, code))

    /** Robolectric's activity reports only the focus a test sets. */
    private fun focus(id: Int) {
        val view = activity.findViewById<View>(id)!!
        // Asserting that requestFocus succeeded stops the test early if the view cannot take
        // focus.
        assertTrue(view.requestFocus())
        shadowOf(activity).setCurrentFocus(view)
    }

    private fun gridRow(position: Int) = epg.getProgramGuideGrid()!!.findViewHolderForAdapterPosition(position)!!.itemView

    private fun sidebarRow() = activity.findViewById<RecyclerView>(R.id.rv_options_sidebar)!!.findViewHolderForAdapterPosition(0)!!.itemView

    @Test
    fun guideListsCategoriesAndShowsTheFirstStoredOne() {
        seedStore()
        AppConst.liveFavouritesList.add("201")
        open()
        assertEquals(listOf("All" to 3, "Favourites" to 1, "News" to 2, "Sports" to 1),
            activity.liveListDetailAvailable!!.map { it!!.liveStreamCategoryName to it.liveStreamCounter })
        assertEquals("1", epg.arguments!!.getString(TVGuideActivity.SELECTED_CATEGORY_ID))
        assertEquals(listOf("News One\nBulletin", "News Two\nNo information"), rows())

        activity.handleCategoryClick("2", "Sports")
        assertEquals(listOf("Sports One\nNo information"), rows())
        // The "-1" Favourites category lists only channel 201, Sports One.
        activity.handleCategoryClick("-1", "Favourites")
        assertEquals(listOf("Sports One\nNo information"), rows())
    }

    @Test
    fun emptyStoreSelectsAllAndM3uLoadsNoFragment() {
        open()
        // With no stored categories, the guide selects "0", shown as All.
        assertEquals("0", epg.arguments!!.getString(TVGuideActivity.SELECTED_CATEGORY_ID))
        assertNull(activity.ref)

        loginPrefs().edit().putString(AppConst.LOGIN_PREF_CURRENT_APP_TYPE, AppConst.TYPE_M3U)
            .putString(AppConst.LOGIN_PREF_APP_STORAGE_MODE, AppConst.APP_STORAGE_PREF_MODE_FIREBASE).commit()
        val m3u = Robolectric.buildActivity(TVGuideActivity::class.java).setup().get()
        idleUntil { m3u.liveListDetailAvailable != null }
        // In M3U mode with Firebase storage, no EPG fragment is added, yet BACK still finishes the
        // activity.
        assertNull(m3u.supportFragmentManager.findFragmentByTag("epg_fragment"))
        m3u.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(m3u.isFinishing)
        assertNotNull(m3u.ref)
    }

    @Test
    fun backClosesSidebarThenResetsFocusThenFinishes() {
        seedStore()
        open()
        // Moving focus into the sidebar row afterwards is what opens the sidebar.
        gridRow(1).requestFocus()
        sidebarRow().requestFocus()
        assertTrue(epg.checkSidebarIsOpen())
        key(KeyEvent.KEYCODE_BACK)
        assertFalse(epg.checkSidebarIsOpen())

        gridRow(1).requestFocus()
        // With focus below the first grid row, the first BACK only moves focus back to the top.
        assertTrue(epg.shouldResetFocusToTop())
        key(KeyEvent.KEYCODE_BACK)
        idleUntil { gridRow(0).hasFocus() }
        assertFalse(activity.isFinishing)
        // Only a BACK with the sidebar closed and focus already at the top finishes the activity.
        key(KeyEvent.KEYCODE_BACK)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun dpadRulesOnToolbarAndThrottle() {
        seedStore()
        open()
        focus(R.id.programguide_day_filter)
        // DOWN from the day filter is consumed and moves focus into the grid.
        assertTrue(key(KeyEvent.KEYCODE_DPAD_DOWN))
        assertTrue(epg.getProgramGuideGrid()!!.hasFocus())
        assertTrue(key(KeyEvent.KEYCODE_DPAD_UP))
        Thread.sleep(260)
        // Both the real clock and the main looper's clock move 260 ms before the next UP, and that
        // UP is then not consumed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(260))
        assertFalse(key(KeyEvent.KEYCODE_DPAD_UP))
        assertToolbarArrowClosesSidebar(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT)
    }

    /** On the toolbar both arrows are consumed; only the closing one closes the open sidebar. */
    private fun assertToolbarArrowClosesSidebar(keeps: Int, closes: Int) {
        sidebarRow().requestFocus()
        focus(R.id.cl_jump_to_live)
        assertTrue(key(keeps))
        assertTrue(epg.checkSidebarIsOpen())
        assertTrue(key(closes))
        assertFalse(epg.checkSidebarIsOpen())
    }

    @Test
    @Config(qualifiers = "ar-ldrtl")
    fun rightClosesTheSidebarInRtl() {
        seedStore()
        open()
        assertToolbarArrowClosesSidebar(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT)
    }

    @Test
    fun filterDialogsChangeIndexLabelAndRowsAndJumpToLiveResets() {
        seedStore()
        open()
        // Splits the day into four 6-hour slots, for example 14:00 gives 14 / 6 = 2. The guide
        // must start on the slot of the current hour.
        val nowSlot = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) / 6
        assertEquals(nowSlot, activity.currentlySelectedEPGTimeOfDayFilterIndex)
        activity.findViewById<View>(R.id.programguide_day_filter)!!.performClick()
        val shadow = epg.requireView().findViewById<View>(R.id.epg_shadow)!!
        assertEquals(View.VISIBLE, shadow.visibility)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        assertEquals(1, activity.currentlySelectedEPGDaysFilterIndex)
        assertEquals(activity.programGuideSelectedDate, activity.findViewById<TextView>(R.id.programguide_day_filter)!!.text)
        // On another day, the seeded programmes no longer fall inside the shown window, so both
        // rows show No information.
        assertEquals(listOf("News One\nNo information", "News Two\nNo information"), rows())
        assertEquals(View.GONE, shadow.visibility)

        activity.findViewById<View>(R.id.cl_time_of_day)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, (nowSlot + 2) % 4, 0)
        assertEquals((nowSlot + 2) % 4, activity.currentlySelectedEPGTimeOfDayFilterIndex)
        assertEquals(activity.programGuideSelectedTimeOfDay, activity.findViewById<TextView>(R.id.programguide_time_of_day_filter)!!.text)
        assertEquals(RuntimeEnvironment.getApplication().resources.getStringArray(R.array.epg_times_of_day)[(nowSlot + 2) % 4], activity.programGuideSelectedTimeOfDay)
        assertEquals(listOf("News One\nNo information", "News Two\nNo information"), rows())

        // Jump to live puts both filters back to today and the current slot, and returns focus to
        // the first row.
        activity.findViewById<View>(R.id.cl_jump_to_live)!!.performClick()
        assertEquals(listOf("News One\nBulletin", "News Two\nNo information"), rows())
        assertEquals(0, activity.currentlySelectedEPGDaysFilterIndex)
        assertEquals(nowSlot, activity.currentlySelectedEPGTimeOfDayFilterIndex)
        idleUntil { gridRow(0).hasFocus() }
    }

    @Test
    fun channelClickPlaysFullScreenAndBackLeavesIt() {
        seedStore()
        open()
        gridRow(0).performClick()
        assertTrue(activity.fullScreen())
        assertTrue(activity.isChannelPlaying)
        assertEquals("News One", epg.requireView().findViewById<TextView>(R.id.epg_player)!!.text)
        // In full screen, LEFT is not consumed and full screen stays on.
        assertFalse(key(KeyEvent.KEYCODE_DPAD_LEFT))
        assertTrue(activity.fullScreen())
        // BACK leaves full screen without finishing the activity.
        assertTrue(key(KeyEvent.KEYCODE_BACK))
        assertFalse(activity.fullScreen())
        assertFalse(activity.isFinishing)
    }
}
