/*
 * Keeps the app's local SQLite data: users, and per-user categories, streams, guide entries,
 * sorting positions, import status and recent items. Most writes go through row(), which stamps
 * each row with the user id and login type read from the login preferences at that moment. Reads
 * filter by that user id as well. An import usually empties a kind with a makeEmpty* call and then
 * adds the fresh panel lists with an add* call. Both panel forms share the categories and streams
 * tables and differ only in how the callback fields map to columns. Helper methods turn every
 * argument into a string and share one open database from SQLiteOpenHelper.
 */
package com.galvalio.smartpro3.repository

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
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
import com.galvalio.smartpro3.model.EPGProgrammeModel
import com.galvalio.smartpro3.model.ImportStatusModel
import com.galvalio.smartpro3.model.LiveStreamCategoryIdDBModel
import com.galvalio.smartpro3.model.LiveStreamsDBModel
import com.galvalio.smartpro3.model.MultiUserDBModel
import com.galvalio.smartpro3.model.RecentMoviesInfoModel
import com.galvalio.smartpro3.model.SeriesDBModel
import com.galvalio.smartpro3.model.SeriesDBModelOneStream
import com.galvalio.smartpro3.model.SortingModelClass
import com.galvalio.smartpro3.model.VodStreamDBModelOneStream
import com.galvalio.smartpro3.utils.AppConst

/**
 * The app's local SQLite store. Content rows belong to a user and login type; the calls that are
 * not given them act on the logged-in user kept in the login preferences. Categories and streams
 * of every kind ("live", "movie", "series"), in either panel form, share one table each.
 */
class MyCustomRepositoryClass(private val context: Context) : SQLiteOpenHelper(context, "smartpro3.db", null, 1) {
    /**
     * The per-user tables that deleteDataForUser clears; users, parental_password and
     * parental_skip are cleared by their own methods.
     */
    private val contentTables = listOf("categories", "streams", "epg", "epg_sources", "sorting", "import_status", "recent_info", "recent_watch")

    /**
     * Runs only when the database file is first created. Only users has a key, so the other tables
     * accept duplicate rows, and re-adding a kind without emptying it first stores every row
     * twice.
     */
    override fun onCreate(db: SQLiteDatabase) {
        listOf(
            "users (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, username TEXT, password TEXT, server_url TEXT, login_type TEXT)",
            "categories (user_id INTEGER, login_type TEXT, type TEXT, category_id TEXT, category_name TEXT, parent_id INTEGER)",
            "streams (user_id INTEGER, login_type TEXT, type TEXT, stream_id TEXT, name TEXT, category_id TEXT, epg_channel_id TEXT, icon TEXT, added TEXT)",
            "epg (user_id INTEGER, login_type TEXT, channel_id TEXT, title TEXT, start INTEGER, stop INTEGER)",
            "epg_sources (user_id INTEGER, login_type TEXT, name TEXT, source_type TEXT, url TEXT, is_default TEXT)",
            "sorting (user_id INTEGER, login_type TEXT, stream_type TEXT, category_id TEXT, position INTEGER)",
            "import_status (user_id INTEGER, login_type TEXT, type TEXT, status TEXT)",
            "recent_info (user_id INTEGER, login_type TEXT, form TEXT, stream_id TEXT, stream_type TEXT, name TEXT)",
            "recent_watch (user_id INTEGER, login_type TEXT, type TEXT, stream_id TEXT, name TEXT)",
            "parental_password (user_id INTEGER, login_type TEXT, password TEXT)",
            "parental_skip (user_id INTEGER, status TEXT)"
        ).forEach { db.execSQL("CREATE TABLE $it") }
    }

    /**
     * Nothing runs on a version change, so the schema stays exactly as onCreate made it.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * Read again on every access, so a change of logged-in user in the preferences applies to the
     * very next query.
     */
    private val loginPrefs get() = context.getSharedPreferences(AppConst.LOGIN_SHARED_PREFERENCE, Context.MODE_PRIVATE)
    /**
     * -1 when no user is stored; AUTOINCREMENT ids start at 1, so queries for -1 match no rows.
     */
    private val userID get() = loginPrefs.getInt(AppConst.LOGIN_PREF_USER_ID, -1)
    private val loginType get() = loginPrefs.getString(AppConst.LOGIN_PREF_LOGIN_TYPE, "") ?: ""

    /**
     * whereArgs must be strings, so each argument is turned into one with toString.
     */
    private fun delete(table: String, where: String, vararg args: Any?) {
        writableDatabase.delete(table, where, args.map { it.toString() }.toTypedArray())
    }

    /**
     * use closes the cursor even if row throws. row reads columns by index in the order of the
     * SELECT. A null argument is bound as the text "null", because every argument passes through
     * toString.
     */
    private fun <T> query(sql: String, vararg args: Any?, row: (Cursor) -> T): ArrayList<T> =
        readableDatabase.rawQuery(sql, args.map { it.toString() }.toTypedArray()).use { cursor ->
            ArrayList<T>().apply { while (cursor.moveToNext()) add(row(cursor)) }
        }

    /**
     * COUNT(*) always returns exactly one row, so first() always finds a value.
     */
    private fun count(sql: String, vararg args: Any?): Int = query(sql, *args) { it.getInt(0) }.first()

    /** A row of the logged-in user. */
    private fun row(vararg columns: Pair<String, Any?>) = ContentValues().apply {
        // Stamped first, so a caller that needs a different user or login type puts its value
        // after row(), as addRecentInfo and importDataStatusArrayList do.
        put("user_id", userID)
        put("login_type", loginType)
        // Values are stored as their string form; SQLite's INTEGER column affinity turns numeric
        // text such as "3" back into an integer.
        columns.forEach { (column, value) -> put(column, value?.toString()) }
    }

    /**
     * All rows go into one transaction: they commit together when the loop finishes, and any
     * exception that escapes rolls them back. In either case the method returns true once the
     * transaction has ended.
     */
    private fun insertAll(table: String, rows: List<ContentValues>): Boolean {
        val db = writableDatabase
        db.beginTransaction()
        try {
            rows.forEach { db.insert(table, null, it) }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        return true
    }

    // Users
    fun getAllUsers(): ArrayList<MultiUserDBModel>? = query("SELECT id, name, username, password, server_url, login_type FROM users") {
        // The indexes match the column order of the SELECT above.
        MultiUserDBModel(it.getInt(0), it.getString(1), it.getString(2), it.getString(3), it.getString(4), it.getString(5))
    }

    /**
     * Removes only the users row; deleteDataForUser and the parental deletes remove the user's
     * other rows.
     */
    fun deleteUserAPI(userID: Int) = delete("users", "id = ?", userID)

    /**
     * Matches the user id only, so rows of every login type are removed.
     */
    fun deleteDataForUser(userID: Int) = contentTables.forEach { delete(it, "user_id = ?", userID) }

    fun deletePasswordDataForUser(userID: Int, currentUserLoginType: String) =
        delete("parental_password", "user_id = ? AND login_type = ?", userID, currentUserLoginType)

    fun deleteFromParentalPasswordSkipStatus(userID: Int) = delete("parental_skip", "user_id = ?", userID)

    /** The id of the stored user with the same username and server, or -1. */
    fun getLoggedInUserAutoID(lastLoggedInUser: MultiUserDBModel?): Int =
        query("SELECT id FROM users WHERE username = ? AND server_url = ?", lastLoggedInUser?.username, lastLoggedInUser?.serverUrl) { it.getInt(0) }
            .firstOrNull() ?: -1

    /**
     * id is the primary key, so the result is 0 or 1.
     */
    fun checkUserExists(userID: Int): Int = count("SELECT COUNT(*) FROM users WHERE id = ?", userID)

    // Categories
    private fun categories(type: String, where: String = "", order: String = "c.rowid"): ArrayList<LiveStreamCategoryIdDBModel> = query(
        "SELECT c.category_id, c.category_name, (SELECT COUNT(*) FROM streams s WHERE s.user_id = c.user_id AND s.type = c.type " +
            "AND s.category_id = c.category_id) FROM categories c LEFT JOIN sorting o ON o.user_id = c.user_id " +
            "AND o.stream_type = c.type AND o.category_id = c.category_id WHERE c.user_id = ? AND c.type = ? $where ORDER BY $order",
        userID, type
    ) { LiveStreamCategoryIdDBModel(it.getString(0), it.getString(1), it.getInt(2)) }

    /**
     * A null list inserts nothing, and a missing parent id is stored as 0.
     */
    private fun addCategories(type: String, rows: List<Triple<String?, String?, Int?>>?): Boolean =
        insertAll("categories", rows.orEmpty().map { (id, name, parentId) -> row("type" to type, "category_id" to id, "category_name" to name, "parent_id" to (parentId ?: 0)) })

    /**
     * Both panel forms map their fields to the same columns, with type telling live, movie and
     * series apart.
     */
    fun addLiveCategories(list: List<LiveStreamCategoriesCallback>, updatedFrom: String) {
        addCategories("live", list.map { Triple(it.categoryId, it.categoryName, it.parentId) })
    }

    fun addMovieCategories(list: List<VodCategoriesCallback>, updatedFrom: String): Boolean =
        addCategories("movie", list.map { Triple(it.categoryId, it.categoryName, it.parentId) })

    fun addSeriesCategories(list: ArrayList<GetSeriesStreamCategoriesCallback>, updatedFrom: String): Boolean? =
        addCategories("series", list.map { Triple(it.categoryId, it.categoryName, it.parentId) })

    /**
     * Categories in this form have no parent field, so each one is stored with parent 0.
     */
    private fun oneStreamCategories(list: ArrayList<LiveStreamCategoriesCallbackOneStream.Content>?) = list?.map { Triple(it.id, it.name, 0) }

    fun addLiveCategoriesOneStream(list: ArrayList<LiveStreamCategoriesCallbackOneStream.Content>?): Boolean = addCategories("live", oneStreamCategories(list))

    fun addMovieCategoriesOneStream(list: ArrayList<LiveStreamCategoriesCallbackOneStream.Content>?): Boolean? = addCategories("movie", oneStreamCategories(list))

    fun addSeriesCategoriesOneStream(list: ArrayList<LiveStreamCategoriesCallbackOneStream.Content>?): Boolean? = addCategories("series", oneStreamCategories(list))

    /** The live categories in the order of the sorting table, unsorted ones after, as stored. */
    val allLiveCategories: ArrayList<LiveStreamCategoryIdDBModel?>
        get() = ArrayList(categories("live", order = "o.position IS NULL, o.position, c.rowid"))

    /**
     * Ordered by rowid, so the rows come back in insertion order and sorting positions are
     * ignored. allLiveCategories sorts by o.position IS NULL first: with A at position 1, B at
     * position 2 and C unsorted, the order is A, B, C.
     */
    fun getAllLiveCategoriesFromMainTable() = categories("live")

    /**
     * Each row's counter is the number of this user's streams with the same type and category id,
     * so a category added before its streams counts 0.
     */
    fun getAllMovieCategoriesFromMainTable() = categories("movie")

    /**
     * Categories are matched by user id and type only; login_type plays no part in these reads.
     */
    fun getAllSeriesCategoriesFromMainTable() = categories("series")

    /**
     * Sorted by name for the parental screens; equal names keep no defined order.
     */
    fun getAllliveCategoriesForParental(): ArrayList<LiveStreamCategoryIdDBModel>? = categories("live", order = "c.category_name")

    /**
     * Top-level movie categories only; every category stored with a missing parent id, and every
     * category of the other form, has 0 and matches.
     */
    fun getAllMovieCategoriesHavingParentIdZeroForParental() = categories("movie", "AND c.parent_id = 0", "c.category_name")

    fun getAllSeriesCategoriesForParental() = categories("series", order = "c.category_name")

    fun makeEmptyLiveCategory(userID: Int, currentUserLoginType: String, updatedFrom: String) = emptyCategories("live", userID, currentUserLoginType)

    fun makeEmptyMovieCategory(userID: Int, currentUserLoginType: String, updatedFrom: String) = emptyCategories("movie", userID, currentUserLoginType)

    fun makeEmptySeriesCategories(userID: Int, currentUserLoginType: String, updatedFrom: String) = emptyCategories("series", userID, currentUserLoginType)

    /**
     * Unlike the category reads, this delete also matches the login type, so only that login's
     * rows go.
     */
    private fun emptyCategories(type: String, userID: Int, loginType: String) =
        delete("categories", "type = ? AND user_id = ? AND login_type = ?", type, userID, loginType)

    // Streams
    private fun stream(type: String, id: Any?, name: String?, categoryId: String?, epgChannelId: String?, icon: String?, added: String?) =
        row("type" to type, "stream_id" to id, "name" to name, "category_id" to categoryId, "epg_channel_id" to epgChannelId, "icon" to icon, "added" to added)

    /**
     * Only live rows keep an EPG channel id; the movie and series adders store null there.
     */
    fun addAllAvailableChannel(list: List<LiveStreamsCallback>, updatedFrom: String): Boolean? =
        insertAll("streams", list.map { stream("live", it.streamId, it.name, it.categoryId, it.epgChannelId, it.streamIcon, it.added) })

    fun addAllAvailableMovies(list: List<VodStreamsCallback>, updatedFrom: String): Boolean? =
        insertAll("streams", list.map { stream("movie", it.streamId, it.name, it.categoryId, null, it.streamIcon, it.added) })

    /**
     * seriesId goes to stream_id, cover to icon and lastModified to added, so the streams readers
     * read them back under those columns.
     */
    fun addAllSeriesStreams(list: ArrayList<GetSeriesStreamCallback>, updatedFrom: String): Boolean? =
        insertAll("streams", list.map { stream("series", it.seriesId, it.name, it.categoryId, null, it.cover, it.lastModified) })

    /**
     * A null list inserts nothing and still returns true.
     */
    fun addAllAvailableChannelOneStreamAPI(list: ArrayList<LiveStreamsCallbackOneStreamAPI.Content>?): Boolean? =
        insertAll("streams", list.orEmpty().map { stream("live", it.id, it.name, it.categoryId, it.epgChannelId, it.streamIcon, it.added) })

    fun addAllAvailableMoviesOneStreamAPI(list: ArrayList<VodStreamsCallbackOneStream.Content>?): Boolean? =
        insertAll("streams", list.orEmpty().map { stream("movie", it.id, it.name, it.categoryId, null, it.streamIcon, it.added) })

    fun addAllSeriesStreamsOneStreamAPI(list: ArrayList<GetSeriesStreamCallbackOneStream.Content>?): Boolean? =
        insertAll("streams", list.orEmpty().map { stream("series", it.id, it.name, it.categoryId, null, it.cover, it.lastModified) })

    /**
     * where is appended after "AND", and the caller's arguments follow the user id, so where may
     * end with ORDER BY or LIMIT, as lastAdded does.
     */
    private fun streams(userID: Int, where: String, vararg args: Any?) =
        query("SELECT stream_id, name, category_id, epg_channel_id, icon, added FROM streams WHERE user_id = ? AND $where", userID, *args) {
            // The same model serves every kind; the last-added readers re-map it for movies and
            // series.
            LiveStreamsDBModel(it.getString(0), it.getString(1), it.getString(2), it.getString(3), it.getString(4), it.getString(5))
        }

    /**
     * Counts every login type of the logged-in user.
     */
    fun getStreamsCount(type: String): Int = count("SELECT COUNT(*) FROM streams WHERE user_id = ? AND type = ?", userID, type)

    /** The live channels of a category: "0" is all of them, "-1" the favourites. */
    fun getAllLiveStreamsWithCategoryId(categoryId: String?): ArrayList<LiveStreamsDBModel> = when (categoryId) {
        "0" -> streams(userID, "type = 'live'")
        "-1" -> streams(userID, "type = 'live'").filterTo(ArrayList()) { it.streamId in AppConst.liveFavouritesList }
        else -> streams(userID, "type = 'live' AND category_id = ?", categoryId)
    }

    /**
     * added is stored as text, so it is cast before ordering: "1700" sorts above "900", while text
     * order would put "900" first. At most 20 rows come back.
     */
    private fun lastAdded(type: String, userID: Int) = streams(userID, "type = ? ORDER BY CAST(added AS INTEGER) DESC LIMIT 20", type)

    /**
     * Uses the given userID, not the one in the login preferences.
     */
    fun getLastAddedMovies(calledFrom: String, userID: Int): ArrayList<LiveStreamsDBModel>? = lastAdded("movie", userID)

    /**
     * Reverses the mapping of addAllSeriesStreams: icon becomes cover and added becomes
     * lastModified.
     */
    fun getLastAddedSeries(calledFrom: String, userID: Int): ArrayList<SeriesDBModel>? =
        lastAdded("series", userID).mapTo(ArrayList()) { SeriesDBModel(it.streamId, it.name, it.categoryId, it.streamIcon, it.added) }

    fun getLastAddedMoviesOneStreamAPI(calledFrom: String, userID: Int): ArrayList<VodStreamDBModelOneStream>? =
        lastAdded("movie", userID).mapTo(ArrayList()) { VodStreamDBModelOneStream(it.streamId, it.name, it.categoryId, it.streamIcon, it.added) }

    fun getLastAddedSeriesOneStream(calledFrom: String, userID: Int): ArrayList<SeriesDBModelOneStream>? =
        lastAdded("series", userID).mapTo(ArrayList()) { SeriesDBModelOneStream(it.streamId, it.name, it.categoryId, it.streamIcon, it.added) }

    /** shouldClearAllData empties the kind for every user, else only for this user and login type. */
    private fun emptyStreams(type: String, userID: Int, loginType: String, shouldClearAllData: Boolean) =
        if (shouldClearAllData) delete("streams", "type = ?", type)
        else delete("streams", "type = ? AND user_id = ? AND login_type = ?", type, userID, loginType)

    /**
     * With shouldClearAllData true, live streams of every user and login type are deleted, and
     * userID and the login type are ignored.
     */
    fun makeEmptyLiveStreams(userID: Int, currentUserLoginType: String, updatedFrom: String, shouldClearAllData: Boolean) =
        emptyStreams("live", userID, currentUserLoginType, shouldClearAllData)

    fun makeEmptyVODStreams(userID: Int, currentUserLoginType: String, updatedFrom: String, shouldClearAllData: Boolean) =
        emptyStreams("movie", userID, currentUserLoginType, shouldClearAllData)

    fun makeEmptySeriesStreams(userID: Int, currentUserLoginType: String, updatedFrom: String, shouldClearAllData: Boolean) =
        emptyStreams("series", userID, currentUserLoginType, shouldClearAllData)

    // Recently watched
    val allRecentlyWatchedLiveStreams: ArrayList<LiveStreamsDBModel>
        get() = query("SELECT stream_id, name FROM recent_watch WHERE user_id = ? AND type = 'live'", userID) { LiveStreamsDBModel(it.getString(0), it.getString(1)) }

    /**
     * Every non-live type counts as continue-watching. There is no ORDER BY, so SQLite decides the
     * row order.
     */
    val allStreamsFromRecentWatchForContinueWatchingAdapter: ArrayList<LiveStreamsDBModel>?
        get() = query("SELECT stream_id, name FROM recent_watch WHERE user_id = ? AND type != 'live'", userID) { LiveStreamsDBModel(it.getString(0), it.getString(1)) }

    /**
     * Matches the logged-in user's rows of any login type.
     */
    fun deleteALLRecentwatchMoviesSeries() = delete("recent_watch", "user_id = ? AND type != 'live'", userID)

    fun deleteALLLiveRecentlyWatched() = delete("recent_watch", "user_id = ? AND type = 'live'", userID)

    // EPG
    fun getEPG(epgChannelId: String?): ArrayList<EPGProgrammeModel> =
        query("SELECT title, start, stop FROM epg WHERE user_id = ? AND channel_id = ? ORDER BY start", userID, epgChannelId) {
            // start and stop are INTEGER columns read as longs, and rows are ordered by start.
            EPGProgrammeModel(it.getString(0), it.getLong(1), it.getLong(2))
        }

    /**
     * Clears guide entries for that user and login type only.
     */
    fun makeEmptyEPGWithUserID(userID: Int, currentUserLoginType: String) = delete("epg", "user_id = ? AND login_type = ?", userID, currentUserLoginType)

    /**
     * Inserts a single row for the logged-in user through the batch helper.
     */
    fun addEPGSource(playlistName: String?, epgSourceTypePanel: String, source_url: String, defaultSource: String) {
        insertAll("epg_sources", listOf(row("name" to playlistName, "source_type" to epgSourceTypePanel, "url" to source_url, "is_default" to defaultSource)))
    }

    /** How many panel EPG sources the user has. */
    fun getPanelEPGSource(userID: Int): Int = count("SELECT COUNT(*) FROM epg_sources WHERE user_id = ? AND source_type = 'panel'", userID)

    /**
     * Removes every source type, panel or not, for that user and login type.
     */
    fun deleteAllEPGSources(userID: Int, currentUserLoginType: String) = delete("epg_sources", "user_id = ? AND login_type = ?", userID, currentUserLoginType)

    // Sorting
    fun addSortingCategories(list: ArrayList<SortingModelClass>) {
        // Positions are stored as numeric text and converted by INTEGER affinity, so ORDER BY
        // o.position sorts them as numbers.
        insertAll("sorting", list.map { row("stream_type" to it.streamType, "category_id" to it.categoryId, "position" to it.position) })
    }

    /**
     * count always yields a number, so this never returns null.
     */
    fun sortingTableCount(): Int? = count("SELECT COUNT(*) FROM sorting WHERE user_id = ?", userID)

    /** Empties the user's sorting table when asked to; false keeps it. */
    fun makeEmptySortingTable(shouldClear: Boolean) {
        // Clears all stream types of the logged-in user.
        if (shouldClear) delete("sorting", "user_id = ?", userID)
    }

    /** The whole sorting table of the user, or only its rows of one stream type. */
    fun makeEmptySortingTable(shouldClearFullTable: Boolean, streamTypeFilter: String) =
        if (shouldClearFullTable) delete("sorting", "user_id = ?", userID)
        else delete("sorting", "user_id = ? AND stream_type = ?", userID, streamTypeFilter)

    /** categoryIDsToDeleteFromDB: comma-separated category ids. */
    fun deleteUnavailableCategoriesFromSortingTable(categoryIDsToDeleteFromDB: String) {
        // For "12, ,7", trimming and dropping blanks leaves 12 and 7; joinToString then builds "?,
        // ?", giving IN (?, ?).
        val ids = categoryIDsToDeleteFromDB.split(",").map { it.trim() }.filter { it.isNotEmpty() }
        // An input with no ids skips the delete, so an empty string removes nothing.
        if (ids.isNotEmpty()) delete("sorting", "user_id = ? AND category_id IN (${ids.joinToString { "?" }})", userID, *ids.toTypedArray())
    }

    // Import status, stored per login type
    fun importDataStatusArrayList(list: ArrayList<ImportStatusModel>, type: String) {
        // Replaces the previous list, so the stored rows always match the last list passed for
        // that login type.
        delete("import_status", "user_id = ? AND login_type = ?", userID, type)
        // The type argument overrides the login type that row() stamped, so these rows are keyed
        // by it.
        insertAll("import_status", list.map { row("type" to it.type, "status" to it.status).apply { put("login_type", type) } })
    }

    /**
     * Matches on the content type column and not on login type, so that type's row is updated
     * under every login type of the user.
     */
    fun updateImportStatus(type: String, status: String) {
        // An update that matches no row changes nothing; it does not insert one.
        writableDatabase.update("import_status", ContentValues().apply { put("status", status) }, "user_id = ? AND type = ?", arrayOf(userID.toString(), type))
    }

    /**
     * type is compared with the login_type column, the same key importDataStatusArrayList writes.
     */
    fun getImportTableCount(type: String): Int? = count("SELECT COUNT(*) FROM import_status WHERE user_id = ? AND login_type = ?", userID, type)

    /**
     * Removes that user's status rows for one login type.
     */
    fun deleteImportStatusForUser(userID: Int, currentUserLoginType: String) =
        delete("import_status", "user_id = ? AND login_type = ?", userID, currentUserLoginType)

    // Recent movies and series info, in the Xtream or OneStream form
    private fun addRecentInfo(model: RecentMoviesInfoModel, form: String, userID: Int) {
        // The given userID replaces the one that row() stamped from the preferences.
        insertAll("recent_info", listOf(row("form" to form, "stream_id" to model.streamId, "stream_type" to model.streamType, "name" to model.name).apply { put("user_id", userID) }))
    }

    /**
     * Stored under form 'xtream', which deleteFromRecentMoviesSeriesInfoTable clears.
     */
    fun addToRecentMoviesSeriesInfoTable(model: RecentMoviesInfoModel, updatedFrom: String, userID: Int) = addRecentInfo(model, "xtream", userID)

    /**
     * Uses the logged-in user's id and form 'onestream'.
     */
    fun addToRecentMoviesSeriesInfoTableOneStream(model: RecentMoviesInfoModel) = addRecentInfo(model, "onestream", userID)

    /**
     * Leaves the user's 'onestream' rows in place.
     */
    fun deleteFromRecentMoviesSeriesInfoTable(userID: Int) = delete("recent_info", "user_id = ? AND form = 'xtream'", userID)

    /**
     * Leaves the user's 'xtream' rows in place.
     */
    fun deleteFromRecentMoviesSeriesInfoTableOneStream(userID: Int) = delete("recent_info", "user_id = ? AND form = 'onestream'", userID)

    /**
     * Clears both forms for the logged-in user.
     */
    fun clearRecentMoviesInfoTable(updatedFrom: String) = delete("recent_info", "user_id = ?", userID)
}
