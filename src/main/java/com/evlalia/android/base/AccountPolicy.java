/*
 * Static checks over stored login state and over the learning billing entry in a login response's
 * payments. isLoginComplete reads the token and parsed login data through AppPreferences, while
 * the plan checks take already-parsed data. For a learning entry that is not active, the trial
 * flag decides the result: TRUE counts as an active plan, FALSE as an expired trial, and null as a
 * trial still to be activated.
 */
package com.evlalia.android.base;

import com.evlalia.android.data.db.model.LoginResponse;
import com.evlalia.android.data.db.model.PaymentsModel;
import com.evlalia.android.data.db.model.ProductBillingModel;

public final class AccountPolicy {

    public static final boolean hasToken(AppPreferences preferences) {
        String token = preferences.getLoginToken();
        return !(token == null || token.length() == 0);
    }

    public static final boolean isLoginComplete(AppPreferences preferences) {
        LoginResponse.Data data = preferences.getLoginData();
        boolean isVerified = (data != null) && data.isVerified();
        // Only an explicit TRUE demands verification. A null flag or null login data counts as not
        // needed, so a stored token with no login data still passes.
        boolean verificationNotNeeded = !Boolean.TRUE.equals(data != null ? data.isVerificationNeeded() : null);
        return (hasToken(preferences)) && (isVerified || verificationNotNeeded);
    }
    /**
     * Returns true when payments or the learning entry is missing, or when learning is neither
     * active nor has a TRUE trial flag.
     */
    public static final boolean hasNoActivePlan(LoginResponse.Data $this$hasNoActivePlan) {
        PaymentsModel paymentsModel = $this$hasNoActivePlan.payments;
        if (paymentsModel != null) {
            ProductBillingModel learning = paymentsModel.getLearning();
            if ((learning != null && learning.getActive()) ||
                    (learning != null && Boolean.TRUE.equals(learning.getTrialActive())))
                return false;
        }
        return true;
    }

    public static final boolean trialExpired(LoginResponse.Data $this$trialExpired) {
        PaymentsModel payments = $this$trialExpired.payments;
        if (payments != null) {
            ProductBillingModel learning = payments.getLearning();
            boolean inactive = learning != null && !learning.getActive();
            if (inactive && Boolean.FALSE.equals(learning.getTrialActive()))
                return true;
        }
        return false;
    }

    public static final boolean hasActivePlan(LoginResponse.Data $this$hasActivePlan) {
        return !hasNoActivePlan($this$hasActivePlan);
    }


    public static final boolean shouldActivateTrial(LoginResponse.Data $this$shouldActivateTrial) {
        PaymentsModel payments = $this$shouldActivateTrial.payments;
        if (payments != null) {
            ProductBillingModel learning = payments.getLearning();
            if (learning != null && !learning.getActive()
                    && learning.getTrialActive() == null)
                return true;
        }
        return false;
    }
}
