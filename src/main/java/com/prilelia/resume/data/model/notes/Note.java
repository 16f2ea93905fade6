/*
 * Models a note that Gson fills from JSON by the @SerializedName keys and that Android passes
 * between components as a Parcelable. A note is made either through Builder or by CREATOR reading
 * a Parcel. Builder's constructor takes the uid, title, content, type, made-at date and resume,
 * and its chained setters add the rest. The status field has no JSON key and holds one of the
 * CREATE, UPDATE, DELETE or NONE codes. isSelected is a selection flag that also has no JSON key.
 * writeToParcel and the Parcel constructor must write and read the fields in the same order.
 */
package com.prilelia.resume.data.model.notes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class Note implements Parcelable {

  /**
   * Codes kept in status. A Builder whose setStatus is never called leaves status at 0, which
   * equals CREATE.
   */
  public static final int CREATE = 0, UPDATE = 1, DELETE = 2, NONE = 3;

  @SerializedName("id") private Long id;
  @SerializedName("uid") private String uid;

  /**
   * 0 : CREATE
   * 1 : UPDATE
   * 2 : DELETE
   * 3 : NONE
   */
  private int status;

  @SerializedName("title") private String title;
  @SerializedName("type") private String type;
  @SerializedName("content") private String content;
  @SerializedName("remind_at") private String remindAt;
  @SerializedName("made_at") private String madeAt;
  private int reminder_intent;
  @SerializedName("created_at") private String createdAt;
  @SerializedName("updated_at") private String updatedAt;
  @SerializedName("resume") private ResumeName resumeName;

  @SerializedName("tasks") private ArrayList<Task> tasks;
  @SerializedName("tags") private ArrayList<Tag> tags;

  /**
   * The Builder never supplies this flag: the Builder-based constructor resets it to false, while
   * a Parcel restores the saved value.
   */
  private boolean isSelected;

  /**
   * Copies every Builder value and replaces a null task or tag list with an empty ArrayList, so
   * getTasks and getTags are non-null for built notes. A non-null list is shared rather than
   * copied, so later changes to the Builder's list show up in the note.
   */
  public Note(Builder builder) {
    this.id = builder.getId();
    this.uid = builder.getUid();
    this.title = builder.getTitle();
    this.type = builder.getType();
    this.content = builder.getContent();
    this.remindAt = builder.getRemindAt();
    this.madeAt = builder.getMadeAt();
    this.createdAt = builder.getCreatedAt();
    this.reminder_intent = builder.getReminderIntent();
    this.updatedAt = builder.getUpdatedAt();
    this.resumeName = builder.getResume();
    this.status = builder.getStatus();
    this.tasks = builder.getTasks() == null ? new ArrayList<>() : builder.getTasks();
    this.tags = builder.getTags() == null ? new ArrayList<>() : builder.getTags();
    this.isSelected = false;
  }

  public String getContent() {
    return content;
  }

  public String getCreatedAt() {
    return createdAt;
  }

  public Long getId() {
    return id;
  }

  public String getMadeAt() {
    return madeAt;
  }

  public String getRemindAt() {
    return remindAt;
  }

  public int getReminder_intent() {
    return reminder_intent;
  }

  public ResumeName getResumeName() {
    return resumeName;
  }

  public int getStatus() {
    return status;
  }

  public ArrayList<Tag> getTags() {
    return tags;
  }

  /**
   * Returns the note's own list, so changes a caller makes to it change the note.
   */
  public List<Task> getTasks() {
    return tasks;
  }

  public String getTitle() {
    return title;
  }

  public String getType() {
    return type;
  }

  public String getUid() {
    return uid;
  }

  public String getUpdatedAt() {
    return updatedAt;
  }

  public boolean isSelected() {
    return isSelected;
  }

  /**
   * Takes a primitive, so this setter cannot set the id back to null.
   */
  public void setID(long id) {
    this.id = id;
  }

  public void setSelected(boolean selected) {
    isSelected = selected;
  }

  public void setStatus(@Status int status) {
    this.status = status;
  }

  /**
   * Marker for int parameters meant to carry one of the status codes; it is discarded after
   * compilation.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface Status {}

  /**
   * The six constructor arguments are always set. id, status, reminderIntent, tasks, tags,
   * remindAt, createdAt and updatedAt keep their Java defaults (null or 0) unless a setter is
   * called. The getters are package-private, so only code in this package, such as Note's
   * constructor, can read them.
   */
  public static class Builder {
    /**
     * required parameters.
     */
    private String uid, title, content, type, madeAt;
    private ResumeName resume;

    /**
     * optional parameters.
     */
    private int status, reminderIntent;
    private Long id;
    private ArrayList<Task> tasks;
    private ArrayList<Tag> tags;
    private String remindAt, createdAt, updatedAt;

    /**
     * @param uid     unique id of the note
     * @param title   title of the note
     * @param content content of the note
     * @param type    type of the note
     * @param madeAt  the date of the note
     * @param resume  resume to map this note with.
     */
    public Builder(String uid, String title, String content, String type, String madeAt,
        ResumeName resume) {
      this.uid = uid;
      this.title = title;
      this.content = content;
      this.type = type;
      this.madeAt = madeAt;
      this.resume = resume;
    }

    /**
     * Each call makes a new Note from the current values, so one Builder can produce several notes
     * that share the same task and tag lists.
     */
    public Note build() { return new Note(this); }

    String getContent() {
      return content;
    }

    String getCreatedAt() {
      return createdAt;
    }

    Long getId() {
      return id;
    }

    String getMadeAt() {
      return madeAt;
    }

    String getRemindAt() {
      return remindAt;
    }

    int getReminderIntent () {
      return reminderIntent;
    }

    ResumeName getResume() {
      return resume;
    }

    int getStatus() {
      return status;
    }

    ArrayList<Tag> getTags() {
      return tags;
    }

    ArrayList<Task> getTasks() {
      return tasks;
    }

    String getTitle() {
      return title;
    }

    String getType() {
      return type;
    }

    String getUid() {
      return uid;
    }

    String getUpdatedAt() {
      return updatedAt;
    }

    public Builder setCreatedAt(String createdAt) {
      this.createdAt = createdAt;
      return this;
    }

    public Builder setId(Long id) {
      this.id = id;
      return this;
    }

    public Builder setRemindAt(String remindAt) {
      this.remindAt = remindAt;
      return this;
    }

    public Builder setRemindIntent(int reminderIntent) {
      this.reminderIntent = reminderIntent;
      return this;
    }

    /**
     * Replaces the resume given to the constructor.
     */
    public Builder setResume(ResumeName resume) {
      this.resume = resume;
      return this;
    }

    /**
     * The value is not checked against CREATE, UPDATE, DELETE or NONE.
     */
    public Builder setStatus(int status) {
      this.status = status;
      return this;
    }

    public Builder setTags(ArrayList<Tag> tags) {
      this.tags = tags;
      return this;
    }

    public Builder setTasks(ArrayList<Task> tasks) {
      this.tasks = tasks;
      return this;
    }

    public Builder setUpdatedAt(String updatedAt) {
      this.updatedAt = updatedAt;
      return this;
    }
  }

  // Parcelable Helper

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Writes the fields in a fixed order that Note(Parcel) reads back. isSelected is packed as one
   * byte (1 for true, 0 for false). id goes last through writeValue, so a null id survives the
   * round trip.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.uid);
    dest.writeString(this.title);
    dest.writeString(this.type);
    dest.writeString(this.content);
    dest.writeString(this.remindAt);
    dest.writeString(this.madeAt);
    dest.writeString(this.createdAt);
    dest.writeString(this.updatedAt);
    dest.writeParcelable(this.resumeName, flags);
    // For a null list, writeTypedList writes a marker that createTypedArrayList turns back into
    // null.
    dest.writeTypedList(this.tasks);
    dest.writeTypedList(this.tags);
    dest.writeInt(this.status);
    dest.writeInt(this.reminder_intent);
    dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    dest.writeValue(this.id);
  }

  /**
   * Must mirror writeToParcel field by field, because reordering either side shifts every later
   * read. Unlike the Builder path, tasks and tags stay null here if they were null when written.
   */
  protected Note(Parcel in) {
    this.uid = in.readString();
    this.title = in.readString();
    this.type = in.readString();
    this.content = in.readString();
    this.remindAt = in.readString();
    this.madeAt = in.readString();
    this.createdAt = in.readString();
    this.updatedAt = in.readString();
    // Passes ResumeName's class loader so the nested Parcelable's class can be resolved.
    this.resumeName = in.readParcelable(ResumeName.class.getClassLoader());
    this.tasks = in.createTypedArrayList(Task.CREATOR);
    this.tags = in.createTypedArrayList(Tag.CREATOR);
    this.status = in.readInt();
    this.reminder_intent = in.readInt();
    this.isSelected = in.readByte() != 0;
    // readValue gives back the boxed Long, or null if a null id was written.
    this.id = (Long) in.readValue(Long.class.getClassLoader());
  }

  /**
   * Android reads this static field to rebuild notes, and arrays of notes, from a Parcel.
   */
  public static final Parcelable.Creator<Note> CREATOR = new Parcelable.Creator<Note>() {
    @Override public Note createFromParcel(Parcel source) {
      return new Note(source);
    }

    @Override public Note[] newArray(int size) {
      return new Note[size];
    }
  };
}
