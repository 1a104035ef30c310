/*
 * Exposes the id getter of a BroadcastNotificationResponse as a bound property reference that
 * supplies the name "id" and its value to error messages.
 */
package com.evlalia.android.push.mapping;

import com.evlalia.android.push.model.BroadcastNotificationResponse;

import kotlin.jvm.internal.PropertyReference0Impl;

final class IdProperty extends PropertyReference0Impl {

	IdProperty(BroadcastNotificationResponse response) {
		super(response, BroadcastNotificationResponse.class, "id", "getId()Ljava/lang/Long;", 0);
	}

	@Override
	public Object get() {
		return ((BroadcastNotificationResponse) receiver).getId();
	}
}
