/*
 * Click handler for the report dialog's OK button. On BUTTON_POSITIVE it reports the post or the
 * comment, chosen by isPost, with the typed reason, unless a restriction intent comes back, which
 * is started instead. Any other code skips straight to dismissing.
 */
package com.evlalia.android.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

public final class ReportConfirmListener implements DialogInterface.OnClickListener {
    final EditText $input;
    final PostOptionsSheet this$0;
    final boolean $isPost;

    public ReportConfirmListener(int $n1, int $n2, EditText $editText, final PostOptionsSheet $outer, final boolean $isPost) {
        this.$input = $editText;
        this.this$0 = $outer;
        this.$isPost = $isPost;
    }

    public final void onClick(DialogInterface dialogInterface, int n) {
        String reason = this.$input.getText().toString();
        switch (n) {
            case DialogInterface.BUTTON_POSITIVE:
                Context context = this.this$0.getContext();
                // If the sheet is detached, the report is dropped but the sheet is still dismissed
                // below.
                if (context != null) {
                    Intent localIntentRestricted = ContextUtilsKt.getRestrictedIntent(context);
                    if (localIntentRestricted == null) {
                        if (this.$isPost) {
                            this.this$0.getReportViewModel().reportPost(this.this$0.getPostId(), reason);
                        } else {
                            this.this$0.getReportViewModel().reportComment(this.this$0.getCommentId(), reason);
                        }
                    } else {
                        context.startActivity(localIntentRestricted);
                    }
                }
                break;
        }
        // Every click dismisses the options sheet with state loss allowed, so the call still works
        // after the state has been saved.
        this.this$0.dismissAllowingStateLoss();
    }
}
