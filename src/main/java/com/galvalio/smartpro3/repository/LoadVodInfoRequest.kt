/*
 * Requests details for one VOD stream ID with credentials, placing the result in response.element.
 */
package com.galvalio.smartpro3.repository

import kotlin.jvm.internal.Ref

internal suspend fun loadVodInfoRequest(repository: ImportDataRepository, response: Ref.ObjectRef<Any?>, username: String, password: String, streamID: Int) {
    response.element = repository.authRepo.vodInfo(username, password, streamID)
}
