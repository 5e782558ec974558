/*
 * Fetches VOD streams with username and password; the result overwrites response.element.
 */
package com.galvalio.smartpro3.repository

import kotlin.jvm.internal.Ref

internal suspend fun loadVodStreams(repository: ImportDataRepository, response: Ref.ObjectRef<Any?>, username: String, password: String) {
    response.element = repository.authRepo.getVodStreams(username,password)
}
