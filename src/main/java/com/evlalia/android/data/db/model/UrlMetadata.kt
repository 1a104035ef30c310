/*
 * Serializable URL metadata; every field has a default, and both flags default to false.
 */
package com.evlalia.android.data.db.model

import java.io.Serializable

data class UrlMetadata (
  val title: String? = null,
  val description: String? = null,
  val source: String? = null,
  val thumbnailUrls: ArrayList<String>? = null,
  val unique: Boolean = false,
  val valid: Boolean = false,
  val videoUrl: String? = null,
  val type: String? = null
) : Serializable, Model {

  /**
   * These values equal the HTTP Not Found and Bad Request status codes.
   */
  companion object {
    const val URL_NOT_FOUND = 404
    const val URL_INVALID_FORMAT = 400
  }
}
