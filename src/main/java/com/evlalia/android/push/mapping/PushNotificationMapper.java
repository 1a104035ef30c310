/*
 * Turns a BroadcastNotificationResponse into a PushNotification by checking its type and then its
 * mandatory fields. Only the post broadcast type yields a real notification. Any other type, and
 * any missing field, yields a PushNotification.Invalid built by ValidationKt.wrongMandatoryField,
 * with a property reference naming the field at fault.
 */
package com.evlalia.android.push.mapping;

import com.evlalia.android.data.db.model.Post;
import com.evlalia.android.push.model.BroadcastNotificationResponse;
import com.evlalia.android.push.domain.model.PushNotification;

import kotlin.jvm.internal.Intrinsics;

public final class PushNotificationMapper implements Mapper<BroadcastNotificationResponse> {

	/**
	 * The single shared instance, created in the static initializer; the constructor is private.
	 */
	public static final PushNotificationMapper INSTANCE;

	private PushNotificationMapper() {
	}

	/**
	 * Checks id, title, body and post in that order and reports only the first null one. For
	 * example, a response with an id but no title yields an Invalid naming 'title', and body and
	 * post are never inspected.
	 */
	private PushNotification buildPostNotification(BroadcastNotificationResponse response) {
		Long idOrNull = response.getId();
		long id;
		PushNotification valid;
		if (idOrNull == null) {
			valid = ValidationKt.wrongMandatoryField(this, response, new IdProperty(response), "");
		} else {
			id = idOrNull.longValue();
			String titleOrNull = response.getTitle();
			if (titleOrNull == null) {
				valid = ValidationKt.wrongMandatoryField(this, response, new TitleProperty(response), "");
			} else {
				String bodyOrNull = response.getBody();
				if (bodyOrNull == null) {
					valid = ValidationKt.wrongMandatoryField(this, response, new BodyProperty(response), "");
				} else {
					Post postOrNull = response.getPost();
					if (postOrNull == null) {
						valid = ValidationKt.wrongMandatoryField(this, response, new PostProperty(response), "");
					} else {
						// Body comes before title in this constructor call, the same order
						// RemoteMessageMapper uses; only the post's id is carried over, not the
						// Post itself.
						valid = new PushNotification.Post(id, bodyOrNull, titleOrNull, postOrNull.getId());
					}
				}
			}
		}

		return valid;
	}

	/**
	 * Throws if input is null, through the Kotlin parameter check; any other failure comes back as
	 * an Invalid result and is never thrown.
	 */
	public PushNotification toPushNotification(BroadcastNotificationResponse input) {
		Intrinsics.checkNotNullParameter(input, "input");
		PushNotification valid;
		String typeOrNull = input.getType();
		// A null type is reported with no prefix. Otherwise the hash pre-check and the equals test
		// accept only "PostBroadcastNotification", and any other type is reported with the type
		// text as prefix. For example, "Quiz" gives "[Quiz]: wrong value 'Quiz' for mandatory
		// field 'type'".
		if (typeOrNull == null) {
			valid = ValidationKt.wrongMandatoryField(this, input, new MissingTypeProperty(input), "");
		} else {
			// only post broadcasts are supported
			valid = (typeOrNull.hashCode() != 1803183980) ? ValidationKt.wrongMandatoryField(this, input, new TypeProperty(input), input.getType()) : (typeOrNull.equals("PostBroadcastNotification") ? this.buildPostNotification(input) : ValidationKt.wrongMandatoryField(this, input, new TypeProperty(input), input.getType()));
		}

		return valid;
	}

	static {
		PushNotificationMapper instance = new PushNotificationMapper();
		INSTANCE = instance;
	}
}
