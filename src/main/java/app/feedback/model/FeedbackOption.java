/*
 * An immutable value object. getLabel and getName return the same name, and getIconResId picks a
 * drawable from the key.
 */
package app.feedback.model;

import com.prilelia.resume.R;

/**
 * One feedback criterion the user can pick: its name ("Action Oriented"), key ("action"), its
 * status (0 needs work, 1 on track, 2 looks good, -1 hidden) and score.
 */
public class FeedbackOption {
    private final String name;
    private final String key;
    private final int status;
    private final int score;

    public FeedbackOption(String name, String key, int status, int score) {
        this.name = name;
        this.key = key;
        this.status = status;
        this.score = score;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public int getStatus() {
        return status;
    }

    public int getScore() {
        return score;
    }

    public int getIconResId() {
        // The four keys listed have their own icons; any other key, including "por",
        // "extracurricular" and every competency key, gets ic_length. A null key throws, because a
        // switch on a String calls hashCode.
        switch (key) {
            case "action": return R.drawable.ic_action_oriented;
            case "specifics": return R.drawable.ic_specifics;
            case "overusage": return R.drawable.ic_overusage;
            case "avoided": return R.drawable.ic_avoided;
            default: return R.drawable.ic_length;
        }
    }
}
