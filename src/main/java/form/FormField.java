package form;

import com.google.gson.annotations.SerializedName;

/**
 * One field of a form; its key names the answer a select input reports.
 */
public class FormField {
    @SerializedName("key") private String key;

    public String getKey() { return key; }
}
