/*
 * Static helpers shared by the user tests. They find a view by id and fail with the id's resource
 * name when it is absent, tap and then settle the looper, set text, read text or visibility, tap
 * the link in a text view, and build the app's preferences for a context.
 */
package com.evlalia.android.user;

import android.app.Activity;
import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evlalia.android.AppRun;
import com.evlalia.android.base.AppPreferences;
import com.evlalia.android.base.PreferenceStore;

/** What the user tests share besides AppRun: tapping, typing and reading views by id, the app's preferences. */
final class UserScreens {

    private UserScreens() {
    }

    static View view(Activity activity, int id) {
        View v = activity.findViewById(id);
        // The resource entry name, not the raw int, makes a failed lookup readable.
        if (v == null) throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        return v;
    }

    static void click(Activity activity, int id) {
        view(activity, id).performClick();
        AppRun.settle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        return view(activity, id).isShown();
    }

    /** Taps the link that the app put into a text view. */
    static void clickLink(Activity activity, int id) {
        TextView tv = (TextView) view(activity, id);
        ClickableSpan[] spans = ((Spanned) tv.getText()).getSpans(0, tv.getText().length(), ClickableSpan.class);
        if (spans.length == 0) throw new AssertionError("no link in " + tv.getText());
        // When the text holds several links, the last one is tapped.
        spans[spans.length - 1].onClick(tv);
        AppRun.settle();
    }

    static AppPreferences preferences(Context context) {
        return new AppPreferences(new PreferenceStore(context));
    }
}
