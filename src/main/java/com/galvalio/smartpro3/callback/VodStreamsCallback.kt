package com.galvalio.smartpro3.callback

import com.google.gson.annotations.SerializedName

data class VodStreamsCallback(
    @SerializedName("stream_id") val streamId: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("category_id") val categoryId: String? = null,
    @SerializedName("stream_icon") val streamIcon: String? = null,
    @SerializedName("added") val added: String? = null
)
