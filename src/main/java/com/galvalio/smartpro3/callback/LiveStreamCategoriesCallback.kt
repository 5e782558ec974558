package com.galvalio.smartpro3.callback

import com.google.gson.annotations.SerializedName

data class LiveStreamCategoriesCallback(
    @SerializedName("category_id") val categoryId: String? = null,
    @SerializedName("category_name") val categoryName: String? = null,
    @SerializedName("parent_id") val parentId: Int? = null
)
