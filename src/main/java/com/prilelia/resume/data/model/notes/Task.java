/*
 * Models a task entry of a note, filled by Gson from its JSON keys. Its parent Note parcels it
 * through writeTypedList and Task.CREATOR. The only constructor reads a Parcel and there are no
 * setters, so the fields are fixed once read.
 */
package com.prilelia.resume.data.model.notes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Task implements Parcelable {

  @SerializedName("id") private long id;
  @SerializedName("uid") private String uid;
  @SerializedName("order") private int order;
  @SerializedName("content") private String content;
  @SerializedName("updated_at") private String updatedAt;
  @SerializedName("created_at") private String createdAt;
  /**
   * Boxed, so a missing "done" key stays null instead of becoming false.
   */
  @SerializedName("done") private Boolean done;

  /**
   * Reads the fields in the same order writeToParcel writes them. done goes through readValue so a
   * null value is kept.
   */
  protected Task(Parcel in) {
    this.id = in.readLong();
    this.uid = in.readString();
    this.order = in.readInt();
    this.content = in.readString();
    this.updatedAt = in.readString();
    this.createdAt = in.readString();
    this.done = (Boolean) in.readValue(Boolean.class.getClassLoader());
  }

  public String getContent() {
    return content;
  }

  public String getCreatedAt() {
    return createdAt;
  }

  public Boolean getDone() {
    return done;
  }

  public long getId() {
    return id;
  }

  public int getOrder() {
    return order;
  }

  public String getUid() {
    return uid;
  }

  public String getUpdatedAt() {
    return updatedAt;
  }

  // Parcelable Helper

  @Override public int describeContents() {
    return 0;
  }

  /**
   * The write order is id, uid, order, content, updatedAt, createdAt, done. Changing it breaks
   * Task(Parcel), which reads in that sequence.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(this.id);
    dest.writeString(this.uid);
    dest.writeInt(this.order);
    dest.writeString(this.content);
    dest.writeString(this.updatedAt);
    dest.writeString(this.createdAt);
    dest.writeValue(this.done);
  }

  /**
   * Used by Note's createTypedArrayList to rebuild each task from the Parcel.
   */
  public static final Parcelable.Creator<Task> CREATOR = new Parcelable.Creator<Task>() {
    @Override public Task createFromParcel(Parcel source) {
      return new Task(source);
    }

    @Override public Task[] newArray(int size) {
      return new Task[size];
    }
  };
}
