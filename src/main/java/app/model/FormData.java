package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Options a form field loads from its own url (getFormAsyncData).
 */
public class FormData {
    @SerializedName("schools") private List<String> schools;

    public List<String> getSchools() { return schools; }
}
