/*
 * A category's saved position for one stream type, as one row of the sorting table.
 */
package com.galvalio.smartpro3.model

data class SortingModelClass(
    val categoryId: String? = null,
    val streamType: String? = null,
    val position: Int = 0
)
