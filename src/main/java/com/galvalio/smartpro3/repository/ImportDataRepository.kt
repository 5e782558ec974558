/*
 * Wraps each panel request of an import in a suspend call that returns the request's result as
 * Any?. Every public method passes a Load* function this repository, a fresh reference holder and
 * its own arguments. Whatever that function leaves in the holder's element is returned, so the
 * caller has to cast it.
 */
package com.galvalio.smartpro3.repository

import com.galvalio.smartpro3.interfaces.AuthRepositoryInterface
import kotlin.jvm.internal.Ref

/** Runs the panel requests of a content import through the Load* functions. */
class ImportDataRepository(val authRepo: AuthRepositoryInterface) {
    /**
     * The holder starts with a null element, so a request that never sets it yields null.
     */
    private suspend fun load(request: suspend (Ref.ObjectRef<Any?>) -> Unit): Any? {
        val response = Ref.ObjectRef<Any?>()
        // Suspends until the request finishes; the element is read only after that.
        request(response)
        return response.element
    }

    /**
     * Inside each lambda, this is the repository and it is the holder created by load.
     */
    suspend fun seriesCategories(username: String, password: String) = load { loadSeriesCategories(this, it, username, password) }

    suspend fun seriesCategoriesOneStreamAPI(oneStreamToken: String) = load { loadSeriesCategoriesOneStreamAPI(this, it, oneStreamToken) }

    suspend fun seriesEpisodes(username: String, password: String, seriesID: String) = load { loadSeriesEpisodeRequest(this, it, username, password, seriesID) }

    suspend fun seriesEpisodesOneStreamAPI(seriesID: String, oneStreamToken: String) = load { loadSeriesEpisodeRequestOneStreamAPI(this, it, seriesID, oneStreamToken) }

    suspend fun seriesStreams(username: String, password: String) = load { loadSeriesStreams(this, it, username, password) }

    suspend fun seriesStreamsOneStreamAPI(oneStreamToken: String) = load { loadSeriesStreamsOneStreamAPI(this, it, oneStreamToken) }

    suspend fun vodInfo(username: String, password: String, streamID: Int) = load { loadVodInfoRequest(this, it, username, password, streamID) }

    suspend fun vodStreams(username: String, password: String) = load { loadVodStreams(this, it, username, password) }

    suspend fun vodStreamsOneStreamAPI(oneStreamToken: String) = load { loadVodStreamsOneStreamAPI(this, it, oneStreamToken) }
}
