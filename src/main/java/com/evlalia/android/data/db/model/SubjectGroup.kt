/*
 * Holds display fields, right and wrong answer tallies, a count and an untyped tag.
 */
package com.evlalia.android.data.db.model

data class SubjectGroup (
  val id: Long,
  val name: String,
  val iconUrl: String,
  val backgroundColor: String,
  val rightAnswers: Long,
  val wrongAnswers: Long,
  val count: Long,
  val tag: Any
) : Model
