/*
 * Source of the broadcast list as a Flow of Resource states, implemented by BroadcastRepository.
 */
package com.evlalia.android.push.provider;

import com.evlalia.android.libs.bricks.Resource;
import com.evlalia.android.push.model.BroadcastListResponse;

import kotlinx.coroutines.flow.Flow;

public interface BroadcastProvider {
    Flow<Resource<BroadcastListResponse>> getBroadcast();
}
