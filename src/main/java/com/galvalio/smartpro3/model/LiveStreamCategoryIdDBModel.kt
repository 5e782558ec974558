/*
 * A category with its stream count, as the repository's category queries build it.
 */
package com.galvalio.smartpro3.model

data class LiveStreamCategoryIdDBModel(
    var liveStreamCategoryID: String? = null,
    var liveStreamCategoryName: String? = null,
    var liveStreamCounter: Int = 0
)
