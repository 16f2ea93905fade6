/*
 * Gson model of the survey as the server returns it: the template id and the ordered list of
 * question fields, each null if the JSON lacks it.
 */
package survey.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A survey: its template id and its fields (questions).
 */
public class ResumeTemplateListResult {
    @SerializedName("template_id") private String templateId;
    @SerializedName("fields") private ArrayList<ResumeListItem> fields;

    public String getTemplateId() {
        return templateId;
    }

    public ArrayList<ResumeListItem> getFields() {
        return fields;
    }
}
