package com.galvalio.smartpro3.callback

import com.google.gson.annotations.SerializedName

data class GetSeriesStreamCallback(
    @SerializedName("series_id") val seriesId: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("category_id") val categoryId: String? = null,
    @SerializedName("cover") val cover: String? = null,
    @SerializedName("last_modified") val lastModified: String? = null
)
