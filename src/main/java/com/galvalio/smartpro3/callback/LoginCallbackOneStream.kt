package com.galvalio.smartpro3.callback

import com.google.gson.annotations.SerializedName

data class LoginCallbackOneStream(
    @SerializedName("username") val username: String? = null,
    @SerializedName("status") val status: String? = null
)
