/*
 * Holds the constants and shared mutable state the app reads everywhere. The login preference keys
 * locate the user id and login type that the repository stamps on its rows. The content type and
 * action strings fill the form fields of the player_api.php calls. The lists are in-memory and
 * process-wide, so they are lost when the process ends.
 */
package com.galvalio.smartpro3.utils

import com.galvalio.smartpro3.model.LiveStreamsDBModel

object AppConst {
    /**
     * The repository reads LOGIN_PREF_USER_ID and LOGIN_PREF_LOGIN_TYPE from this file on every
     * query and insert.
     */
    const val LOGIN_SHARED_PREFERENCE = "loginPrefs"
    const val LOGIN_PREF_USER_ID = "userID"
    const val LOGIN_PREF_LOGIN_TYPE = "loginType"
    const val LOGIN_PREF_CURRENT_APP_TYPE = "currentAppType"
    const val LOGIN_PREF_APP_STORAGE_MODE = "appStorageMode"
    const val LOGIN_PREF_SERVER_URL_MAG = "serverUrlMag"
    const val LOGIN_PREF_ALLOWED_FORMAT = "allowedFormat"
    const val LOGIN_PREF_ACTIVE_SUBTITLES = "activeSubtitles"
    const val LOGIN_PREF_AUTOPLAY_VIDEOS = "autoplayVideos"
    const val LOGIN_PREF_AUTO_CLEAR_CACHE = "autoClearCache"
    const val LOGIN_PREF_AUTO_UPDATE_CONTENT = "autoUpdateContent"
    const val LOGIN_PREF_COLLAPSIBLE_SIDEBAR_MENU = "collapsibleSidebarMenu"
    const val LOGIN_PREF_SELECTED_LANGUAGE = "selectedLanguage"
    const val SETTINGS_SHARED_PREFERENCE = "settingsPrefs"

    const val TYPE_API = "api"
    const val TYPE_M3U = "m3u"
    const val APP_STORAGE_PREF_MODE_LOCAL = "local"
    const val APP_STORAGE_PREF_MODE_FIREBASE = "firebase"

    const val defaultActiveSubtitles = true
    const val defaultAutoPlayVideos = true
    const val defaultAutoClearCache = false
    const val DEFAULT_LANGUAGE = "English"
    const val ENABLE_AUTO_UPDATE_CONTENT_FEATURE = true
    const val SHOW_HIDE_COLLAPSIBLE_SIDEBAR_IN_SETTINGS = true

    /**
     * Matches the form encoding of the player_api.php posts, which take it as a header argument.
     */
    const val CONTENT_TYPE = "application/x-www-form-urlencoded"
    /**
     * Values for the action field; seasonsEpisode and vodInfo take the info actions.
     */
    const val ACTION_GET_LIVE_CATEGORIES = "get_live_categories"
    const val ACTION_GET_LIVE_STREAMS = "get_live_streams"
    const val ACTION_GET_VOD_CATEGORIES = "get_vod_categories"
    const val ACTION_GET_VOD_STREAMS = "get_vod_streams"
    const val ACTION_GET_SERIES_CATEGORIES = "get_series_categories"
    const val ACTION_GET_SERIES_STREAMS = "get_series"
    const val ACTION_GET_SERIES_INFO = "get_series_info"
    const val ACTION_GET_VOD_INFO = "get_vod_info"
    /**
     * Mutable at runtime, unlike the constants above.
     */
    var SBP_PANEL_BASE_URL = ""

    var shouldAnimateFragmentOnResume = false
    /** Stream ids of the live favourites. */
    val liveFavouritesList = ArrayList<String>()
    val liveRecentList = ArrayList<LiveStreamsDBModel>()
    val movieRecentList = ArrayList<LiveStreamsDBModel>()
    val continueWatchingSeriesListFromFirebase = ArrayList<LiveStreamsDBModel>()
}
