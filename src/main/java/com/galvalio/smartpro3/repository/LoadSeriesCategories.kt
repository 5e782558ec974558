/*
 * Fetches series categories with username and password, writing the result into the caller's
 * response holder.
 */
package com.galvalio.smartpro3.repository

import kotlin.jvm.internal.Ref

internal suspend fun loadSeriesCategories(repository: ImportDataRepository, response: Ref.ObjectRef<Any?>, username: String, password: String) {
    response.element = repository.authRepo.getSeriesCategories(username,password)
}
