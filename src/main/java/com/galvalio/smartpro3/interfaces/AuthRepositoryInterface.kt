package com.galvalio.smartpro3.interfaces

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
import com.google.gson.JsonElement
import com.google.gson.JsonObject

interface AuthRepositoryInterface {
    suspend fun validateLogin(username: String, password: String): APIResult<LoginCallback?>?

    suspend fun validateLoginOneStream(authToken: String): APIResult<LoginCallbackOneStream?>?

    suspend fun validateAndGetAuthTokenOneStream(username: String, password: String): APIResult<LoginCallbackOneStreamAuthToken?>?

    suspend fun getLiveCategories(username: String, password: String): APIResult<List<LiveStreamCategoriesCallback>?>?

    suspend fun getLiveCategoriesOneStream(token: String): APIResult<LiveStreamCategoriesCallbackOneStream?>?

    suspend fun getLiveStreams(username: String, password: String): APIResult<List<LiveStreamsCallback>?>?

    suspend fun getLiveStreamsOneStreamAPI(token: String): APIResult<LiveStreamsCallbackOneStreamAPI?>?

    suspend fun getSeriesCategories(username: String, password: String): APIResult<List<GetSeriesStreamCategoriesCallback>?>?

    suspend fun getSeriesCategoriesOneStreamAPI(token: String): APIResult<LiveStreamCategoriesCallbackOneStream?>?

    suspend fun getSeriesStreams(username: String, password: String): APIResult<List<GetSeriesStreamCallback>?>?

    suspend fun getSeriesStreamsOneStreamAPI(token: String): APIResult<GetSeriesStreamCallbackOneStream?>?

    suspend fun getVodCategories(username: String, password: String): APIResult<List<VodCategoriesCallback>?>?

    suspend fun getVodCategoriesOneStreamAPI(token: String): APIResult<LiveStreamCategoriesCallbackOneStream?>?

    suspend fun getVodStreams(username: String, password: String): APIResult<List<VodStreamsCallback>?>?

    suspend fun getVodStreamsOneStreamAPI(token: String): APIResult<VodStreamsCallbackOneStream?>?

    suspend fun seasonsEpisode(username: String, password: String, seriesID: String): APIResult<JsonElement?>?

    suspend fun seasonEpisodeOneStream(seriesID: String, oneStreamToken: String): APIResult<JsonElement?>?

    suspend fun vodInfo(username: String, password: String, streamID: Int): APIResult<VodInfoCallback?>?

    suspend fun vodInfoOneStream(currentMovieInfoStreamIDOneStream: String, oneStreamToken: String): APIResult<VODSingleStreamInfoCallback?>?

    suspend fun getDNSFromPanel(jsonObj: JsonObject): APIResult<GetAppDNSCallback?>?
}
