/*
 * A recently viewed movie or series, which addRecentInfo stores in the recent_info table.
 */
package com.galvalio.smartpro3.model

data class RecentMoviesInfoModel(
    val streamId: String? = null,
    val streamType: String? = null,
    val name: String? = null
)
