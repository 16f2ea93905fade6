/*
 * Gson wrapper that turns the "data" JSON array into a list of Tag objects.
 */
package com.prilelia.resume.data.model.notes;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TagResult {
  @SerializedName("data") private List<Tag> tagList;

  public List<Tag> getTagList() {
    return tagList;
  }
}
