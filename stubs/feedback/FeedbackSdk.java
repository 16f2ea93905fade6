package feedback;

import android.content.Context;

/**
 * Stand-in for the in-app support/feedback SDK, whose service can't be reached here: init keeps
 * the account so that later calls could use it.
 */
public class FeedbackSdk {
    private static Account2 account;

    public static void init(Account2 config, Context context) {
        account = config;
    }
}
