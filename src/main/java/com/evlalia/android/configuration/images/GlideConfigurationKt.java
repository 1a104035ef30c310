package com.evlalia.android.configuration.images;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;

import com.bumptech.glide.p.j.i_2;
import com.evlalia.android.R;

import f.g.a.c.a;

import kotlin.q;

public final class GlideConfigurationKt {
    @Keep
    private static final a<Context, q> GlideConfiguration =
            (a)(new a() {
        @Override
        public Object a(Object receiver) {
            // Runs setTag and then returns q.a as the function's result.
            this.setTag((Context)receiver);
            return q.a;
        }

        // Logs a debug line, then passes R.id.glide_tag to i_2.p.
        public final void setTag(Context context) {
            String message = new StringBuilder().append('[').append("####").append("] ").append("set tag").toString();
            Log.d("Log", message);
            int tagId = R.id.glide_tag;
            i_2.p(tagId);
        }
    });

    public static final a<Context, q> getGlideConfiguration() {
        return GlideConfiguration;
    }
}
