/*
 * Holds one boxed result. getType returns it as it is and can return null, while getScore unboxes
 * it, so getScore needs a non-null type.
 */
package app.feedback.model;

/**
 * A criterion's result (0, 1, 2; -1 when its module is hidden), which the screens read as its type
 * and as its score. The group that the presenters also hand in (0 impact, 1 presentation,
 * 2 competencies) is not read.
 */
public class ScoreType {
    private final Integer type;

    public ScoreType(Integer type, int group) {
        this.type = type;
    }

    public Integer getType() {
        return type;
    }

    public int getScore() {
        return type;
    }
}
