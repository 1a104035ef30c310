// Stand-in for DiscreteScrollView (com.yarolegovich:discrete-scrollview, not served here): a RecyclerView that
// shows one item at a time, snaps each scroll to the nearest item and reports when the current item changes.
package com.yarolegovich.discretescrollview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

class DiscreteScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    interface OnItemChangedListener<T : ViewHolder> {
        fun onCurrentItemChanged(viewHolder: T?, adapterPosition: Int)
    }

    private val itemLayoutManager = LinearLayoutManager(context, HORIZONTAL, false)
    private val snapHelper = PagerSnapHelper()
    private val itemChangedListeners = mutableListOf<OnItemChangedListener<*>>()
    private var reportedItem = NO_POSITION

    init {
        layoutManager = itemLayoutManager
        snapHelper.attachToRecyclerView(this)
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == SCROLL_STATE_IDLE) notifyIfItemChanged()
            }
        })
    }

    // The first laid-out item counts as a change, so listeners hear of the initial item too.
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        notifyIfItemChanged()
    }

    fun setOrientation(orientation: DSVOrientation) {
        itemLayoutManager.orientation = orientation.recyclerOrientation
    }

    /**
     * Adapter position of the item snapped into place, or -1 while no item is laid out.
     */
    val currentItem: Int
        get() {
            val snapped = snapHelper.findSnapView(itemLayoutManager) ?: return NO_POSITION
            return getChildAdapterPosition(snapped)
        }

    fun addOnItemChangedListener(listener: OnItemChangedListener<*>) {
        itemChangedListeners.add(listener)
    }

    fun removeItemChangedListener(listener: OnItemChangedListener<*>) {
        itemChangedListeners.remove(listener)
    }

    private fun notifyIfItemChanged() {
        val current = currentItem
        if (current == NO_POSITION || current == reportedItem) return
        reportedItem = current
        val holder = findViewHolderForAdapterPosition(current)
        for (listener in itemChangedListeners.toList()) {
            @Suppress("UNCHECKED_CAST")
            (listener as OnItemChangedListener<ViewHolder>).onCurrentItemChanged(holder, current)
        }
    }
}
