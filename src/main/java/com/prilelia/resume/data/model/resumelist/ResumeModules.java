/*
 * Request body holding a "modules" string list and a "deprecated_data" flag that stays true,
 * because nothing here changes it.
 */
package com.prilelia.resume.data.model.resumelist;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResumeModules {

    @SerializedName("deprecated_data")
    private boolean deprecated_data = true;

    @SerializedName("modules")
    private List<String> modules = new ArrayList<>();

    public ResumeModules(String ...modules) {
        // Adds the names in argument order and keeps duplicates; calling with no arguments leaves
        // an empty list.
        Collections.addAll(this.modules, modules);
    }
}
