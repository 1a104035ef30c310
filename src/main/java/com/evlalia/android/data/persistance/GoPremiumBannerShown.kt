/*
 * Flag model whose shown value is false unless set explicitly.
 */
package com.evlalia.android.data.persistance

import com.evlalia.android.data.db.model.Model

data class GoPremiumBannerShown(val shown: Boolean = false) : Model
