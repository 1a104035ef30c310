/*
 * Exposes the body getter of a BroadcastNotificationResponse as a bound Kotlin property reference,
 * so wrongMandatoryField can print the field's name and current value.
 */
package com.evlalia.android.push.mapping;

import com.evlalia.android.push.model.BroadcastNotificationResponse;

import kotlin.jvm.internal.PropertyReference0Impl;

final class BodyProperty extends PropertyReference0Impl {

	BodyProperty(BroadcastNotificationResponse response) {
		super(response, BroadcastNotificationResponse.class, "body", "getBody()Ljava/lang/String;", 0);
	}

	@Override
	public Object get() {
		// The receiver is the response passed to the constructor, so this reads that one
		// response's body.
		return ((BroadcastNotificationResponse) receiver).getBody();
	}
}
