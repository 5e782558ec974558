package com.galvalio.smartpro3.callback

import com.google.gson.annotations.SerializedName

data class GetAppDNSCallback(
    @SerializedName("dns") val dns: List<String>? = null
)
