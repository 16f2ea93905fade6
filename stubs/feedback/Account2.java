/*
 * Stand-in for the support SDK's site configuration (see FeedbackSdk).
 */
package feedback;

public class Account2 {
    public Account2(String site) {
    }
}
