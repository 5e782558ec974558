/*
 * Requests a series' seasons and episodes by series ID with credentials, storing the result in
 * response.element.
 */
package com.galvalio.smartpro3.repository

import kotlin.jvm.internal.Ref

internal suspend fun loadSeriesEpisodeRequest(repository: ImportDataRepository, response: Ref.ObjectRef<Any?>, username: String, password: String, seriesID: String) {
    response.element = repository.authRepo.seasonsEpisode(username,password,seriesID)
}
