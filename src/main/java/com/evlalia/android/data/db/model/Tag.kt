/*
 * Serializable tag with nullable id and count.
 */
package com.evlalia.android.data.db.model

import java.io.Serializable

/**
 *
 * Tag object model.
 */

data class Tag (
  val id: Long?,
  val name: String,
  val count: Long?,
  val followedByMe: Boolean
) : Serializable, Model {

  companion object {
    /**
     * Set explicitly, so the JVM does not derive it from the class shape.
     */
    private const val serialVersionUID = -6185579016544929469L
  }
}
