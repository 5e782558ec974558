/*
 * Fetches series categories using a OneStream token, writing the result into the caller's response
 * holder.
 */
package com.galvalio.smartpro3.repository

import kotlin.jvm.internal.Ref

internal suspend fun loadSeriesCategoriesOneStreamAPI(repository: ImportDataRepository, response: Ref.ObjectRef<Any?>, oneStreamToken: String) {
    response.element = repository.authRepo.getSeriesCategoriesOneStreamAPI(oneStreamToken)
}
