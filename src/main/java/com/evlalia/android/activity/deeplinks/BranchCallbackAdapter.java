/*
 * Adapts Branch's Java init listener to a Kotlin two-argument function, so Kotlin code can receive
 * the session's JSON parameters and any BranchError through one lambda.
 */
package com.evlalia.android.activity.deeplinks;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

// Hands Branch's init result to a Kotlin callback.
final class BranchCallbackAdapter implements Branch.BranchReferralInitListener {
    private final Function2<? super JSONObject, ? super BranchError, Unit> callback;

    BranchCallbackAdapter(Function2<? super JSONObject, ? super BranchError, Unit> callback) {
        this.callback = callback;
    }

    @Override
    public final void onInitFinished(JSONObject jSONObject, BranchError error) {
        // Both arguments pass through unchanged and in the same order, nulls included.
        this.callback.invoke(jSONObject, error);
    }
}
