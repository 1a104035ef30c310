/*
 * Binds the type getter of one response as a property reference; the mapper uses it when the type
 * is null, so the message reads "wrong value 'null'".
 */
package com.evlalia.android.push.mapping;

import com.evlalia.android.push.model.BroadcastNotificationResponse;

import kotlin.jvm.internal.PropertyReference0Impl;

/**
 * Its name and getter are the same as TypeProperty's, so messages built with either both name the
 * field 'type'.
 */
final class MissingTypeProperty extends PropertyReference0Impl {

	MissingTypeProperty(BroadcastNotificationResponse response) {
		super(response, BroadcastNotificationResponse.class, "type", "getType()Ljava/lang/String;", 0);
	}

	@Override
	public Object get() {
		return ((BroadcastNotificationResponse) receiver).getType();
	}
}
