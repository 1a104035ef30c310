package com.evlalia.android.data.persistance

import com.evlalia.android.data.db.model.Model

/**
 * Holds latest time app version update check and its having success
 */
data class AppVersionLastCheckStatus(
    val time: Long = -1,
    val wasSuccess: Boolean = false
) : Model
