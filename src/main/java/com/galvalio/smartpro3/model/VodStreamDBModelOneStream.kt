/*
 * A movie row that getLastAddedMoviesOneStreamAPI fills from the streams table.
 */
package com.galvalio.smartpro3.model

data class VodStreamDBModelOneStream(
    val id: String? = null,
    val name: String? = null,
    val categoryId: String? = null,
    val streamIcon: String? = null,
    val added: String? = null
)
