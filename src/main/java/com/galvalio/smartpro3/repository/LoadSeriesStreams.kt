/*
 * Fetches series streams with username and password; the result overwrites response.element for
 * the caller.
 */
package com.galvalio.smartpro3.repository

import kotlin.jvm.internal.Ref

internal suspend fun loadSeriesStreams(repository: ImportDataRepository, response: Ref.ObjectRef<Any?>, username: String, password: String) {
    response.element = repository.authRepo.getSeriesStreams(username,password)
}
