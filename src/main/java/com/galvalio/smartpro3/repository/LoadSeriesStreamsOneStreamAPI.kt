/*
 * Fetches series streams with a OneStream token; the caller reads the result from
 * response.element.
 */
package com.galvalio.smartpro3.repository

import kotlin.jvm.internal.Ref

internal suspend fun loadSeriesStreamsOneStreamAPI(repository: ImportDataRepository, response: Ref.ObjectRef<Any?>, oneStreamToken: String) {
    response.element = repository.authRepo.getSeriesStreamsOneStreamAPI(oneStreamToken)
}
