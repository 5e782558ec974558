/*
 * Implements DpadRecyclerView's layout-completed callback with an empty body, so finished layouts
 * trigger no extra work.
 */
package com.galvalio.smartpro3.activity

import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadRecyclerView

class CategoriesLayoutListener : DpadRecyclerView.OnLayoutCompletedListener {
    override fun onLayoutCompleted(state: RecyclerView.State) {
        // Do nothing
    }
}
