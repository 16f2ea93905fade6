/*
 * Gson fills whichever of schools and values the reply carries, and a key missing from the reply
 * leaves that list null.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Options a form field loads from its own url (getFormAsyncData).
 */
public class FormData {
    @SerializedName("schools") private List<String> schools;
    /** The options of a remote form field (RemoteFormAdapter). */
    @SerializedName("values") private List<String> values;

    public List<String> getSchools() {
        return schools;
    }

    public List<String> getValues() {
        return values;
    }
}
