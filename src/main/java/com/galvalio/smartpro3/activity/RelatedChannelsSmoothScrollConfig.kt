/*
 * Gives DpadRecyclerView smooth scrolls a fixed interpolator and duration, whatever the scroll
 * distance.
 */
package com.galvalio.smartpro3.activity

import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

import com.rubensousa.dpadrecyclerview.DpadRecyclerView

class RelatedChannelsSmoothScrollConfig(private val linearInterpolator: LinearInterpolator) :
    DpadRecyclerView.SmoothScrollByBehavior {
    override fun configSmoothScrollByInterpolator(dx: Int, dy: Int): Interpolator {
        // The same injected interpolator is returned for every call; dx and dy go unused.
        return linearInterpolator
    }

    override fun configSmoothScrollByDuration(dx: Int, dy: Int): Int {
        // Constant 200, so a 10-pixel and a 1000-pixel scroll are given equal duration.
        return 200
    }
}
