/*
 * Gson model of the user details form reply; its one field holds the form's fields and stays null
 * when the reply has no fields key.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import form.FormField;

/**
 * Reply of account/details/fields (the user details form). Its fields are declared where the form
 * screen reads them.
 */
public class Form {
    @SerializedName("fields") private List<FormField> fields;

    public List<FormField> getFields() {
        return fields;
    }
}
