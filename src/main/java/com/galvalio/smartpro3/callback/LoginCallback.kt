package com.galvalio.smartpro3.callback

import com.google.gson.annotations.SerializedName

data class LoginCallback(@SerializedName("user_info") val userInfo: UserInfo? = null) {
    data class UserInfo(
        @SerializedName("username") val username: String? = null,
        @SerializedName("status") val status: String? = null,
        @SerializedName("auth") val auth: Int? = null
    )
}
