/*
 * Request body for posting answers: Gson writes the map under the answers key, and each entry
 * holds the ranked answers for one question key.
 */
package survey.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * The survey's answers to post: field key -> ranked answers.
 */
public class ResumeFilter {
    @SerializedName("answers") private Map<String, List<SurveyAnswer>> answers;

    public ResumeFilter(Map<String, List<SurveyAnswer>> answers) {
        this.answers = answers;
    }
}
