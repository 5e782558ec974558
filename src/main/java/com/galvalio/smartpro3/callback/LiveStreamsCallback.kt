package com.galvalio.smartpro3.callback

import com.google.gson.annotations.SerializedName

data class LiveStreamsCallback(
    @SerializedName("stream_id") val streamId: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("category_id") val categoryId: String? = null,
    @SerializedName("epg_channel_id") val epgChannelId: String? = null,
    @SerializedName("stream_icon") val streamIcon: String? = null,
    @SerializedName("added") val added: String? = null
)
