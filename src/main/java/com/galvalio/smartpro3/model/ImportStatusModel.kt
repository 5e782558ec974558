/*
 * One import_status row: a content type and its status text.
 */
package com.galvalio.smartpro3.model

data class ImportStatusModel(
    val type: String? = null,
    val status: String? = null
)
