/*
 * Exposes the post getter of a BroadcastNotificationResponse as a bound property reference, naming
 * "post" and its value when validation reports that field as missing.
 */
package com.evlalia.android.push.mapping;

import com.evlalia.android.push.model.BroadcastNotificationResponse;

import kotlin.jvm.internal.PropertyReference0Impl;

final class PostProperty extends PropertyReference0Impl {

	PostProperty(BroadcastNotificationResponse response) {
		super(response, BroadcastNotificationResponse.class, "post", "getPost()Lcom/evlalia/android/data/db/model/Post;", 0);
	}

	@Override
	public Object get() {
		return ((BroadcastNotificationResponse) receiver).getPost();
	}
}
