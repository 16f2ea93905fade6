package app.feedback.model;

/**
 * A criterion's result type (0, 1, 2; -1 hidden) and its score.
 */
public class ScoreType {
    private final Integer type;
    private final int score;

    public ScoreType(Integer type, int score) {
        this.type = type;
        this.score = score;
    }

    public Integer getType() { return type; }

    public int getScore() { return score; }
}
