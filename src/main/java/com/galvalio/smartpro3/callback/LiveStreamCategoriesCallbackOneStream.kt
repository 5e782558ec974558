package com.galvalio.smartpro3.callback

import com.google.gson.annotations.SerializedName

data class LiveStreamCategoriesCallbackOneStream(@SerializedName("content") val content: ArrayList<Content>? = null) {
    data class Content(
        @SerializedName("id") val id: String? = null,
        @SerializedName("name") val name: String? = null
    )
}
