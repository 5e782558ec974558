/*
 * Reads the login preferences and device state for the rest of the app, keeps the one shared local
 * store, and turns Retrofit calls into APIResult values. The preference getters open the same
 * login SharedPreferences file and fall back to a fixed default when the context is null or the
 * key is unset. The store lives in repo, which one caller sets and the others read through
 * getRepo(). safeApiCall runs a request and turns its outcome into Success, Error or null, where
 * null means a redirect was handled. checkPlaylistPictureFileExists only builds a path under the
 * app's files directory and checks whether a file is there.
 */
package com.galvalio.smartpro3.utils

import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import android.view.View
import com.galvalio.smartpro3.callback.APIResult
import com.galvalio.smartpro3.model.PlaylistPictureFilePathExistsModel
import com.galvalio.smartpro3.repository.MyCustomRepositoryClass
import retrofit2.Response
import java.io.File

object Common {
    /** The app's local store, opened by BaseActivity; getRepo() reads the same value. */
    @get:JvmName("repoValue")
    var repo: MyCustomRepositoryClass? = null

    /**
     * Returns the same field that repo holds, so assigning repo, as the tests do, changes what
     * every caller of getRepo() sees.
     */
    fun getRepo(): MyCustomRepositoryClass? = repo

    /**
     * Returns null when context is null, so each getter below must supply its own fallback through
     * ?: as well as through the getString default.
     */
    private fun loginPrefs(context: Context?): SharedPreferences? =
        context?.getSharedPreferences(AppConst.LOGIN_SHARED_PREFERENCE, Context.MODE_PRIVATE)

    fun getCurrentAPPType(context: Context?): String =
        loginPrefs(context)?.getString(AppConst.LOGIN_PREF_CURRENT_APP_TYPE, AppConst.TYPE_API) ?: AppConst.TYPE_API

    fun getAppStoragePreferenceMode(context: Context?): String =
        loginPrefs(context)?.getString(AppConst.LOGIN_PREF_APP_STORAGE_MODE, AppConst.APP_STORAGE_PREF_MODE_LOCAL) ?: AppConst.APP_STORAGE_PREF_MODE_LOCAL

    fun isSelectedLocaleRTL(context: Context): Boolean =
        context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    fun checkAutoUpdateContentStatus(context: Context): Boolean =
        loginPrefs(context)?.getBoolean(AppConst.LOGIN_PREF_AUTO_UPDATE_CONTENT, false) ?: false

    /**
     * getPackageInfo throws when the Play services package is not installed. The catch turns that,
     * and any other failure, into false.
     */
    fun checkGooglePlayServicesAvailability(context: Context): Boolean = try {
        context.packageManager.getPackageInfo("com.google.android.gms", 0)
        true
    } catch (e: Exception) {
        false
    }

    fun getDrawOverOtherAppsPermissionStatus(context: Context): Boolean = Settings.canDrawOverlays(context)

    /**
     * Returns the empty string when nothing is stored or there is no context.
     */
    fun getCollapsibleSidebarMenuVisibilityStatus(context: Context): String =
        loginPrefs(context)?.getString(AppConst.LOGIN_PREF_COLLAPSIBLE_SIDEBAR_MENU, "") ?: ""

    /**
     * Integer division after a float divide truncates the result: 300 px at density 2.0 gives 150,
     * and 100 px at density 1.5 gives 66, not 67.
     */
    fun convertPixeltoDp(px: Int, context: Context): Int = (px / context.resources.displayMetrics.density).toInt()

    /**
     * Builds the path files/playlist_pictures/<username>_<userID>.png, so "alice" with user 1
     * gives alice_1.png. It creates neither the directory nor the file, and the File it returns
     * lets the caller write or delete the picture later.
     */
    fun checkPlaylistPictureFileExists(context: Context, username: String, userID: Int): PlaylistPictureFilePathExistsModel {
        val file = File(context.filesDir, "playlist_pictures/${username}_$userID.png")
        return PlaylistPictureFilePathExistsModel(file.exists(), file)
    }

    /**
     * Success carries the body. A 3xx that onRedirect handled gives null, so the caller asks again
     * at the stored base URL; any other failure, thrown or answered, gives Error.
     */
    suspend fun <T> safeApiCall(call: suspend () -> Response<T>): APIResult<T?>? = safeApiCall(call) { false }

    /**
     * The order of the branches matters. A 2xx wins first. A 3xx gives null only when onRedirect
     * returns true. A 302 for which onRedirect returns false falls through to Error(302, message),
     * which is what the one-argument overload gives for every redirect.
     */
    suspend fun <T> safeApiCall(call: suspend () -> Response<T>, onRedirect: (Response<T>) -> Boolean): APIResult<T?>? = try {
        val response = call()
        when {
            response.isSuccessful -> APIResult.Success(response.body())
            response.code() in 300..399 && onRedirect(response) -> null
            else -> APIResult.Error(response.code(), response.message())
        }
    } catch (e: Exception) {
        // A request that throws, for example because the server is unreachable, has no HTTP code,
        // so the Error carries null and the exception message.
        APIResult.Error(null, e.message)
    }
}
