/*
 * One stored stream of any kind; the recently watched queries reuse it and fill only the id and
 * the name.
 */
package com.galvalio.smartpro3.model

data class LiveStreamsDBModel(
    val streamId: String? = null,
    val name: String? = null,
    val categoryId: String? = null,
    val epgChannelId: String? = null,
    val streamIcon: String? = null,
    val added: String? = null
)
