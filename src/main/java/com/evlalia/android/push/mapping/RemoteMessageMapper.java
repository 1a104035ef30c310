/*
 * Converts a Firebase RemoteMessage's data map into a PushNotification. toPushNotification picks
 * the builder from which keys are present: "postId" picks a post, otherwise "learningCategoryId"
 * picks a quiz, and anything else is treated as an action. Each builder reads the string values
 * and parses ids with toLongOrNull, which gives null for text that is not a number or does not fit
 * in a long. A missing or unparsable mandatory value yields an Invalid via ValidationKt.invalid
 * instead of throwing.
 */
package com.evlalia.android.push.mapping;

import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;
import com.evlalia.android.push.domain.model.PushNotification;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class RemoteMessageMapper implements Mapper<RemoteMessage> {
  /**
   * The single shared instance, created in the static initializer.
   */
  public static final RemoteMessageMapper INSTANCE;

  private RemoteMessageMapper() {
  }

  /**
   * Only the body is mandatory here. A missing or unparsable broadcastId becomes -1, and a missing
   * title becomes "". For example, {body: "Hi"} gives Action(-1, "Hi", "").
   */
  private PushNotification actionFromData(Map<java.lang.String, java.lang.String> data) {
    String broadcastIdText = (String) data.get("broadcastId");
    long id;
    // A value such as "12x" fails to parse and also falls back to -1.
    if (broadcastIdText != null) {
    	Long broadcastIdTextOrNull = StringsKt.toLongOrNull(broadcastIdText);
    	if (broadcastIdTextOrNull != null) {
    		id = broadcastIdTextOrNull.longValue();
			} else {
				id = -1L;
			}
    } else {
			id = -1L;
		}

    String body;
    String title = (String)data.get("title");
    if (title == null) {
      title = "";
    }

    body = (String)data.get("body");
    PushNotification result;
    if (body != null) {
      result = new PushNotification.Action(id, body, title);
    } else {
      result = ValidationKt.invalid("No 'body' in RemoteMessage - Action");
    }

    return result;
  }

  /**
   * All four keys are mandatory and are checked in order: broadcastId, postId, title, then body.
   * Only the first problem is reported.
   */
  private PushNotification postFromData(Map<java.lang.String, java.lang.String> data) {
    String text = (String)data.get("broadcastId");
    long broadcastId;
    PushNotification invalid;
    if (text == null) {
      invalid = ValidationKt.invalid("No 'broadcastId' in RemoteMessage - Post");
      return invalid;
    }

    Long parsed = StringsKt.toLongOrNull(text);
    // An unparsable id produces the same "No 'broadcastId'" message as a missing one, so "abc" and
    // absence can't be told apart from the result.
    if (parsed == null) {
      invalid = ValidationKt.invalid("No 'broadcastId' in RemoteMessage - Post");
      return invalid;
    }

    broadcastId = parsed.longValue();
    text = (String)data.get("postId");
    if (text == null) {
      invalid = ValidationKt.invalid("No 'postId' in RemoteMessage - Post");
      return invalid;
    }

		parsed = StringsKt.toLongOrNull(text);
		if (parsed == null) {
			invalid = ValidationKt.invalid("No 'postId' in RemoteMessage - Post");
			return invalid;
		}

		long postId = parsed.longValue();
		text = (String) data.get("title");
		if (text == null) {
			invalid = ValidationKt.invalid("No 'title' in RemoteMessage - Post");
			return invalid;
		}

		String title = text;
		text = (String) data.get("body");
		if (text == null) {
			invalid = ValidationKt.invalid("No 'body' in RemoteMessage - Post");
			return invalid;
		}

		String body = text;
		return (PushNotification) (new PushNotification.Post(broadcastId, body, title, postId));

	}

	/**
	 * Like an action, the broadcastId falls back to -1. learningCategoryId, title and body are
	 * mandatory. For example, {broadcastId: "abc", learningCategoryId: "7", title: "T", body: "B"}
	 * gives Quiz(-1, "B", "T", 7).
	 */
	private PushNotification quizFromData(Map<java.lang.String, java.lang.String> data) {
		String broadcastIdText = (String)data.get("broadcastId");
		long id;
		if (broadcastIdText != null) {
			Long broadcastId = StringsKt.toLongOrNull(broadcastIdText);
			if (broadcastId != null) {
				id = broadcastId.longValue();
			} else {
				id = -1;
			}
		} else {
			id = -1;
		}

		// The local variable is reused here to hold the category id text, not the broadcast id.
		broadcastIdText = (String)data.get("learningCategoryId");
		if (broadcastIdText == null) {
			return ValidationKt.invalid("No 'learningCategoryId' in RemoteMessage - Quiz");
		}

		Long broadcastId = StringsKt.toLongOrNull(broadcastIdText);
		if (broadcastId == null) {
			return ValidationKt.invalid("No 'learningCategoryId' in RemoteMessage - Quiz");
		}

		long categoryId = broadcastId.longValue();
		broadcastIdText = (String)data.get("title");
		if (broadcastIdText == null) {
			return ValidationKt.invalid("No 'title' in RemoteMessage - Quiz");
		}
		String title = broadcastIdText;
		broadcastIdText = (String)data.get("body");
		String body;
		if (broadcastIdText != null) {
			body = broadcastIdText;
		} else {
			return ValidationKt.invalid("No 'body' in RemoteMessage - Quiz");
		}

		return (PushNotification)(new PushNotification.Quiz(id, body, title, categoryId));
	}

	/**
	 * Logs the whole message and its data at debug level before any checks run.
	 */
	public PushNotification toPushNotification(RemoteMessage input) {
		Intrinsics.checkNotNullParameter(input, "input");
		PushNotification valid;
		Log.d("Log", String.valueOf(input + ", " + input.getData()));
		java.util.Map<java.lang.String, java.lang.String> data = input.getData();
		if (data != null) {
			PushNotification result;
			// The order of these checks matters: a map holding both postId and learningCategoryId
			// is always built as a post.
			if (data.containsKey("postId")) {
				result = this.postFromData(data);
			} else if (data.containsKey("learningCategoryId")) {
				result = this.quizFromData(data);
			} else {
				result = this.actionFromData(data);
			}

			valid = result;
		} else {
			valid = ValidationKt.invalid("No 'data' in RemoteMessage");
		}

		return valid;
	}

	static {
		RemoteMessageMapper instance = new RemoteMessageMapper();
		INSTANCE = instance;
	}
}
