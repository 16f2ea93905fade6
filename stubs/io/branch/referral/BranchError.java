package io.branch.referral;

/**
 * Stand-in for the Branch SDK's error (see Branch).
 */
public class BranchError {
    public static final int ERR_BRANCH_NO_CONNECTIVITY = -113;
    private final String message;
    private final int errorCode;

    public BranchError(String message, int errorCode) {
        this.message = message;
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
