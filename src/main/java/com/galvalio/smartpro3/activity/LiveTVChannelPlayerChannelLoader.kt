/*
 * Extension returning the activity's allChannelsWithCatLeftSideAsync String result unchanged.
 */
package com.galvalio.smartpro3.activity

fun LiveTVChannelPlayerActivityIJK.loadAllChannelsWithCatLeftSide(): String {
    return allChannelsWithCatLeftSideAsync()
}
