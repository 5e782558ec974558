/*
 * Shared helpers for the Robolectric tests: the login preferences, a seeded local store and a wait
 * loop. seedStore resets the login and favourites state, creates a store, publishes it through
 * Common.repo and writes a small fixed catalogue. idleUntil runs the main looper and gives
 * background threads real time until a condition holds.
 */
package com.galvalio.smartpro3

import android.content.Context
import android.os.Looper
import com.galvalio.smartpro3.callback.LiveStreamCategoriesCallback
import com.galvalio.smartpro3.callback.LiveStreamsCallback
import com.galvalio.smartpro3.repository.MyCustomRepositoryClass
import com.galvalio.smartpro3.utils.AppConst
import com.galvalio.smartpro3.utils.Common
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

fun loginPrefs(context: Context = RuntimeEnvironment.getApplication()) =
    context.getSharedPreferences(AppConst.LOGIN_SHARED_PREFERENCE, Context.MODE_PRIVATE)

/** Logs user 1 in; News (two channels, one with EPG now and next) and Sports (one channel). */
fun seedStore(): MyCustomRepositoryClass {
    // Clears state left by earlier tests so every seeded test starts from the same login and
    // favourites.
    AppConst.liveFavouritesList.clear()
    loginPrefs().edit().clear().putInt(AppConst.LOGIN_PREF_USER_ID, 1).putString(AppConst.LOGIN_PREF_LOGIN_TYPE, "xtream").commit()
    val repo = MyCustomRepositoryClass(RuntimeEnvironment.getApplication())
    // Published before any data is added, so code that reads Common.getRepo() sees this same
    // store.
    Common.repo = repo
    repo.addLiveCategories(listOf(LiveStreamCategoriesCallback("1", "News"), LiveStreamCategoriesCallback("2", "Sports")), "test")
    repo.addAllAvailableChannel(listOf(LiveStreamsCallback("101", "News One", "1", "news.one"),
        LiveStreamsCallback("102", "News Two", "1", "news.two"), LiveStreamsCallback("201", "Sports One", "2", "sports.one")), "test")
    val now = System.currentTimeMillis()
    // Each programme lasts 120 000 ms. With now = T, Bulletin runs from T−60 000 to T+60 000 and
    // is airing now, and Late News runs from T+60 000 to T+180 000 and is next.
    for ((title, start) in listOf("Bulletin" to now - 60_000, "Late News" to now + 60_000)) {
        repo.writableDatabase.execSQL("INSERT INTO epg VALUES (1, 'xtream', 'news.one', ?, ?, ?)", arrayOf(title, start, start + 120_000))
    }
    return repo
}

fun idleUntil(condition: () -> Boolean) {
    // Tries up to 200 rounds, each running 10 ms of looper time and sleeping 10 ms of real time,
    // so the wait lasts at most about 4 seconds.
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        if (condition()) return
        Thread.sleep(10)
    }
    // Checks the condition one last time so that a timeout fails with a message instead of
    // returning quietly.
    assertTrue("condition not met in time", condition())
}
