/*
 * Immutable, Serializable score for a card, so it can travel in a Bundle or Intent extra. Its
 * level doubles as the color index and, for criterion cards, as the score itself.
 */
package options;

/**
 * A score shown on a card: its level (0, 1, 2), score out of a maximum, its kind and name.
 */
public class ScoreCard implements java.io.Serializable {
    private final int level;
    private final int score;
    private final int maxScore;
    private final int kind;
    private final String name;
    /**
     * Null for cards built by the first two constructors.
     */
    private final String key;

    public ScoreCard(int level, int score, int maxScore, int kind) {
        this(level, score, maxScore, kind, null);
    }

    public ScoreCard(int level, int score, int maxScore, int kind, String name) {
        this.level = level;
        this.score = score;
        this.maxScore = maxScore;
        this.kind = kind;
        this.name = name;
        this.key = null;
    }

    /** A criterion's card: its name and key, level, kind and group. */
    public ScoreCard(String name, String key, int level, int kind, String group) {
        // Criterion cards score on a 0 to 2 scale: level 1 yields a score of 1 out of maxScore 2.
        this.level = level;
        this.score = level;
        this.maxScore = 2;
        this.kind = kind;
        this.name = name;
        this.key = key;
    }

    public int getIconResId() {
        // Builds a throwaway FeedbackOption from name, key (an empty string when null), level and
        // score, and asks it for the icon, so the icon follows the same mapping feedback options
        // use.
        return new app.feedback.model.FeedbackOption(name, key == null ? "" : key, level, score).getIconResId();
    }

    public int getLevel() {
        return level;
    }

    public int getType() {
        return kind;
    }

    public int getColorIndex() {
        return level;
    }

    public int getScore() {
        return score;
    }

    public int getMaxScore() {
        return maxScore;
    }

    public String getName() {
        return name;
    }
}
