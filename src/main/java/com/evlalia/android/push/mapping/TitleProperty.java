/*
 * Exposes the title getter of a BroadcastNotificationResponse as a bound property reference,
 * naming "title" and its value when validation reports a missing title.
 */
package com.evlalia.android.push.mapping;

import com.evlalia.android.push.model.BroadcastNotificationResponse;

import kotlin.jvm.internal.PropertyReference0Impl;

final class TitleProperty extends PropertyReference0Impl {

	TitleProperty(BroadcastNotificationResponse response) {
		super(response, BroadcastNotificationResponse.class, "title", "getTitle()Ljava/lang/String;", 0);
	}

	@Override
	public Object get() {
		return ((BroadcastNotificationResponse) receiver).getTitle();
	}
}
