/*
 * Checks the Xtream-style calls (username and password) and the token-based OneStream calls of
 * AuthRepositoryInterfaceImpl and ImportDataRepository against a local PanelServer serving a stub
 * catalogue. Each test builds its own server and client, and @After stops the server. Results are
 * read by casting to APIResult.Success or APIResult.Error. One test also covers how a panel that
 * answers with a redirect changes the stored server URLs.
 */
package com.galvalio.smartpro3

import com.galvalio.smartpro3.callback.APIResult
import com.galvalio.smartpro3.callback.LiveStreamCategoriesCallbackOneStream
import com.galvalio.smartpro3.callback.VodInfoCallback
import com.galvalio.smartpro3.impl.AuthRepositoryInterfaceImpl
import com.galvalio.smartpro3.network.AuthAPI
import com.galvalio.smartpro3.repository.ImportDataRepository
import com.galvalio.smartpro3.utils.AppConst
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import panel.PanelServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AuthRepositoryTest {
    /**
     * The catalogue is read from a path relative to the working directory, so the tests must run
     * from the module root.
     */
    private val server = PanelServer(JsonParser.parseString(File("stubs/panel/catalogue.json").readText()).asJsonObject, 0)
    private val api = AuthAPI.create(server.baseUrl)
    private val auth = AuthRepositoryInterfaceImpl(api, api, loginPrefs())

    @After
    fun stop() = server.stop()

    /**
     * Fails the test with a ClassCastException when the result is an Error or null, and with a
     * NullPointerException when Success carries no body.
     */
    private fun <T> data(result: APIResult<T>?) = (result as APIResult.Success).data!!

    /**
     * Pulls out every value that follows "ame=" up to a comma or ")" in the list's toString, so
     * both name= and categoryName= fields match. For example, "...categoryName=Comedy, ..." gives
     * Comedy.
     */
    private fun names(list: Any) = Regex("ame=([^,)]*)").findAll(list.toString()).map { it.groupValues[1] }.toList()

    @Test
    fun xtreamLoginChecksThePasswordAndFollowsAMovedPanel() = runBlocking {
        // A wrong password still gets an HTTP success here; the panel signals it with auth 0
        // rather than an error code.
        assertEquals(1, data(auth.validateLogin("demo", "secret")).userInfo!!.auth)
        assertEquals(0, data(auth.validateLogin("demo", "wrong")).userInfo!!.auth)
        assertEquals(401, (auth.getLiveCategories("demo", "wrong") as APIResult.Error).code)

        server.movedTo = "/moved"
        // With the server redirecting, validateLogin gives null, meaning the redirect was handled
        // and the new URL was saved instead of being reported as an error.
        assertNull(auth.validateLogin("demo", "secret"))
        val moved = loginPrefs().getString(AppConst.LOGIN_PREF_SERVER_URL_MAG, null)
        // baseUrl already ends in "/", so "moved" is joined without one.
        assertEquals(server.baseUrl + "moved", moved)
        // A trailing slash is added because Retrofit requires base URLs to end in "/".
        val movedAuth = AuthRepositoryInterfaceImpl(AuthAPI.create("$moved/"), api, loginPrefs())
        assertEquals("demo", data(movedAuth.validateLogin("demo", "secret")).userInfo!!.username)
        // getLiveCategories does not handle redirects, so the same moved panel gives Error 302.
        assertEquals(302, (auth.getLiveCategories("demo", "secret") as APIResult.Error).code)

        server.stop()
        // With the server stopped, the call throws, so the Error has no HTTP code.
        assertEquals(null, (auth.validateLogin("demo", "secret") as APIResult.Error).code)
    }

    @Test
    fun contentOfEachKindInBothForms() = runBlocking {
        assertEquals(listOf("News", "Sports"), data(auth.getLiveCategories("demo", "secret")).map { it.categoryName })
        assertEquals(listOf("News One", "News Two", "Sports One"), data(auth.getLiveStreams("demo", "secret")).map { it.name })
        assertEquals(listOf("Drama"), data(auth.getVodCategories("demo", "secret")).map { it.categoryName })
        assertEquals(listOf("Comedy"), data(auth.getSeriesCategories("demo", "secret")).map { it.categoryName })
        val importData = ImportDataRepository(auth)
        // ImportDataRepository results are read as APIResult<*>, and the names in them come from
        // toString through names().
        assertEquals(listOf("The Long Road"), names(data(importData.vodStreams("demo", "secret") as APIResult<*>)))
        assertEquals(listOf("Flat Share"), names(data(importData.seriesStreams("demo", "secret") as APIResult<*>)))
        assertEquals(listOf("Comedy"), names(data(importData.seriesCategories("demo", "secret") as APIResult<*>)))

        val token = data(auth.validateAndGetAuthTokenOneStream("demo", "secret")).token!!
        assertEquals(401, (auth.validateAndGetAuthTokenOneStream("demo", "wrong") as APIResult.Error).code)
        assertEquals("Active", data(auth.validateLoginOneStream(token)).status)
        // An unknown token gets 401, the same as a wrong password on the token request.
        assertEquals(401, (auth.validateLoginOneStream("stolen") as APIResult.Error).code)
        assertEquals(listOf("1" to "News", "2" to "Sports"), data(auth.getLiveCategoriesOneStream(token)).content!!.map { it.id to it.name })
        assertEquals(listOf("101", "102", "201"), data(auth.getLiveStreamsOneStreamAPI(token)).content!!.map { it.id })
        assertEquals(listOf("Drama"), data(auth.getVodCategoriesOneStreamAPI(token)).content!!.map { it.name })
        assertEquals(listOf("Comedy"), names(data(importData.seriesCategoriesOneStreamAPI(token) as APIResult<*>)))
        assertEquals(listOf("The Long Road"), names(data(importData.vodStreamsOneStreamAPI(token) as APIResult<*>)))
        assertEquals(listOf("901"), (data(importData.seriesStreamsOneStreamAPI(token) as APIResult<*>) as com.galvalio.smartpro3.callback.GetSeriesStreamCallbackOneStream).content!!.map { it.id })
    }

    @Test
    fun seriesAndVodInfoAndDnsFromThePanel() = runBlocking {
        val importData = ImportDataRepository(auth)
        // Episodes stay raw JSON, grouped by season key, with "1" holding the first season's list.
        val episodes = data(importData.seriesEpisodes("demo", "secret", "901") as APIResult<*>) as JsonElement
        assertEquals("Moving In", episodes.asJsonObject["episodes"].asJsonObject["1"].asJsonArray[0].asJsonObject["title"].asString)
        val token = data(auth.validateAndGetAuthTokenOneStream("demo", "secret")).token!!
        // Both forms return identical episode JSON for series 901.
        assertEquals(episodes, data(importData.seriesEpisodesOneStreamAPI("901", token) as APIResult<*>))
        val vod = data(importData.vodInfo("demo", "secret", 501) as APIResult<*>) as VodInfoCallback
        assertEquals("A drive across the country." to "The Long Road", vod.info!!.plot to vod.movieData!!.name)
        assertEquals("A drive across the country.", data(auth.vodInfoOneStream("501", token)).plot)

        val request = JsonObject().apply { addProperty("app", "smartpro3") }
        assertEquals(listOf("http://127.0.0.1:8080/"), data(auth.getDNSFromPanel(request)).dns)
        server.movedTo = "/sbp"
        // A redirected DNS request gives null and repoints AppConst.SBP_PANEL_BASE_URL at the
        // moved path, with its trailing slash.
        assertNull(auth.getDNSFromPanel(request))
        assertEquals(server.baseUrl + "sbp/", AppConst.SBP_PANEL_BASE_URL)
    }
}
