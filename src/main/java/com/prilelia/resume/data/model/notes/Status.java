/*
 * Gson model that pairs a numeric id with a nullable Boolean status, read from the "id" and
 * "status" keys.
 */
package com.prilelia.resume.data.model.notes;

import com.google.gson.annotations.SerializedName;

public class Status {

  @SerializedName("id") private long Id;
  @SerializedName("status") private Boolean status;

  public long getId() {
    return Id;
  }

  public Boolean getStatus() {
    return status;
  }
}
