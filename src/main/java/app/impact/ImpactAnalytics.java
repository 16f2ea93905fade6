/*
 * Gson maps the JSON names in @SerializedName onto the private fields, and the constructor builds
 * one directly from values. Several getters are aliases: getName returns module. getCorrectExample
 * and getIncorrectExample return the first pair of samples.
 */
package app.impact;

import com.google.gson.annotations.SerializedName;
import impact.ImpactItem;

import java.util.List;

/**
 * One impact module of the analytics framework (table impact_analytics): its key, two pairs of
 * correct/incorrect samples and its stats.
 */
public class ImpactAnalytics {
    /**
     * Gson sets these fields by reflection, so renaming a Java field does no harm. Changing a
     * SerializedName, however, stops that field from being filled.
     */
    @SerializedName("id") private int id;
    @SerializedName("module") private String module;
    @SerializedName("correct_sample_one") private String correctSampleOne;
    @SerializedName("incorrect_sample_one") private String incorrectSampleOne;
    @SerializedName("correct_sample_two") private String correctSampleTwo;
    @SerializedName("incorrect_sample_two") private String incorrectSampleTwo;
    /**
     * A field missing from the JSON keeps its default, so stats can be null and id can be 0.
     */
    @SerializedName("stats") private List<ImpactItem> stats;

    public ImpactAnalytics(int id, String module, String correctSampleOne, String incorrectSampleOne,
                           String correctSampleTwo, String incorrectSampleTwo, List<ImpactItem> stats) {
        this.id = id;
        this.module = module;
        this.correctSampleOne = correctSampleOne;
        this.incorrectSampleOne = incorrectSampleOne;
        this.correctSampleTwo = correctSampleTwo;
        this.incorrectSampleTwo = incorrectSampleTwo;
        this.stats = stats;
    }

    public int getId() {
        return id;
    }

    public String getModule() {
        return module;
    }

    /**
     * Returns the same value as getModule.
     */
    public String getName() {
        return module;
    }

    public String getCorrectSampleOne() {
        return correctSampleOne;
    }

    public String getIncorrectSampleOne() {
        return incorrectSampleOne;
    }

    public String getCorrectSampleTwo() {
        return correctSampleTwo;
    }

    public String getIncorrectSampleTwo() {
        return incorrectSampleTwo;
    }

    /**
     * These two cover only the first sample pair; the second pair is read through
     * getCorrectSampleTwo and getIncorrectSampleTwo.
     */
    public String getCorrectExample() {
        return correctSampleOne;
    }

    public String getIncorrectExample() {
        return incorrectSampleOne;
    }

    public List<ImpactItem> getStats() {
        return stats;
    }
}
