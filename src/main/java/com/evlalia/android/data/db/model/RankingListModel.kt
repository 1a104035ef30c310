package com.evlalia.android.data.db.model

import com.evlalia.android.common.domain.Page

/**
 * Data model for ranking list items.
 *
 */

data class RankingListModel (
  val content: List<RankingListItem>,
  val pageMetadata: Page,
) : Model
