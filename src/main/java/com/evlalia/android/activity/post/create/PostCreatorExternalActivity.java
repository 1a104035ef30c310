/*
 * Adds a per-instance view cache to PostCreatorActivity, mapping view ids to the views
 * findViewById returns.
 */
package com.evlalia.android.activity.post.create;

import android.view.View;

import java.util.HashMap;

public final class PostCreatorExternalActivity extends PostCreatorActivity {
    private HashMap viewCache16;

    @Override
    public View findCachedViewById(int id) {
        if (this.viewCache16 == null) {
            this.viewCache16 = new HashMap();
        }
                                                View view = (View) this.viewCache16.get(Integer.valueOf(id));
        // A null lookup is stored but reads back as null, so a missing id goes to findViewById
        // again on every call.
        if (view == null) {
            view = findViewById(id);
            this.viewCache16.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
