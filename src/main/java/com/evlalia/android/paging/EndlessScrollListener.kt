/*
 * Requests the next page when a LinearLayoutManager list nears its end. A request sets isLoading,
 * which blocks further requests until the caller assigns currentPage, whose setter clears the
 * flag.
 */
package com.evlalia.android.paging

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evlalia.android.common.domain.Page

class EndlessScrollListener(initialPage: Int, private val requestMoreContent: (Page) -> Unit) :
    RecyclerView.OnScrollListener() {

    var currentPage = Page(number = initialPage)
        set(value) {
            isLoading = false
            field = value
        }
    private var isLoading = false
    private var canLoadMore = true

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (!isLoading && canLoadMore) {
            val layoutManager = recyclerView.layoutManager
            val lastItemPosition = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            // With an empty adapter this is -1. The NO_POSITION result of -1 is not below -4, so a
            // request fires.
            val lastLoadableItem = (recyclerView.adapter?.itemCount ?: 0) - 1
            // For page 0 the threshold is 17. A request fires once position 17 is visible or the
            // last visible position reaches itemCount minus 4.
            val startLoadPosition = (currentPage.number + 2) * 10 - 3
            if (startLoadPosition > lastItemPosition && lastItemPosition < (lastLoadableItem - 3)) {
                // Neither the load threshold nor the last items are reached yet, so nothing to request
            } else {
                canLoadMore = false
            }
        }
        if (!isLoading && !canLoadMore) {
            isLoading = true
            canLoadMore = true
            requestMoreContent(currentPage.copy(number = currentPage.number + 1))
        }
    }
}
