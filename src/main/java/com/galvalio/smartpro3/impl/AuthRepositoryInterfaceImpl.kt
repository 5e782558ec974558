/*
 * Fetches login, live, VOD and series data from a remote API and returns each reply wrapped in an
 * APIResult. Every method hands its AuthAPI call to Common.safeApiCall. Methods taking a username
 * and password send AppConst.CONTENT_TYPE and an action constant, while the OneStream variants
 * send a token instead. Four methods also pass a second lambda that reads the raw response's
 * Location header and saves its base URL. Three of them write it to loginSharedPrefs under
 * LOGIN_PREF_SERVER_URL_MAG, and getDNSFromPanel writes it to the shared
 * AppConst.SBP_PANEL_BASE_URL, so later calls that read those values depend on these methods
 * running first.
 */
package com.galvalio.smartpro3.impl

import com.google.gson.JsonElement
import com.google.gson.JsonObject

import android.content.SharedPreferences

import com.galvalio.smartpro3.callback.APIResult
import com.galvalio.smartpro3.callback.GetAppDNSCallback
import com.galvalio.smartpro3.callback.GetSeriesStreamCallback
import com.galvalio.smartpro3.callback.GetSeriesStreamCallbackOneStream
import com.galvalio.smartpro3.callback.GetSeriesStreamCategoriesCallback
import com.galvalio.smartpro3.callback.LiveStreamCategoriesCallback
import com.galvalio.smartpro3.callback.LiveStreamCategoriesCallbackOneStream
import com.galvalio.smartpro3.callback.LiveStreamsCallback
import com.galvalio.smartpro3.callback.LiveStreamsCallbackOneStreamAPI
import com.galvalio.smartpro3.callback.LoginCallback
import com.galvalio.smartpro3.callback.LoginCallbackOneStream
import com.galvalio.smartpro3.callback.LoginCallbackOneStreamAuthToken
import com.galvalio.smartpro3.callback.VODSingleStreamInfoCallback
import com.galvalio.smartpro3.callback.VodCategoriesCallback
import com.galvalio.smartpro3.callback.VodInfoCallback
import com.galvalio.smartpro3.callback.VodStreamsCallback
import com.galvalio.smartpro3.callback.VodStreamsCallbackOneStream
import com.galvalio.smartpro3.interfaces.AuthRepositoryInterface
import com.galvalio.smartpro3.network.AuthAPI
import com.galvalio.smartpro3.utils.AppConst
import com.galvalio.smartpro3.utils.Common

/**
 * Only getDNSFromPanel uses apiServiceSBP; every other method calls apiServiceLogin. The
 * loginSharedPrefs instance receives any base URL found in a Location header.
 */
class AuthRepositoryInterfaceImpl(
    private val apiServiceLogin: AuthAPI,
    private val apiServiceSBP: AuthAPI,
    private val loginSharedPrefs: SharedPreferences
) : AuthRepositoryInterface {

    /**
     * The Location lambda runs against the validateLogin response, so a successful redirect here
     * changes the stored server URL that other code reads from preferences.
     */
    override suspend fun validateLogin(
        username: String,
        password: String
    ): APIResult<LoginCallback?>? {
        // Two lambdas are passed: the request itself and a Boolean check on the Retrofit-style
        // response. What safeApiCall does with that Boolean is decided inside Common.
        return Common.safeApiCall({
            apiServiceLogin.validateLogin(
                AppConst.CONTENT_TYPE,
                username,
                password
            )
        }) { response ->
            // On a redirect, store the server base URL taken from the Location header
            val locationHeader = response.raw().header("Location")
            if (locationHeader == null) {
                return@safeApiCall false
            }
            // Splitting at the path keeps everything before it, so a header of the form base +
            // "/player_api.php?..." yields [base, "?..."] and base is stored.
            val regex = Regex("/player_api.php")
            // dropLastWhile removes trailing empty pieces. An empty header splits to [""], which
            // becomes an empty list and falls through to false. A header without the path yields
            // the whole header as parts[0].
            val parts = regex.split(locationHeader).dropLastWhile { it.isEmpty() }
            if (parts.isNotEmpty()) {
                val mainURL = parts[0]
                // apply() writes to disk asynchronously, but the in-memory preference value is
                // updated at once, so a later read in the same process sees the new URL.
                loginSharedPrefs.edit().putString(AppConst.LOGIN_PREF_SERVER_URL_MAG, mainURL).apply()
                return@safeApiCall true
            }
            return@safeApiCall false
        }
    }

    /**
     * This is the token-based login. It follows the same redirect handling as validateLogin but
     * cuts the header at the user-info path.
     */
    override suspend fun validateLoginOneStream(authToken: String): APIResult<LoginCallbackOneStream?>? {
        return Common.safeApiCall({
            apiServiceLogin.validateLoginOneStream(
                authToken
            )
        }) { response ->
            // On a redirect, store the server base URL taken from the Location header
            val locationHeader = response.raw().header("Location")
            if (locationHeader == null) {
                return@safeApiCall false
            }
            // The header is cut at its first "/play/b2c/v1/user-info", so base + that path + "?x"
            // stores base.
            val regex = Regex("/play/b2c/v1/user-info")
            val parts = regex.split(locationHeader).dropLastWhile { it.isEmpty() }
            if (parts.isNotEmpty()) {
                val mainURL = parts[0]
                loginSharedPrefs.edit().putString(AppConst.LOGIN_PREF_SERVER_URL_MAG, mainURL).apply()
                return@safeApiCall true
            }
            return@safeApiCall false
        }
    }

    /**
     * No response check is passed here, so a redirect from this call leaves the stored server URL
     * unchanged. It returns the token that the OneStream methods below expect.
     */
    override suspend fun validateAndGetAuthTokenOneStream(
        username: String,
        password: String
    ): APIResult<LoginCallbackOneStreamAuthToken?>? {
        return Common.safeApiCall {
            apiServiceLogin.validateAndGetAuthTokenOneStream(
                username,
                password
            )
        }
    }

    /**
     * The action constant selects the endpoint variant; the username and password go with every
     * catalog request rather than being held in a session.
     */
    override suspend fun getLiveCategories(
        username: String,
        password: String
    ): APIResult<List<LiveStreamCategoriesCallback>?>? {
        return Common.safeApiCall {
            apiServiceLogin.liveStreamCategories(
                AppConst.CONTENT_TYPE,
                username,
                password,
                AppConst.ACTION_GET_LIVE_CATEGORIES
            )
        }
    }

    /**
     * The token is the only parameter, unlike the credential-based getLiveCategories.
     */
    override suspend fun getLiveCategoriesOneStream(token: String): APIResult<LiveStreamCategoriesCallbackOneStream?>? {
        return Common.safeApiCall { apiServiceLogin.liveStreamCategoriesOneStreamAPI(token) }
    }

    override suspend fun getLiveStreams(
        username: String,
        password: String
    ): APIResult<List<LiveStreamsCallback>?>? {
        return Common.safeApiCall {
            apiServiceLogin.liveStreams(
                AppConst.CONTENT_TYPE,
                username,
                password,
                AppConst.ACTION_GET_LIVE_STREAMS
            )
        }
    }

    /**
     * The literal "all" is passed as the second query argument for OneStream live streams, as it
     * is for the series and VOD stream lists.
     */
    override suspend fun getLiveStreamsOneStreamAPI(token: String):
            APIResult<LiveStreamsCallbackOneStreamAPI?>? {
        return Common.safeApiCall {
            apiServiceLogin.liveStreamsOneStreamAPI(
                token,
                "all"
            )
        }
    }

    override suspend fun getSeriesCategories(
        username: String,
        password: String
    ): APIResult<List<GetSeriesStreamCategoriesCallback>?>? {
        return Common.safeApiCall {
            apiServiceLogin.seriesCategories(
                AppConst.CONTENT_TYPE,
                username,
                password,
                AppConst.ACTION_GET_SERIES_CATEGORIES
            )
        }
    }

    /**
     * The return type is the live-category callback type, which is shared with
     * getVodCategoriesOneStreamAPI.
     */
    override suspend fun getSeriesCategoriesOneStreamAPI(token: String): APIResult<LiveStreamCategoriesCallbackOneStream?>? {
        return Common.safeApiCall({
            apiServiceLogin.seriesCategoriesOneStreamAPI(
                token
            )
        }) { response ->
            // On a redirect, store the server base URL taken from the Location header
            val locationHeader = response.raw().header("Location")
            if (locationHeader == null) {
                return@safeApiCall false
            }
            val regex = Regex("/play/b2c/v1/categories/series")
            val parts = regex.split(locationHeader).dropLastWhile { it.isEmpty() }
            if (parts.isNotEmpty()) {
                loginSharedPrefs.edit().putString(AppConst.LOGIN_PREF_SERVER_URL_MAG, parts[0]).apply()
            }
            // This returns the same result as the other lambdas, true whenever a non-empty first
            // piece was stored, written as a single expression.
            return@safeApiCall parts.isNotEmpty()
        }
    }

    /**
     * This mirrors getLiveStreams but uses ACTION_GET_SERIES_STREAMS and returns a list of series
     * entries.
     */
    override suspend fun getSeriesStreams(
        username: String,
        password: String
    ): APIResult<List<GetSeriesStreamCallback>?>? {
        return Common.safeApiCall {
            apiServiceLogin.allSeriesStreams(
                AppConst.CONTENT_TYPE,
                username,
                password,
                AppConst.ACTION_GET_SERIES_STREAMS
            )
        }
    }

    /**
     * There is no redirect check, so the stored server URL is unaffected by this call.
     */
    override suspend fun getSeriesStreamsOneStreamAPI(token: String):
            APIResult<GetSeriesStreamCallbackOneStream?>? {
        return Common.safeApiCall {
            apiServiceLogin.allSeriesStreamsOneStreamAPI(
                token,
                "all"
            )
        }
    }

    /**
     * VOD categories use the same credential-plus-action request shape as the live and series
     * category calls.
     */
    override suspend fun getVodCategories(
        username: String,
        password: String
    ): APIResult<List<VodCategoriesCallback>?>? {
        return Common.safeApiCall {
            apiServiceLogin.vodCategories(
                AppConst.CONTENT_TYPE,
                username,
                password,
                AppConst.ACTION_GET_VOD_CATEGORIES
            )
        }
    }

    /**
     * The result reuses LiveStreamCategoriesCallbackOneStream, so callers parse VOD categories
     * with the live-category model.
     */
    override suspend fun getVodCategoriesOneStreamAPI(token: String): APIResult<LiveStreamCategoriesCallbackOneStream?>? {
        return Common.safeApiCall { apiServiceLogin.vodCategoriesOneStreamAPI(token) }
    }

    /**
     * Movie listings are requested with ACTION_GET_VOD_STREAMS.
     */
    override suspend fun getVodStreams(
        username: String,
        password: String
    ): APIResult<List<VodStreamsCallback>?>? {
        return Common.safeApiCall {
            apiServiceLogin.allVODStreams(
                AppConst.CONTENT_TYPE,
                username,
                password,
                AppConst.ACTION_GET_VOD_STREAMS
            )
        }
    }

    /**
     * "all" is passed alongside the token, matching the other OneStream list calls.
     */
    override suspend fun getVodStreamsOneStreamAPI(token: String):
            APIResult<VodStreamsCallbackOneStream?>? {
        return Common.safeApiCall {
            apiServiceLogin.allVODStreamsOneStreamAPI(
                token, "all"
            )
        }
    }

    /**
     * The series info comes back as an untyped JsonElement, so season and episode parsing is left
     * to the caller. The seriesID follows the action argument.
     */
    override suspend fun seasonsEpisode(
        username: String,
        password: String,
        seriesID: String
    ): APIResult<JsonElement?>? {
        return Common.safeApiCall {
            apiServiceLogin.seasonsEpisode(
                AppConst.CONTENT_TYPE,
                username,
                password,
                AppConst.ACTION_GET_SERIES_INFO, seriesID
            )
        }
    }

    /**
     * The argument order is seriesID then token, the reverse of vodInfoOneStream's parameter
     * roles, and it is passed through in that order.
     */
    override suspend fun seasonEpisodeOneStream(
        seriesID: String,
        oneStreamToken: String
    ): APIResult<JsonElement?>? {
        return Common.safeApiCall { apiServiceLogin.seasonsEpisodeOneStream(seriesID, oneStreamToken) }
    }

    /**
     * streamID is an Int here, while the OneStream counterpart takes its id as a String.
     */
    override suspend fun vodInfo(
        username: String,
        password: String,
        streamID: Int
    ): APIResult<VodInfoCallback?>? {
        return Common.safeApiCall {
            apiServiceLogin.vodInfo(
                AppConst.CONTENT_TYPE,
                username,
                password,
                AppConst.ACTION_GET_VOD_INFO,
                streamID
            )
        }
    }

    /**
     * The movie id string and token are forwarded unchanged to vodInfoOneStreamAPI.
     */
    override suspend fun vodInfoOneStream(
        currentMovieInfoStreamIDOneStream: String,
        oneStreamToken: String
    ): APIResult<VODSingleStreamInfoCallback?>? {
        return Common.safeApiCall {
            apiServiceLogin.vodInfoOneStreamAPI(
                currentMovieInfoStreamIDOneStream,
                oneStreamToken
            )
        }
    }

    /**
     * This is the only call on apiServiceSBP, which posts the given JsonObject unchanged.
     */
    override suspend fun getDNSFromPanel(jsonObj: JsonObject): APIResult<GetAppDNSCallback?>? {
        return Common.safeApiCall({
            apiServiceSBP.getAppDNS(
                jsonObj
            )
        }) { response ->
            // On a redirect, use the Location header's base as the panel URL
            val locationHeader = response.raw().header("Location")
            if (locationHeader == null) {
                return@safeApiCall false
            }
            // The split happens at the first "api" anywhere in the header, including the host
            // part, so only the text before that first occurrence becomes the panel URL.
            val regex = Regex("api")
            val parts = regex.split(locationHeader).dropLastWhile { it.isEmpty() }
            if (parts.isNotEmpty()) {
                val mainURL = parts[0]
                // Unlike the login methods, this stores nothing in preferences and sets a mutable
                // global instead, so the value lasts only for the process lifetime.
                AppConst.SBP_PANEL_BASE_URL = mainURL
                return@safeApiCall true
            }
            return@safeApiCall false
        }
    }
}
