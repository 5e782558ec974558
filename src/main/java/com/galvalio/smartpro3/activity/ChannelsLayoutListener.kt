package com.galvalio.smartpro3.activity

import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.DpadRecyclerView

class ChannelsLayoutListener : DpadRecyclerView.d_2 {
    /**
     * The layout state is ignored; nothing runs after a layout completes.
     */
    override fun onLayoutCompleted(state: RecyclerView.C_2) {
        // Do nothing
    }
}
