/*
 * Wraps a list of notification ids as a single Model value.
 */
package com.evlalia.android.notification.domain.model

import com.evlalia.android.data.db.model.Model

data class NotificationIds(
    val notifications: List<Long>
) : Model
