/*
 * Turns the first occurrence of a phrase inside a TextView's text into a tappable link that runs a
 * callback. It copies the text into a SpannableString, attaches a ClickableSpan over the phrase,
 * puts the spannable back, and enables LinkMovementMethod. Nothing changes if the text is null,
 * the phrase is null, or the phrase is absent.
 */
package com.evlalia.android.process;

import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class TextLinksKt {

    /**
     * The span covers only the first occurrence. For example, with "see Terms and Terms" and
     * "Terms", it runs from 4 to 4 + 5 = 9, so "and" and the second "Terms" stay plain.
     */
    public static final void createLink(TextView textView,
                                        String linkText,
                                        Function0<Unit> receiver) {

        Intrinsics.checkNotNullParameter(textView, "$this$createLink");
        Intrinsics.checkNotNullParameter(receiver, "receiver");

        if (textView.getText() == null)
            return;

        // The case-sensitive contains check guarantees that indexOf below finds a real position
        // and never returns -1.
        if (linkText == null || !StringsKt.contains(textView.getText().toString(), linkText,  false))
            return;

        // Building from getText() keeps any spans the text already has.
        SpannableString spannable = new SpannableString(textView.getText());

        String fullText = textView.getText().toString();
        int wordStartIdx = StringsKt.indexOf(fullText, linkText, 0, false);
        int wordEndIdx = wordStartIdx + linkText.length();

        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint textPaint) {
                Intrinsics.checkNotNullParameter(textPaint, "textPaint");

                // The link keeps the view's current text colour, drops the underline and is drawn
                // in fake bold, so it reads as emphasised text rather than a default link.
                textPaint.setColor(textView.getCurrentTextColor());
                textPaint.setUnderlineText(false);
                textPaint.setFakeBoldText(true);
            }

            @Override
            public void onClick(View widget) {
                Intrinsics.checkNotNullParameter(widget, "widget");
                receiver.invoke();
            }
        };

        // The span starts at wordStartIdx and ends just before wordEndIdx, covering exactly the
        // phrase.
        spannable.setSpan(clickableSpan, wordStartIdx, wordEndIdx, 17);

        textView.setText(spannable);
        // Without LinkMovementMethod the TextView does not route taps to a ClickableSpan, so
        // onClick would never run.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
