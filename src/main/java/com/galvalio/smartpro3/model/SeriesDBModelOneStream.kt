/*
 * The same series shape, which getLastAddedSeriesOneStream fills from the streams table.
 */
package com.galvalio.smartpro3.model

data class SeriesDBModelOneStream(
    val id: String? = null,
    val name: String? = null,
    val categoryId: String? = null,
    val cover: String? = null,
    val lastModified: String? = null
)
