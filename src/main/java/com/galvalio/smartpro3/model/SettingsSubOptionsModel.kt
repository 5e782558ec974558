/*
 * A settings sub-option: title, an integer icon, an event string and an optional status.
 */
package com.galvalio.smartpro3.model

data class SettingsSubOptionsModel(val title: String, val icon: Int, val event: String, val status: String?)
