package com.evlalia.android.common.domain

// A page of results as the followers list names it.
typealias Chunk<T> = PagedResult<T>
