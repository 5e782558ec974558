package com.galvalio.smartpro3.callback

import com.google.gson.annotations.SerializedName

data class VODSingleStreamInfoCallback(
    @SerializedName("id") val id: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("plot") val plot: String? = null
)
