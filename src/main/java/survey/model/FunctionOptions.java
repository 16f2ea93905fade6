/*
 * Gson model whose options JSON array is read into Industry items, the same id-and-name shape that
 * industries use.
 */
package survey.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The function (job area) options of the survey.
 */
public class FunctionOptions {
    @SerializedName("options") private ArrayList<Industry> options;

    public ArrayList<Industry> getOptions() {
        return options;
    }
}
