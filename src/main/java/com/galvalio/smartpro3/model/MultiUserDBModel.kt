/*
 * One users row, mapped column by column by getAllUsers, in the order of its SELECT.
 */
package com.galvalio.smartpro3.model

data class MultiUserDBModel(
    val id: Int = 0,
    val name: String? = null,
    val username: String? = null,
    val password: String? = null,
    val serverUrl: String? = null,
    val loginType: String? = null
)
