/*
 * Immutable pair of an integer score and its text, both set once by the constructor.
 */
package app.model;

public class ScoreItem {
    public String getText() {
        return text;
    }

    private String text;
    private int score;

    public ScoreItem(int score, String text) {
        this.score = score;
        this.text = text;
    }

    public int getScore() {
        return score;
    }
}
