package com.galvalio.smartpro3.callback

import com.google.gson.annotations.SerializedName

data class GetSeriesStreamCallbackOneStream(@SerializedName("content") val content: ArrayList<Content>? = null) {
    data class Content(
        @SerializedName("id") val id: String? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("category_id") val categoryId: String? = null,
        @SerializedName("cover") val cover: String? = null,
        @SerializedName("last_modified") val lastModified: String? = null
    )
}
