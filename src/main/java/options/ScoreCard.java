package options;

/**
 * A score shown on a card: its level (0, 1, 2), score out of a maximum, its kind and name.
 */
public class ScoreCard {
    private final int level;
    private final int score;
    private final int maxScore;
    private final int kind;
    private final String name;

    public ScoreCard(int level, int score, int maxScore, int kind) {
        this(level, score, maxScore, kind, null);
    }

    public ScoreCard(int level, int score, int maxScore, int kind, String name) {
        this.level = level;
        this.score = score;
        this.maxScore = maxScore;
        this.kind = kind;
        this.name = name;
    }

    public int getLevel() { return level; }

    public int getType() { return kind; }

    public int getColorIndex() { return level; }

    public int getScore() { return score; }

    public int getMaxScore() { return maxScore; }

    public String getName() { return name; }
}
