/*
 * Gson wrapper that turns the "data" JSON array into a list of Note objects.
 */
package com.prilelia.resume.data.model.notes;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NoteResult {

  @SerializedName("data")
  private List<Note> noteList;

  public List<Note> getNoteList() {
    return noteList;
  }
}
