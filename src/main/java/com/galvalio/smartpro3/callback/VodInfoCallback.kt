package com.galvalio.smartpro3.callback

import com.google.gson.annotations.SerializedName

data class VodInfoCallback(
    @SerializedName("info") val info: Info? = null,
    @SerializedName("movie_data") val movieData: VodStreamsCallback? = null
) {
    data class Info(@SerializedName("plot") val plot: String? = null)
}
