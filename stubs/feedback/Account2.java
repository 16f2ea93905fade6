package feedback;

/**
 * Stand-in for the support SDK's site configuration (see FeedbackSdk).
 */
public class Account2 {
    private final String site;

    public Account2(String site) {
        this.site = site;
    }

    public String getSite() {
        return site;
    }
}
