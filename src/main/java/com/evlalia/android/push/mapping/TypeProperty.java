/*
 * Binds the type getter of one response as a property reference; it is used when the type is
 * present but not the post broadcast type, so the value shows.
 */
package com.evlalia.android.push.mapping;

import com.evlalia.android.push.model.BroadcastNotificationResponse;

import kotlin.jvm.internal.PropertyReference0Impl;

final class TypeProperty extends PropertyReference0Impl {

	TypeProperty(BroadcastNotificationResponse response) {
		super(response, BroadcastNotificationResponse.class, "type", "getType()Ljava/lang/String;", 0);
	}

	@Override
	public Object get() {
		return ((BroadcastNotificationResponse) receiver).getType();
	}
}
