/*
 * Tests UserRepository against the local store the app opens itself, through
 * APPInPurchaseActivity. Each test first logs in user 1, then imports or inserts rows and checks
 * them through repository reads or direct COUNT queries. importBothForms adds one item of each
 * kind in both the Xtream and OneStream forms under the logged-in user, so a second login can
 * build a second user's copy. No test here starts a server, so the results come from the database
 * alone.
 */
package com.galvalio.smartpro3

import com.galvalio.smartpro3.activity.APPInPurchaseActivity
import com.galvalio.smartpro3.callback.GetSeriesStreamCallback
import com.galvalio.smartpro3.callback.GetSeriesStreamCallbackOneStream
import com.galvalio.smartpro3.callback.GetSeriesStreamCategoriesCallback
import com.galvalio.smartpro3.callback.LiveStreamCategoriesCallback
import com.galvalio.smartpro3.callback.LiveStreamCategoriesCallbackOneStream
import com.galvalio.smartpro3.callback.LiveStreamsCallback
import com.galvalio.smartpro3.callback.LiveStreamsCallbackOneStreamAPI
import com.galvalio.smartpro3.callback.VodCategoriesCallback
import com.galvalio.smartpro3.callback.VodStreamsCallback
import com.galvalio.smartpro3.callback.VodStreamsCallbackOneStream
import com.galvalio.smartpro3.impl.AuthRepositoryInterfaceImpl
import com.galvalio.smartpro3.model.ImportStatusModel
import com.galvalio.smartpro3.model.MultiUserDBModel
import com.galvalio.smartpro3.model.RecentMoviesInfoModel
import com.galvalio.smartpro3.model.SortingModelClass
import com.galvalio.smartpro3.network.AuthAPI
import com.galvalio.smartpro3.repository.UserRepository
import com.galvalio.smartpro3.utils.AppConst
import com.galvalio.smartpro3.utils.Common
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserRepositoryTest {
    private lateinit var users: UserRepository
    /**
     * Reads Common.repo on every use, so it always sees the store the activity opened.
     */
    private val db get() = Common.repo!!.writableDatabase

    private fun logIn(userID: Int) = loginPrefs().edit().putInt(AppConst.LOGIN_PREF_USER_ID, userID).putString(AppConst.LOGIN_PREF_LOGIN_TYPE, "xtream").commit()

    /**
     * Returns the first column of the first row, which is what the COUNT(*) queries here return.
     */
    private fun count(sql: String) = db.rawQuery(sql, null).use { it.moveToFirst(); it.getInt(0) }

    /**
     * Takes the text after the first "ame=" up to the next comma in each item's toString, so for
     * example "name=Old, ..." gives Old.
     */
    private fun names(list: List<Any?>) = list.map { it.toString().substringAfter("ame=").substringBefore(",") }

    @Before
    fun openStoreAsTheAppDoes() {
        Common.repo = null
        logIn(1)
        Robolectric.buildActivity(APPInPurchaseActivity::class.java).setup()
        val api = AuthAPI.create("http://127.0.0.1:1/")
        users = UserRepository(Common.repo!!, AuthRepositoryInterfaceImpl(api, api, loginPrefs()), RuntimeEnvironment.getApplication())
    }

    /**
     * Seeds 7 categories (2 live, 3 movie, 2 series) and 6 streams: live 101 and 102, movies 501
     * and 502, series 901 and 902. "Sub" has parent 10, and the added and lastModified values set
     * the newest-first order.
     */
    private suspend fun importBothForms() {
        users.addLiveCategories(listOf(LiveStreamCategoriesCallback("1", "News")), "login")
        users.addLiveCategoriesOneStream(arrayListOf(LiveStreamCategoriesCallbackOneStream.Content("2", "Kids")), "login")
        users.addMovieCategories(listOf(VodCategoriesCallback("10", "Drama"), VodCategoriesCallback("11", "Sub", 10)), "login")
        users.addMovieCategoriesOneStream(arrayListOf(LiveStreamCategoriesCallbackOneStream.Content("12", "Action")))
        users.addSeriesCategories(arrayListOf(GetSeriesStreamCategoriesCallback("20", "Comedy")), "login")
        users.addSeriesCategoriesOneStream(arrayListOf(LiveStreamCategoriesCallbackOneStream.Content("21", "Anime")))
        assertTrue(users.addAllAvailableChannel(listOf(LiveStreamsCallback("101", "News One", "1")), "login"))
        users.addAllAvailableChannelOneStreamAPI(arrayListOf(LiveStreamsCallbackOneStreamAPI.Content("102", "Kids One", "2")), "login")
        users.addAllAvailableMovies(listOf(VodStreamsCallback("501", "Old", "10", added = "100")), "login")
        users.addAllAvailableMoviesOneStreamAPI(arrayListOf(VodStreamsCallbackOneStream.Content("502", "New", "12", added = "200")), "login")
        users.addAllSeriesStreams(arrayListOf(GetSeriesStreamCallback("901", "Sitcom", "20", lastModified = "300")), "login")
        users.addAllSeriesStreamsOneStreamAPI(arrayListOf(GetSeriesStreamCallbackOneStream.Content("902", "Cartoon", "21", lastModified = "400")), "login")
    }

    @Test
    fun importsEachKindInBothFormsAndReadsThemBack() = runBlocking {
        importBothForms()
        // Each live category counts its one channel, in import order.
        assertEquals(listOf("News" to 1, "Kids" to 1), users.getAllLiveCategoriesFromMainTable().map { it.liveStreamCategoryName to it.liveStreamCounter })
        assertEquals(listOf("Drama", "Sub", "Action"), users.getAllMovieCategoriesFromMainTable().map { it.liveStreamCategoryName })
        assertEquals(listOf("Comedy", "Anime"), users.getAllSeriesCategoriesFromMainTable().map { it.liveStreamCategoryName })
        assertEquals(listOf("Kids", "News"), users.getAllliveCategoriesForParental().map { it.liveStreamCategoryName })
        // The parental movie list keeps only categories with parent 0, so "Sub" is left out, and
        // the result is sorted by name.
        assertEquals(listOf("Action", "Drama"), users.getAllMovieCategoriesHavingParentIdZeroForParental().map { it.liveStreamCategoryName })
        assertEquals(listOf("Anime", "Comedy"), users.getAllSeriesCategoriesForParental().map { it.liveStreamCategoryName })
        // Newest first by added time: New (200) before Old (100). Both forms return movies from
        // both forms.
        assertEquals(listOf("New", "Old"), names(users.getLastAddedMovies("home", 1)))
        assertEquals(listOf("New", "Old"), names(users.getLastAddedMoviesOneStreamAPI("home", 1)))
        assertEquals(listOf("Cartoon", "Sitcom"), names(users.getLastAddedSeries("home", 1)))
        assertEquals(listOf("Cartoon", "Sitcom"), names(users.getLastAddedSeriesOneStreamAPI("home", 1)))
        assertEquals(2, Common.getRepo()!!.getStreamsCount("live"))
        // The same call with 2 as the last argument returns nothing.
        assertEquals(emptyList<Any>(), users.getLastAddedMovies("home", 2))
    }

    @Test
    fun clearsContentPerUser() = runBlocking {
        importBothForms()
        // Logging in as user 2 before the second import stores a separate copy under user 2.
        logIn(2)
        importBothForms()
        users.makeEmptyLiveStreams(1, "xtream", "settings", false)
        users.makeEmptyLiveCategory(1, "xtream", "settings")
        users.makeEmptyVODStreams(1, "xtream", "settings", false)
        users.makeEmptyMovieCategory(1, "xtream", "settings")
        users.makeEmptySeriesStreams(1, "xtream", "settings", false)
        users.makeEmptySeriesCategories(1, "xtream", "settings")
        assertEquals(0, count("SELECT COUNT(*) FROM streams WHERE user_id = 1") + count("SELECT COUNT(*) FROM categories WHERE user_id = 1"))
        // User 2 keeps all 6 of its streams after user 1 is cleared.
        assertEquals(6, count("SELECT COUNT(*) FROM streams WHERE user_id = 2"))
        users.makeEmptyLiveStreams(1, "xtream", "settings", true)
        // With the last flag true, the call also removes user 2's two live streams, so its count
        // drops from 6 to 4.
        assertEquals(4, count("SELECT COUNT(*) FROM streams WHERE user_id = 2"))
        users.deleteDataForUser(2)
        // deleteDataForUser(2) removes user 2's remaining streams and categories, so both tables
        // end up empty.
        assertEquals(0, count("SELECT COUNT(*) FROM streams") + count("SELECT COUNT(*) FROM categories"))
    }

    @Test
    fun sortingTableOrdersCategoriesAndEmptiesOnlyWhenAsked() = runBlocking {
        importBothForms()
        users.addSortingCategories(arrayListOf(SortingModelClass("2", "live", 0), SortingModelClass("1", "live", 1), SortingModelClass("10", "movie", 0)))
        // Live rows with positions 0 for "2" and 1 for "1" put Kids before News, overriding import
        // order.
        assertEquals(listOf("Kids", "News"), Common.getRepo()!!.allLiveCategories.map { it!!.liveStreamCategoryName })
        assertEquals(3, users.sortingTableCount())
        users.deleteUnavailableCategoriesFromSortingTable("2, 99")
        // After deleting "2, 99", the live order goes back to News before Kids.
        assertEquals(listOf("News", "Kids"), Common.getRepo()!!.allLiveCategories.map { it!!.liveStreamCategoryName })
        users.makeEmptySortingTable(false)
        // Passing false with no type leaves both rows in place.
        assertEquals(2, users.sortingTableCount())
        users.makeEmptySortingTable(false, "movie")
        // Naming the "movie" type removes only the movie row.
        assertEquals(1, users.sortingTableCount())
        users.makeEmptySortingTable(true)
        assertEquals(0, users.sortingTableCount())
    }

    @Test
    fun importStatusRecentInfoAndEpgSources() = runBlocking {
        users.addImportDataStatusList(arrayListOf(ImportStatusModel("live", "0"), ImportStatusModel("movie", "0")), "xtream")
        // One status row per type for the xtream form.
        assertEquals(2, users.getImportTableCount("xtream"))
        users.updateImportStatus("live", "1")
        assertEquals(1, count("SELECT COUNT(*) FROM import_status WHERE type = 'live' AND status = '1'"))
        users.deleteImportStatusForUser(1, "xtream")
        assertEquals(0, users.getImportTableCount("xtream"))

        users.addToRecentMoviesSeriesInfoTable(RecentMoviesInfoModel("501", "movie", "Old"), "player", 1)
        users.addToRecentMoviesSeriesInfoTableOneStream(RecentMoviesInfoModel("502", "movie", "New"))
        users.deleteFromRecentMoviesSeriesInfoTable(1)
        // The plain delete clears only xtream-form rows and leaves the OneStream row.
        assertEquals(listOf(0, 1), listOf("xtream", "onestream").map { count("SELECT COUNT(*) FROM recent_info WHERE form = '$it'") })
        users.addToRecentMoviesSeriesInfoTable(RecentMoviesInfoModel("501", "movie", "Old"), "player", 1)
        users.deleteFromRecentMoviesSeriesInfoTableOneStream(1)
        // The OneStream delete likewise leaves the xtream row.
        assertEquals(1, count("SELECT COUNT(*) FROM recent_info WHERE form = 'xtream'"))
        users.clearRecentMoviesInfoTable("settings")
        assertEquals(0, count("SELECT COUNT(*) FROM recent_info"))

        users.addEPGSource("Demo", "panel", "http://127.0.0.1/xmltv.php", "1")
        users.addEPGSource("Mine", "custom", "http://127.0.0.1/epg.xml", "0")
        // Only the source added with "1" counts as the panel source.
        assertEquals(1, users.getPanelEPGSource(1))
        users.deleteAllEPGSources(1, "xtream")
        assertEquals(0, count("SELECT COUNT(*) FROM epg_sources"))
    }

    @Test
    fun usersPasswordsAndPlaylistPicture() = runBlocking {
        // Inserts users directly; getAllUsers returns them in insertion order.
        for (name in listOf("alice", "bob")) db.execSQL("INSERT INTO users (name, username, server_url) VALUES (?, ?, 'http://127.0.0.1/')", arrayOf(name, name))
        val all = users.getAllUsers()
        assertEquals(listOf("alice", "bob"), all.map { it.username })
        // Matches the user by username and server URL; with null, it returns -1.
        assertEquals(all[1].id, users.getLoggedInUserAutoID(MultiUserDBModel(username = "bob", serverUrl = "http://127.0.0.1/")))
        assertEquals(-1, users.getLoggedInUserAutoID(null))
        users.deleteUserAPI(all[0].id)
        // Only the deleted user's check gives 0.
        assertEquals(listOf(0, 1), all.map { users.checkUserExists(it.id) })

        db.execSQL("INSERT INTO parental_password VALUES (1, 'xtream', '1234')")
        db.execSQL("INSERT INTO parental_skip VALUES (1, 'skip')")
        db.execSQL("INSERT INTO recent_watch VALUES (1, 'xtream', 'live', '101', 'x'), (1, 'xtream', 'movie', '501', 'y')")
        users.deletePasswordDataForUser(1, "xtream")
        users.deleteFromParentalPasswordSkipStatus(1)
        users.deleteALLLiveRecentlyWatched()
        // Only live entries go; the movie 501 is still offered for continue watching.
        assertEquals(listOf("501"), Common.repo!!.allStreamsFromRecentWatchForContinueWatchingAdapter!!.map { it.streamId })
        users.deleteALLRecentwatchMoviesSeries()
        assertEquals(0, count("SELECT (SELECT COUNT(*) FROM parental_password) + (SELECT COUNT(*) FROM parental_skip) + (SELECT COUNT(*) FROM recent_watch)"))

        val picture = users.checkPlaylistPictureExists("alice", 1)
        assertFalse(picture.isExists)
        // checkPlaylistPictureExists does not create the directory, so the test makes it before
        // writing the file.
        picture.filePath!!.parentFile!!.mkdirs()
        picture.filePath!!.writeText("png")
        assertTrue(users.checkPlaylistPictureExists("alice", 1).isExists)
        assertTrue(users.deletePlaylistPicturePath(picture.filePath!!))
        // A second delete of the same path reports false because the file is already gone.
        assertFalse(users.deletePlaylistPicturePath(picture.filePath!!))
    }
}
