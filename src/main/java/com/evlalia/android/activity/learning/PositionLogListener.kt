/*
 * Writes each current-item change of a DiscreteScrollView to the debug log as its position,
 * ignoring the item's holder.
 */
package com.evlalia.android.activity.learning

import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import com.yarolegovich.discretescrollview.DiscreteScrollView

internal class PositionLogListener<T: RecyclerView.ViewHolder> :
    DiscreteScrollView.OnItemChangedListener<T> {

    override fun onCurrentItemChanged(itm: T?, pos: Int) {
        Log.d("Log", "[position] $pos")
    }

    companion object {
        /**
         * One shared instance is enough because the listener keeps no state.
         */
        val instance = PositionLogListener<RecyclerView.ViewHolder>()
    }
}
