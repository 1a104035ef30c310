// Stand-in for io.branch.referral.BranchUtil (the Branch SDK is not served here). Test mode is off
// unless the system property "io.branch.test_mode" is "true".
package io.branch.referral;

public class BranchUtil {
    public static boolean isTestModeEnabled() {
        return Boolean.parseBoolean(System.getProperty("io.branch.test_mode", "false"));
    }
}
