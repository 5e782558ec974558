/*
 * Layout-completion listener for a DpadRecyclerView whose callback has an empty body, so the state
 * it receives is ignored.
 */
package com.galvalio.smartpro3.activity

import androidx.recyclerview.widget.RecyclerView

import com.rubensousa.dpadrecyclerview.DpadRecyclerView

class RelatedChannelsLayoutCompletedListener : DpadRecyclerView.OnLayoutCompletedListener {
    override fun onLayoutCompleted(state: RecyclerView.State) {
    }
}
