/*
 * Wraps a database-facing repository so that coroutine callers can run user, stream, category,
 * EPG, sorting and import-status operations away from the calling thread. Each suspend method
 * switches to Dispatchers.IO with withContext and returns whatever that block produces. Most
 * blocks forward their arguments to the matching method of repo, and where repo can return null
 * the wrapper substitutes false, 0 or an empty list so callers receive non-null values. The class
 * keeps no state beyond its three constructor properties, so any required ordering between calls
 * comes from the underlying repository, not from this wrapper. Only the playlist-picture check is
 * a plain function and runs on the caller's thread.
 */
package com.galvalio.smartpro3.repository

import android.content.Context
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
import com.galvalio.smartpro3.interfaces.AuthRepositoryInterface
import com.galvalio.smartpro3.model.ImportStatusModel
import com.galvalio.smartpro3.model.LiveStreamCategoryIdDBModel
import com.galvalio.smartpro3.model.LiveStreamsDBModel
import com.galvalio.smartpro3.model.MultiUserDBModel
import com.galvalio.smartpro3.model.PlaylistPictureFilePathExistsModel
import com.galvalio.smartpro3.model.RecentMoviesInfoModel
import com.galvalio.smartpro3.model.SeriesDBModel
import com.galvalio.smartpro3.model.SeriesDBModelOneStream
import com.galvalio.smartpro3.model.SortingModelClass
import com.galvalio.smartpro3.model.VodStreamDBModelOneStream
import com.galvalio.smartpro3.utils.Common
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Holds the repository used by the database wrappers and an Android Context used only by the
 * playlist-picture check; all three constructor properties are read-only vals.
 */
class UserRepository(
    private val repo: MyCustomRepositoryClass,
    private val authRepo: AuthRepositoryInterface,
    private val context: Context
) {
    // DB operations
    suspend fun getAllUsers(): ArrayList<MultiUserDBModel> = withContext(Dispatchers.IO) { repo.getAllUsers() ?: arrayListOf() }

    /**
     * Like every suspend wrapper here, this suspends until repo returns on the IO dispatcher. A
     * caller that awaits several of these deletes one after another therefore sees them finish in
     * that order.
     */
    suspend fun deleteUserAPI(userID: Int): Unit = withContext(Dispatchers.IO) { repo.deleteUserAPI(userID) }

    /**
     * The user ID goes to repo unchanged; the wrapper performs no existence check first, since
     * checkUserExists is a separate call.
     */
    suspend fun deleteDataForUser(userID: Int): Unit = withContext(Dispatchers.IO) { repo.deleteDataForUser(userID) }

    /**
     * The login type is forwarded together with the ID, and neither value is validated here.
     */
    suspend fun deletePasswordDataForUser(userID: Int, currentUserLoginType: String): Unit = withContext(Dispatchers.IO) { repo.deletePasswordDataForUser(userID, currentUserLoginType) }

    suspend fun deleteFromRecentMoviesSeriesInfoTable(userID: Int): Unit = withContext(Dispatchers.IO) { repo.deleteFromRecentMoviesSeriesInfoTable(userID) }

    suspend fun deleteFromRecentMoviesSeriesInfoTableOneStream(userID: Int): Unit = withContext(Dispatchers.IO) { repo.deleteFromRecentMoviesSeriesInfoTableOneStream(userID) }

    suspend fun deleteFromParentalPasswordSkipStatus(userID: Int): Unit = withContext(Dispatchers.IO) { repo.deleteFromParentalPasswordSkipStatus(userID) }

    suspend fun deleteAllEPGSources(userID: Int, currentUserLoginType: String): Unit = withContext(Dispatchers.IO) { repo.deleteAllEPGSources(userID, currentUserLoginType) }

    /**
     * updatedFrom and shouldClearAllData pass through untouched. The other makeEmpty stream
     * methods share this signature, while the category variants omit the flag.
     */
    suspend fun makeEmptyLiveStreams(userID: Int, currentUserLoginType: String, updatedFrom: String, shouldClearAllData: Boolean): Unit = withContext(Dispatchers.IO) { repo.makeEmptyLiveStreams(userID, currentUserLoginType, updatedFrom, shouldClearAllData) }

    suspend fun makeEmptyLiveCategory(userID: Int, currentUserLoginType: String, updatedFrom: String): Unit = withContext(Dispatchers.IO) { repo.makeEmptyLiveCategory(userID, currentUserLoginType, updatedFrom) }

    suspend fun makeEmptyVODStreams(userID: Int, currentUserLoginType: String, updatedFrom: String, shouldClearAllData: Boolean): Unit = withContext(Dispatchers.IO) { repo.makeEmptyVODStreams(userID, currentUserLoginType, updatedFrom, shouldClearAllData) }

    suspend fun makeEmptyMovieCategory(userID: Int, currentUserLoginType: String, updatedFrom: String): Unit = withContext(Dispatchers.IO) { repo.makeEmptyMovieCategory(userID, currentUserLoginType, updatedFrom) }

    suspend fun makeEmptySeriesStreams(userID: Int, currentUserLoginType: String, updatedFrom: String, shouldClearAllData: Boolean): Unit = withContext(Dispatchers.IO) { repo.makeEmptySeriesStreams(userID, currentUserLoginType, updatedFrom, shouldClearAllData) }

    suspend fun makeEmptySeriesCategories(userID: Int, currentUserLoginType: String, updatedFrom: String): Unit = withContext(Dispatchers.IO) { repo.makeEmptySeriesCategories(userID, currentUserLoginType, updatedFrom) }

    suspend fun makeEmptyEPGWithUserID(userID: Int, currentUserLoginType: String): Unit = withContext(Dispatchers.IO) { repo.makeEmptyEPGWithUserID(userID, currentUserLoginType) }

    suspend fun deleteImportStatusForUser(userID: Int, currentUserLoginType: String): Unit = withContext(Dispatchers.IO) { repo.deleteImportStatusForUser(userID, currentUserLoginType) }

    /**
     * A null reply from repo becomes false, so a caller cannot tell a null reply apart from an
     * explicit false. For example, null gives false and true stays true.
     */
    suspend fun addAllAvailableChannel(liveStreamsCallbacks: List<LiveStreamsCallback>, updatedFrom: String): Boolean = withContext(Dispatchers.IO) { repo.addAllAvailableChannel(liveStreamsCallbacks, updatedFrom) ?: false }

    suspend fun addAllAvailableMovies(vodStreamsCallbacks: List<VodStreamsCallback>, updatedFrom: String): Boolean = withContext(Dispatchers.IO) { repo.addAllAvailableMovies(vodStreamsCallbacks, updatedFrom) ?: false }

    /**
     * The list is cast to ArrayList before it reaches repo, so callers must pass an ArrayList. Any
     * other List implementation makes the cast throw inside the IO block.
     */
    suspend fun addAllSeriesStreams(seriesStreamsCallbacks: List<GetSeriesStreamCallback>, updatedFrom: String): Boolean = withContext(Dispatchers.IO) { repo.addAllSeriesStreams(seriesStreamsCallbacks as ArrayList<GetSeriesStreamCallback>, updatedFrom) ?: false }

    suspend fun addSortingCategories(sortingModelArray: ArrayList<SortingModelClass>): Unit = withContext(Dispatchers.IO) { repo.addSortingCategories(sortingModelArray) }

    suspend fun deleteUnavailableCategoriesFromSortingTable(categoryIDsToDeleteFromDB: String): Unit = withContext(Dispatchers.IO) { repo.deleteUnavailableCategoriesFromSortingTable(categoryIDsToDeleteFromDB) }

    suspend fun deleteALLRecentwatchMoviesSeries(): Unit = withContext(Dispatchers.IO) { repo.deleteALLRecentwatchMoviesSeries() }

    suspend fun deleteALLLiveRecentlyWatched(): Unit = withContext(Dispatchers.IO) { repo.deleteALLLiveRecentlyWatched() }

    // Removes the playlist picture file if it is present
    suspend fun deletePlaylistPicturePath(filePath: File): Boolean = withContext(Dispatchers.IO) { if (filePath.exists()) filePath.delete() else false }

    /**
     * The nullable user is handed to repo as is; the wrapper does no null handling of its own and
     * returns repo's Int unchanged.
     */
    suspend fun getLoggedInUserAutoID(lastLoggedInUser: MultiUserDBModel?): Int = withContext(Dispatchers.IO) { repo.getLoggedInUserAutoID(lastLoggedInUser) }

    suspend fun addAllAvailableChannelOneStreamAPI(liveStreamsList: ArrayList<LiveStreamsCallbackOneStreamAPI.Content>?, updatedFrom: String): Boolean = withContext(Dispatchers.IO) { repo.addAllAvailableChannelOneStreamAPI(liveStreamsList) ?: false }

    suspend fun addAllAvailableMoviesOneStreamAPI(vodStreamsList: ArrayList<VodStreamsCallbackOneStream.Content>?, updatedFrom: String): Boolean = withContext(Dispatchers.IO) { repo.addAllAvailableMoviesOneStreamAPI(vodStreamsList) ?: false }

    suspend fun addAllSeriesStreamsOneStreamAPI(seriesStreamsList: ArrayList<GetSeriesStreamCallbackOneStream.Content>?, updatedFrom: String): Boolean = withContext(Dispatchers.IO) { repo.addAllSeriesStreamsOneStreamAPI(seriesStreamsList) ?: false }

    /**
     * Returns repo's Int directly with no mapping, so its meaning is whatever repo.checkUserExists
     * defines.
     */
    suspend fun checkUserExists(userID: Int): Int = withContext(Dispatchers.IO) { repo.checkUserExists(userID) }

    suspend fun updateImportStatus(type: String, status: String): Unit = withContext(Dispatchers.IO) { repo.updateImportStatus(type, status) }

    /**
     * Forwards to repo.importDataStatusArrayList, whose name differs from this method's, with the
     * list and type in the same order.
     */
    suspend fun addImportDataStatusList(importStatusList: ArrayList<ImportStatusModel>, type: String): Unit = withContext(Dispatchers.IO) { repo.importDataStatusArrayList(importStatusList, type) }

    /**
     * A null count is reported as 0, so a missing result and an empty table look the same to
     * callers.
     */
    suspend fun getImportTableCount(type: String): Int = withContext(Dispatchers.IO) { repo.getImportTableCount(type) ?: 0 }

    /**
     * A null list from repo becomes a new empty ArrayList, so callers can iterate the result
     * without a null check.
     */
    suspend fun getLastAddedMovies(calledFrom: String, userID: Int): ArrayList<LiveStreamsDBModel> = withContext(Dispatchers.IO) { repo.getLastAddedMovies(calledFrom, userID) ?: arrayListOf() }

    suspend fun getLastAddedSeries(calledFrom: String, userID: Int): ArrayList<SeriesDBModel> = withContext(Dispatchers.IO) { repo.getLastAddedSeries(calledFrom, userID) ?: arrayListOf() }

    suspend fun getAllliveCategoriesForParental(): ArrayList<LiveStreamCategoryIdDBModel> = withContext(Dispatchers.IO) { repo.getAllliveCategoriesForParental() ?: arrayListOf() }

    /**
     * Unlike the live-category variant above, this wrapper applies no empty-list fallback and
     * returns repo's list directly.
     */
    suspend fun getAllMovieCategoriesHavingParentIdZeroForParental(): ArrayList<LiveStreamCategoryIdDBModel> = withContext(Dispatchers.IO) { repo.getAllMovieCategoriesHavingParentIdZeroForParental() }

    suspend fun getAllSeriesCategoriesForParental(): ArrayList<LiveStreamCategoryIdDBModel> = withContext(Dispatchers.IO) { repo.getAllSeriesCategoriesForParental() }

    suspend fun addLiveCategories(liveStreamCategoriesCallback: List<LiveStreamCategoriesCallback>, updatedFrom: String): Unit = withContext(Dispatchers.IO) { repo.addLiveCategories(liveStreamCategoriesCallback, updatedFrom) }

    /**
     * The Boolean from repo is returned without a ?: fallback, unlike addMovieCategoriesOneStream
     * and addSeriesCategoriesOneStream further down.
     */
    suspend fun addLiveCategoriesOneStream(categoryList: ArrayList<LiveStreamCategoriesCallbackOneStream.Content>?, updatedFrom: String): Boolean = withContext(Dispatchers.IO) { repo.addLiveCategoriesOneStream(categoryList) }

    /**
     * repo receives both the callback list and updatedFrom, and its Boolean is returned directly.
     */
    suspend fun addMovieCategories(vodCategoriesCallback: List<VodCategoriesCallback>, updatedFrom: String): Boolean = withContext(Dispatchers.IO) { repo.addMovieCategories(vodCategoriesCallback, updatedFrom) }

    suspend fun addMovieCategoriesOneStream(categoryList: ArrayList<LiveStreamCategoriesCallbackOneStream.Content>?): Boolean = withContext(Dispatchers.IO) { repo.addMovieCategoriesOneStream(categoryList) ?: false }

    /**
     * The !! means a null list is not accepted. Such a call throws NullPointerException inside the
     * IO block before repo is reached; a null result from repo still maps to false.
     */
    suspend fun addSeriesCategories(seriesStreamCategoriesCallback: ArrayList<GetSeriesStreamCategoriesCallback>?, updatedFrom: String): Boolean = withContext(Dispatchers.IO) { repo.addSeriesCategories(seriesStreamCategoriesCallback!!, updatedFrom) ?: false }

    suspend fun addSeriesCategoriesOneStream(categoryList: ArrayList<LiveStreamCategoriesCallbackOneStream.Content>?): Boolean = withContext(Dispatchers.IO) { repo.addSeriesCategoriesOneStream(categoryList) ?: false }

    /**
     * This and the two main-table category getters after it return repo's lists with no null
     * fallback.
     */
    suspend fun getAllMovieCategoriesFromMainTable(): ArrayList<LiveStreamCategoryIdDBModel> = withContext(Dispatchers.IO) { repo.getAllMovieCategoriesFromMainTable() }

    suspend fun getAllLiveCategoriesFromMainTable(): ArrayList<LiveStreamCategoryIdDBModel> = withContext(Dispatchers.IO) { repo.getAllLiveCategoriesFromMainTable() }

    suspend fun getAllSeriesCategoriesFromMainTable(): ArrayList<LiveStreamCategoryIdDBModel> = withContext(Dispatchers.IO) { repo.getAllSeriesCategoriesFromMainTable() }

    suspend fun getLastAddedMoviesOneStreamAPI(calledFrom: String, userID: Int): ArrayList<VodStreamDBModelOneStream> = withContext(Dispatchers.IO) { repo.getLastAddedMoviesOneStreamAPI(calledFrom, userID) ?: arrayListOf() }

    /**
     * Delegates to repo.getLastAddedSeriesOneStream, which lacks the API suffix of this wrapper's
     * name. A null reply becomes an empty list.
     */
    suspend fun getLastAddedSeriesOneStreamAPI(calledFrom: String, userID: Int): ArrayList<SeriesDBModelOneStream> = withContext(Dispatchers.IO) { repo.getLastAddedSeriesOneStream(calledFrom, userID) ?: arrayListOf() }

    /**
     * A null count from repo is reported as 0.
     */
    suspend fun sortingTableCount(): Int = withContext(Dispatchers.IO) { repo.sortingTableCount() ?: 0 }

    /**
     * This overload passes only the clear flag. The next overload adds a stream-type filter, and
     * Kotlin picks between them by argument count.
     */
    suspend fun makeEmptySortingTable(shouldClear: Boolean): Unit = withContext(Dispatchers.IO) { repo.makeEmptySortingTable(shouldClear) }

    suspend fun makeEmptySortingTable(shouldClearFullTable: Boolean, streamTypeFilter: String): Unit = withContext(Dispatchers.IO) { repo.makeEmptySortingTable(shouldClearFullTable, streamTypeFilter) }

    /**
     * The model, updatedFrom and userID are forwarded in that order. The OneStream variant below
     * passes only the model.
     */
    suspend fun addToRecentMoviesSeriesInfoTable(recentMoviesInfoModel: RecentMoviesInfoModel, updatedFrom: String, userID: Int): Unit = withContext(Dispatchers.IO) { repo.addToRecentMoviesSeriesInfoTable(recentMoviesInfoModel, updatedFrom, userID) }

    suspend fun addToRecentMoviesSeriesInfoTableOneStream(recentMoviesInfoModel: RecentMoviesInfoModel): Unit = withContext(Dispatchers.IO) { repo.addToRecentMoviesSeriesInfoTableOneStream(recentMoviesInfoModel) }

    suspend fun clearRecentMoviesInfoTable(updatedFrom: String): Unit = withContext(Dispatchers.IO) { repo.clearRecentMoviesInfoTable(updatedFrom) }

    /**
     * Returns repo's Int for the given user unchanged.
     */
    suspend fun getPanelEPGSource(userID: Int): Int = withContext(Dispatchers.IO) { repo.getPanelEPGSource(userID) }

    /**
     * playlistName may be null and is passed through as is, along with the source type, URL and
     * default-source string.
     */
    suspend fun addEPGSource(playlistName: String?, epgSourceTypePanel: String, source_url: String, defaultSource: String): Unit = withContext(Dispatchers.IO) { repo.addEPGSource(playlistName, epgSourceTypePanel, source_url, defaultSource) }

    /**
     * This is not a suspend function, so it runs on whatever thread calls it. It delegates to
     * Common.checkPlaylistPictureFileExists with the Context stored at construction, plus the
     * username and user ID.
     */
    fun checkPlaylistPictureExists(username: String, userID: Int): PlaylistPictureFilePathExistsModel = Common.checkPlaylistPictureFileExists(context, username, userID)
}
