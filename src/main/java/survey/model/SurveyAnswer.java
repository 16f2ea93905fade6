/*
 * Gson model of one chosen answer for posting. The rank is kept as a string, and with no getters
 * only serialization reads the fields.
 */
package survey.model;

import com.google.gson.annotations.SerializedName;

/**
 * One answer: the option's id and name and its rank (1 = first choice).
 */
public class SurveyAnswer {
    @SerializedName("id") private String id;
    @SerializedName("name") private String name;
    @SerializedName("rank") private String rank;

    public SurveyAnswer(String id, String name, String rank) {
        this.id = id;
        this.name = name;
        this.rank = rank;
    }
}
