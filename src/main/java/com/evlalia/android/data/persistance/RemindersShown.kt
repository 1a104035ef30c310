/*
 * Model holding a mutable HashMap from Int keys to Boolean flags.
 */
package com.evlalia.android.data.persistance

import com.evlalia.android.data.db.model.Model

data class RemindersShown(
    val map: HashMap<Int, Boolean>
    ) : Model
