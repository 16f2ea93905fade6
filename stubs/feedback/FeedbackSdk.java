/*
 * Stand-in for the in-app support/feedback SDK, whose service can't be reached here: init does
 * nothing.
 */
package feedback;

import android.content.Context;

public class FeedbackSdk {
    public static void init(Account2 config, Context context) {
    }
}
