/*
 * Gson-mapped holder pairing a DefinitionQa under the JSON key "definition" with a RecruiterQa
 * under "recruiter"; either stays null when its key is absent from the parsed JSON.
 */
package definitions;

import com.google.gson.annotations.SerializedName;

/**
 * Definition and recruiter question/answer of one feedback mode.
 */
public class FeedbackMode {
    @SerializedName("definition") private DefinitionQa definition;
    @SerializedName("recruiter") private RecruiterQa recruiter;

    public FeedbackMode(DefinitionQa definition, RecruiterQa recruiter) {
        this.definition = definition;
        this.recruiter = recruiter;
    }

    public DefinitionQa getDefinition() {
        return definition;
    }

    public RecruiterQa getRecruiter() {
        return recruiter;
    }
}
