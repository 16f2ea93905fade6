/*
 * Gson model of one selectable option, its id and display name. Only deserialization fills it,
 * since it has no constructor or setters.
 */
package survey.model;

import com.google.gson.annotations.SerializedName;

/**
 * One option of a survey list (an industry or a function): id and name.
 */
public class Industry {
    @SerializedName("id") private String id;
    @SerializedName("name") private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
