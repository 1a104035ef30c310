/*
 * Exposes a single Factory whose call logs a debug line and sets the view tag id Glide uses to
 * R.id.glide_tag. The Context it receives is not read.
 */
package com.evlalia.android.configuration.images;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;

import com.bumptech.glide.request.target.ViewTarget;
import com.evlalia.android.R;

import com.source.bricks.factory.Factory;

import kotlin.Unit;

public final class GlideConfigurationKt {
    @Keep
    private static final Factory<Context, Unit> GlideConfiguration =
            (Factory)(new Factory() {
        @Override
        public Object a(Object receiver) {
            // Runs setTag and then returns Unit.INSTANCE as the function's result.
            this.setTag((Context)receiver);
            return Unit.INSTANCE;
        }

        // Logs a debug line, then passes R.id.glide_tag to ViewTarget.setTagId.
        public final void setTag(Context context) {
            // Builds the fixed text "[####] set tag".
            String message = new StringBuilder().append('[').append("####").append("] ").append("set tag").toString();
            Log.d("Log", message);
            int tagId = R.id.glide_tag;
            // Glide rejects a tag id change once a ViewTarget has used the tag, so this must run
            // before any image request.
            ViewTarget.setTagId(tagId);
        }
    });

    public static final Factory<Context, Unit> getGlideConfiguration() {
        return GlideConfiguration;
    }
}
