/*
 * Gson-mapped description of one form field; it has no constructor of its own, so every field is
 * set only by deserialization and is null when its JSON key is absent.
 */
package form;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One field of the user details form: its type picks the input ("text", "select",
 * "select-dependent", "select-async"); its key names the answer a select input reports.
 */
public class FormField {
    @SerializedName("key") private String key;
    @SerializedName("name") private String name;
    @SerializedName("type") private String type;
    @SerializedName("label") private String label;
    /**
     * Choices for select-type fields, as NamedItem objects; null when the JSON carries no options.
     */
    @SerializedName("options") private List<NamedItem> options;
    @SerializedName("form_id") private String formId;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public List<NamedItem> getOptions() {
        return options;
    }

    public String getFormId() {
        return formId;
    }
}
