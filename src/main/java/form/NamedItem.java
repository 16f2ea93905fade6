/*
 * Gson-mapped option with a single name; toString returns that name, which is what an ArrayAdapter
 * displays and filters on.
 */
package form;

import com.google.gson.annotations.SerializedName;

/**
 * An option of a select field, shown and filtered by its name.
 */
public class NamedItem {
    @SerializedName("name") private String name;

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
