/*
 * Wraps the activity's EPG lookup so any Exception yields an empty map instead of propagating.
 */
package com.galvalio.smartpro3.activity

import java.util.HashMap

fun LiveTVChannelPlayerActivityIJK.fetchEpgOrEmpty(currentEpgChannelID: String): HashMap<String, Any> {
    return try {
        showEPGAsync(currentEpgChannelID)
    } catch (e: Exception) {
        HashMap()
    }
}
