/*
 * Pairs nullable own ranking points and position with a paged list of entries.
 */
package com.evlalia.android.data.db.model

data class RankingModel (
  val myRankingPoints: Int?,
  val myRankingPosition: Int?,
  val entries: RankingListModel,
) : Model {

  companion object {
    const val TYPE_ALL_TIME = "ALL_TIME"
    const val TYPE_MONTHLY = "MONTHLY"
    const val TYPE_WEEKLY = "WEEKLY"
  }
}
