/*
 * Gson wrapper that turns the "data" JSON array into a list of Task objects.
 */
package com.prilelia.resume.data.model.notes;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaskResult {

  @SerializedName("data")
  private List<Task> taskList;

  public List<Task> getTaskList() {
    return taskList;
  }
}
