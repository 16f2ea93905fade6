/*
 * Immutable name-and-key pair; both values are fixed at construction and returned unchanged.
 */
package options;

/**
 * A criterion's display name and its key in the analysis ("Action Oriented", "action").
 */
public class FeedbackKeywordInfo {
    private final String name;
    private final String key;

    public FeedbackKeywordInfo(String name, String key) {
        this.name = name;
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }
}
