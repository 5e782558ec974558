/*
 * Requests a series' seasons and episodes with a OneStream token; the result overwrites
 * response.element.
 */
package com.galvalio.smartpro3.repository

import kotlin.jvm.internal.Ref

internal suspend fun loadSeriesEpisodeRequestOneStreamAPI(repository: ImportDataRepository, response: Ref.ObjectRef<Any?>, seriesID: String, oneStreamToken: String) {
    response.element = repository.authRepo.seasonEpisodeOneStream(seriesID,oneStreamToken)
}
