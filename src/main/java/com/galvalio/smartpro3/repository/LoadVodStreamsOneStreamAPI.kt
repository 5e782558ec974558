/*
 * Fetches VOD streams with a OneStream token, storing the result in the caller's response holder.
 */
package com.galvalio.smartpro3.repository

import kotlin.jvm.internal.Ref

internal suspend fun loadVodStreamsOneStreamAPI(repository: ImportDataRepository, response: Ref.ObjectRef<Any?>, oneStreamToken: String) {
    response.element = repository.authRepo.getVodStreamsOneStreamAPI(oneStreamToken)
}
