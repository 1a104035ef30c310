/*
 * Wraps a list of broadcast notification responses, possibly null, with value equality and a hash
 * based only on that list; a null list hashes to 0.
 */
package com.evlalia.android.push.model;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BroadcastListResponse {

	private List<BroadcastNotificationResponse> content;

	public final List<BroadcastNotificationResponse> getContent() {
		return content;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof BroadcastListResponse)) {
			return false;
		}
		BroadcastListResponse that = (BroadcastListResponse) other;
		// areEqual treats two null lists as equal.
		return Intrinsics.areEqual(content, that.content);
	}

	@Override
	public int hashCode() {
		return content != null ? content.hashCode() : 0;
	}

	@Override
	public String toString() {
		return "BroadcastListResponse(content=" + content + ")";
	}
}
