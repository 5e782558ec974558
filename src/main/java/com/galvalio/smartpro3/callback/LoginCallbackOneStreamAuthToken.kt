package com.galvalio.smartpro3.callback

import com.google.gson.annotations.SerializedName

data class LoginCallbackOneStreamAuthToken(
    @SerializedName("token") val token: String? = null
)
