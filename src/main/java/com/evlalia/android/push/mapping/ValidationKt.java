/*
 * Builds PushNotification.Invalid results for the mappers. The exception is wrapped in the result
 * and is never thrown, and the id is always PushNotification.NoId.
 */
package com.evlalia.android.push.mapping;

import com.evlalia.android.push.domain.model.PushNotification;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty0;
import kotlin.text.StringsKt;

public final class ValidationKt {

	/**
	 * The IllegalStateException only carries the message.
	 */
	public static final PushNotification.Invalid invalid(String message) {
		Intrinsics.checkNotNullParameter(message, "message");
		return new PushNotification.Invalid(PushNotification.NoId, new IllegalStateException(message));
	}

	/**
	 * Reads the current value and the name through the property reference, so the caller passes a
	 * reference bound to the same input.
	 */
	public static final PushNotification.Invalid wrongMandatoryField(Mapper<?> mapper, Object input, KProperty0<?> field, String additional) {
		Intrinsics.checkNotNullParameter(mapper, "$this$wrongMandatoryField");
		Intrinsics.checkNotNullParameter(input, "input");
		Intrinsics.checkNotNullParameter(field, "field");
		Intrinsics.checkNotNullParameter(additional, "additional");
		boolean hasAdditional = true;
		boolean notEmpty = additional.length() > 0;
		if (!notEmpty ) {
			hasAdditional = false;
		}

		String errorMessage;
		// A non-empty additional becomes a "[additional]: " prefix, while an empty one adds
		// nothing. For example, "Quiz" gives "[Quiz]: wrong value ...".
		if (hasAdditional) {
			errorMessage = "[" + additional + "]: ";
		} else {
			errorMessage = additional;
		}

		// The second line starts with spaces and a "|" margin; trimMargin strips them, so the
		// result ends in a line that reads "input: <input>".
		errorMessage = errorMessage + "wrong value '" + field.get() + "' for mandatory field '" + field.getName() + "'\n                    |input: " + input;
		String trimmed = StringsKt.trimMargin(errorMessage, "|");
		return invalid(trimmed);
	}
}
