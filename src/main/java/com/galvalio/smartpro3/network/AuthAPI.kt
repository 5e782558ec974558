/*
 * Declares the Retrofit endpoints the app calls on a panel server, each resolved against the base
 * URL given to create. The player_api.php calls are form posts that repeat the username and
 * password every time and choose the data with an action field. The play/b2c/v1 calls exchange a
 * username and password for a token at login and then send that token in the Authorization header
 * on every GET. create builds the client with an interceptor that turns the raw token into a
 * bearer value, so callers pass only the token. Every method returns the whole Response, so
 * callers must check the status before they read the body.
 */
package com.galvalio.smartpro3.network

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
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The Xtream panel's player_api.php, the OneStream panel's play/b2c/v1 API (the token goes in the
 * Authorization header, sent as a bearer token) and the SBP panel's api.
 */
interface AuthAPI {
    /**
     * The Content-Type argument is sent as a header beside the form-encoded body, and
     * AppConst.CONTENT_TYPE holds the matching value. An HTTP error status comes back as a
     * Response with no parsed body, not as an exception, while a network failure still throws.
     */
    @FormUrlEncoded
    @POST("player_api.php")
    suspend fun validateLogin(@Header("Content-Type") contentType: String, @Field("username") username: String, @Field("password") password: String): Response<LoginCallback>

    /**
     * The action field chooses which list comes back; AppConst holds the action strings, such as
     * ACTION_GET_LIVE_CATEGORIES for this call. Gson maps the body onto a list, so a body that is
     * not a JSON array fails to convert and throws.
     */
    @FormUrlEncoded
    @POST("player_api.php")
    suspend fun liveStreamCategories(@Header("Content-Type") contentType: String, @Field("username") username: String, @Field("password") password: String, @Field("action") action: String): Response<List<LiveStreamCategoriesCallback>>

    @FormUrlEncoded
    @POST("player_api.php")
    suspend fun liveStreams(@Header("Content-Type") contentType: String, @Field("username") username: String, @Field("password") password: String, @Field("action") action: String): Response<List<LiveStreamsCallback>>

    @FormUrlEncoded
    @POST("player_api.php")
    suspend fun seriesCategories(@Header("Content-Type") contentType: String, @Field("username") username: String, @Field("password") password: String, @Field("action") action: String): Response<List<GetSeriesStreamCategoriesCallback>>

    @FormUrlEncoded
    @POST("player_api.php")
    suspend fun allSeriesStreams(@Header("Content-Type") contentType: String, @Field("username") username: String, @Field("password") password: String, @Field("action") action: String): Response<List<GetSeriesStreamCallback>>

    @FormUrlEncoded
    @POST("player_api.php")
    suspend fun vodCategories(@Header("Content-Type") contentType: String, @Field("username") username: String, @Field("password") password: String, @Field("action") action: String): Response<List<VodCategoriesCallback>>

    @FormUrlEncoded
    @POST("player_api.php")
    suspend fun allVODStreams(@Header("Content-Type") contentType: String, @Field("username") username: String, @Field("password") password: String, @Field("action") action: String): Response<List<VodStreamsCallback>>

    /**
     * Returns the raw JsonElement, so the caller parses the seasons and episodes itself.
     */
    @FormUrlEncoded
    @POST("player_api.php")
    suspend fun seasonsEpisode(@Header("Content-Type") contentType: String, @Field("username") username: String, @Field("password") password: String, @Field("action") action: String, @Field("series_id") seriesID: String): Response<JsonElement>

    /**
     * vod_id is an Int here and goes into the form as decimal text, while vodInfoOneStreamAPI
     * takes a String path id.
     */
    @FormUrlEncoded
    @POST("player_api.php")
    suspend fun vodInfo(@Header("Content-Type") contentType: String, @Field("username") username: String, @Field("password") password: String, @Field("action") action: String, @Field("vod_id") vodID: Int): Response<VodInfoCallback>

    /**
     * This call sends no Authorization header, so the interceptor passes it through unchanged.
     */
    @FormUrlEncoded
    @POST("play/b2c/v1/login")
    suspend fun validateAndGetAuthTokenOneStream(@Field("username") username: String, @Field("password") password: String): Response<LoginCallbackOneStreamAuthToken>

    /**
     * token is the bare value; the interceptor adds the "Bearer " prefix before the request
     * leaves.
     */
    @GET("play/b2c/v1/user-info")
    suspend fun validateLoginOneStream(@Header("Authorization") token: String): Response<LoginCallbackOneStream>

    /**
     * The live, movie and series category calls all parse into
     * LiveStreamCategoriesCallbackOneStream and differ only in path.
     */
    @GET("play/b2c/v1/categories/live")
    suspend fun liveStreamCategoriesOneStreamAPI(@Header("Authorization") token: String): Response<LiveStreamCategoriesCallbackOneStream>

    @GET("play/b2c/v1/categories/movie")
    suspend fun vodCategoriesOneStreamAPI(@Header("Authorization") token: String): Response<LiveStreamCategoriesCallbackOneStream>

    @GET("play/b2c/v1/categories/series")
    suspend fun seriesCategoriesOneStreamAPI(@Header("Authorization") token: String): Response<LiveStreamCategoriesCallbackOneStream>

    /**
     * category is sent as a query parameter: with 5, the request goes to streams/live?category=5.
     */
    @GET("play/b2c/v1/streams/live")
    suspend fun liveStreamsOneStreamAPI(@Header("Authorization") token: String, @Query("category") category: String): Response<LiveStreamsCallbackOneStreamAPI>

    @GET("play/b2c/v1/streams/movie")
    suspend fun allVODStreamsOneStreamAPI(@Header("Authorization") token: String, @Query("category") category: String): Response<VodStreamsCallbackOneStream>

    @GET("play/b2c/v1/streams/series")
    suspend fun allSeriesStreamsOneStreamAPI(@Header("Authorization") token: String, @Query("category") category: String): Response<GetSeriesStreamCallbackOneStream>

    /**
     * Retrofit substitutes the id for {id} in the path and URL-encodes it.
     */
    @GET("play/b2c/v1/series/{id}")
    suspend fun seasonsEpisodeOneStream(@Path("id") seriesID: String, @Header("Authorization") token: String): Response<JsonElement>

    @GET("play/b2c/v1/movie/{id}")
    suspend fun vodInfoOneStreamAPI(@Path("id") streamID: String, @Header("Authorization") token: String): Response<VODSingleStreamInfoCallback>

    /**
     * The Gson converter writes the JsonObject as a JSON request body; with no Authorization
     * header, the interceptor leaves the request as it is.
     */
    @POST("api")
    suspend fun getAppDNS(@Body jsonObj: JsonObject): Response<GetAppDNSCallback>

    /**
     * Each create call builds a new OkHttp client and a new service. Retrofit requires baseUrl to
     * end in "/", and the paths above have no leading slash, so they are appended to the base
     * path: a base ending in dir/ plus player_api.php gives .../dir/player_api.php.
     */
    companion object {
        /** A service at baseUrl; redirects are left to the callers' handlers, not followed. */
        fun create(baseUrl: String): AuthAPI = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(OkHttpClient.Builder().followRedirects(false).addInterceptor { chain ->
                val request = chain.request()
                // Null for every call without an Authorization header parameter, such as the form
                // posts and getAppDNS.
                val token = request.header("Authorization")
                // header() replaces the existing value instead of adding a second one, so a raw
                // token abc leaves as "Bearer abc".
                chain.proceed(if (token == null) request else request.newBuilder().header("Authorization", "Bearer $token").build())
            }.build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(AuthAPI::class.java)
    }
}
