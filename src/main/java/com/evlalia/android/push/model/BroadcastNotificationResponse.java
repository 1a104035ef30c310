/*
 * Holds one broadcast notification as eight nullable fields. PushNotificationMapper reads id,
 * title, body, type and post and rejects the response if a needed one is null. created and updated
 * have no getter and appear only in equals, hashCode and toString. Two responses are equal when
 * all eight fields are equal, with nulls counting as equal to each other.
 */
package com.evlalia.android.push.model;

import com.evlalia.android.data.db.model.Post;

import kotlin.jvm.internal.Intrinsics;

public final class BroadcastNotificationResponse {

	private Long id;
	private String created;
	private String updated;
	private String title;
	private  String body;
	private String type;
	private String targetSystem;
	private Post post;

	public final String getBody() {
		return body;
	}

	public final Long getId() {
		return id;
	}

	public final Post getPost() {
		return post;
	}

	public final String getTargetSystem() {
		return targetSystem;
	}

	public final String getTitle() {
		return title;
	}

	public final String getType() {
		return type;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof BroadcastNotificationResponse)) {
			return false;
		}
		BroadcastNotificationResponse that = (BroadcastNotificationResponse) other;
		return Intrinsics.areEqual(id, that.id)
				&& Intrinsics.areEqual(created, that.created)
				&& Intrinsics.areEqual(updated, that.updated)
				&& Intrinsics.areEqual(title, that.title)
				&& Intrinsics.areEqual(body, that.body)
				&& Intrinsics.areEqual(type, that.type)
				&& Intrinsics.areEqual(targetSystem, that.targetSystem)
				&& Intrinsics.areEqual(post, that.post);
	}

	@Override
	public int hashCode() {
		// Each field's hash, with 0 for null, is added and the total multiplied by 31 before the
		// next field, and the post's hash is added last without a multiply. For example, if every
		// field is null the result is 0, and if only post is set it equals post's hash.
		int result = (id != null ? id.hashCode() : 0) * 31;
		result = (result + (created != null ? created.hashCode() : 0)) * 31;
		result = (result + (updated != null ? updated.hashCode() : 0)) * 31;
		result = (result + (title != null ? title.hashCode() : 0)) * 31;
		result = (result + (body != null ? body.hashCode() : 0)) * 31;
		result = (result + (type != null ? type.hashCode() : 0)) * 31;
		result = (result + (targetSystem != null ? targetSystem.hashCode() : 0)) * 31;
		return result + (post != null ? post.hashCode() : 0);
	}

	@Override
	public String toString() {
		return "BroadcastNotificationResponse(id=" + id + ", created=" + created + ", updated=" + updated
				+ ", title=" + title + ", body=" + body + ", type=" + type + ", targetSystem=" + targetSystem
				+ ", post=" + post + ")";
	}
}
