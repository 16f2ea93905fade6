/*
 * Gson wrapper that turns the "statuses" JSON array into a list of Status entries.
 */
package com.prilelia.resume.data.model.notes;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StatusResult {

  @SerializedName("statuses") private List<Status> statusList;

  public List<Status> getStatusList() {
    return statusList;
  }
}
