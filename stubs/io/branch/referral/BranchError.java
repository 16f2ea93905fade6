/*
 * Stand-in for the Branch SDK's error (see Branch).
 */
package io.branch.referral;

public class BranchError {
    public static final int ERR_BRANCH_NO_CONNECTIVITY = -113;
    private final int errorCode;

    public BranchError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
