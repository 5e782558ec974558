/*
 * Builds SettingsActivity, reads each general-settings row as title and status text, and checks
 * how stored preferences and device state decide the status. The stream format comes from the
 * settings preferences, and the other rows come from the login preferences or the store. In
 * Firebase mode the watching-history count comes from AppConst.liveRecentList, not from the
 * database. The push row appears only when Play services are installed.
 */
package com.galvalio.smartpro3

import android.content.pm.PackageInfo
import android.widget.TextView
import com.galvalio.smartpro3.activity.SettingsActivity
import com.galvalio.smartpro3.utils.AppConst
import com.galvalio.smartpro3.utils.Common
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class GeneralSettingsFragmentTest {
    @Before
    fun reset() {
        // Clears shared static state so that neither the store nor recent list from another test
        // decides the counts.
        Common.repo = null
        AppConst.liveRecentList.clear()
    }

    /** The rows as shown: title to status. */
    private fun rows(): List<Pair<String, String>> {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_general_settings)!!
        // The settings list must hold focus as soon as the screen opens.
        assertTrue(list.hasFocus())
        val adapter = list.adapter!!
        return (0 until adapter.itemCount).map { position ->
            val row = adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, position) }.itemView
            row.findViewById<TextView>(R.id.tv_title)!!.text.toString() to row.findViewById<TextView>(R.id.tv_status)!!.text.toString()
        }
    }

    @Test
    fun rowsFollowTheStoredPreferencesInLocalMode() {
        val store = seedStore()
        for ((type, id) in listOf("live" to "101", "movie" to "501")) {
            // Two recent_watch rows for user 1 give the "2 items" status in local mode.
            store.writableDatabase.execSQL("INSERT INTO recent_watch VALUES (1, 'xtream', ?, ?, 'x')", arrayOf(type, id))
        }
        // The stream format is kept in the settings preferences file, not the login one. "m3u8" is
        // shown as "HLS (.m3u8)".
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConst.SETTINGS_SHARED_PREFERENCE, 0).edit()
            .putString(AppConst.LOGIN_PREF_ALLOWED_FORMAT, "m3u8").commit()
        loginPrefs().edit().putBoolean(AppConst.LOGIN_PREF_ACTIVE_SUBTITLES, false).putBoolean(AppConst.LOGIN_PREF_AUTO_UPDATE_CONTENT, true)
            .putBoolean(AppConst.LOGIN_PREF_AUTO_CLEAR_CACHE, true).putString(AppConst.LOGIN_PREF_COLLAPSIBLE_SIDEBAR_MENU, "visible")
            .putString(AppConst.LOGIN_PREF_SELECTED_LANGUAGE, "Deutsch").commit()
        // No push-notification row appears because the Play services package is not installed in
        // this test.
        assertEquals(listOf(
            "Stream format" to "HLS (.m3u8)", "Subtitle tracks" to "Disabled", "Sort by" to "Live channels, movies, series",
            "Autoplay next episode" to "Enabled", "Auto update content" to "Enabled", "Collapsible Sidebar Menu" to "Show",
            "Auto clear cache" to "Enabled", "Watching history" to "2 items", "Language" to "Deutsch"
        ), rows())
    }

    @Test
    fun firebaseModeCountsRecentListsAndPlayServicesAddPushRow() {
        // Installing the Play services package makes checkGooglePlayServicesAvailability return
        // true, so the push row is added. The overlay permission then shows it as "Allowed".
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
        ShadowSettings.setCanDrawOverlays(true)
        // One in-memory entry with no database rows gives "1 item", showing that Firebase mode
        // counts the list.
        AppConst.liveRecentList.add(com.galvalio.smartpro3.model.LiveStreamsDBModel("101"))
        loginPrefs().edit().putString(AppConst.LOGIN_PREF_APP_STORAGE_MODE, AppConst.APP_STORAGE_PREF_MODE_FIREBASE).commit()
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConst.SETTINGS_SHARED_PREFERENCE, 0).edit()
            .putString(AppConst.LOGIN_PREF_ALLOWED_FORMAT, "mkv").commit()
        val rows = rows().toMap()
        assertEquals("Allowed", rows["Allow push notifications"])
        // "mkv" has no label, so the status is empty.
        assertEquals("", rows["Stream format"])
        assertEquals("1 item", rows["Watching history"])
        // The unset preferences give the defaults: auto update false gives Disabled, an unset
        // sidebar value gives Hide, and the language defaults to English.
        assertEquals("Disabled", rows["Auto update content"])
        assertEquals("Hide", rows["Collapsible Sidebar Menu"])
        assertEquals("English", rows["Language"])
    }
}
