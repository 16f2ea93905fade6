package com.prilelia.resume.data.model.notes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A note tag. Tags are identified by their value (the local table's key), so equals and hashCode
 * use the value only; toString gives the value, as shared note text shows it.
 */
public class Tag implements Parcelable {

  @SerializedName("id") private Long id;
  @SerializedName("value") private String value;
  @SerializedName("created_at") private String createdAt;
  @SerializedName("updated_at") private String updatedAt;
  private int status;
  private boolean attached;

  public Tag(Long id, String value) {
    this.id = id;
    this.value = value;
  }

  public Long getId() {
    return id;
  }

  public String getValue() {
    return value;
  }

  public String getCreatedAt() {
    return createdAt;
  }

  public String getUpdatedAt() {
    return updatedAt;
  }

  public int getStatus() {
    return status;
  }

  public boolean isAttached() {
    return attached;
  }

  public void setAttached(boolean attached) {
    this.attached = attached;
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof Tag && String.valueOf(value).equals(String.valueOf(((Tag) obj).value));
  }

  @Override
  public int hashCode() {
    return String.valueOf(value).hashCode();
  }

  @Override
  public String toString() {
    return value;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(id);
    dest.writeString(value);
    dest.writeString(createdAt);
    dest.writeString(updatedAt);
    dest.writeInt(status);
    dest.writeByte(attached ? (byte) 1 : (byte) 0);
  }

  protected Tag(Parcel in) {
    id = (Long) in.readValue(Long.class.getClassLoader());
    value = in.readString();
    createdAt = in.readString();
    updatedAt = in.readString();
    status = in.readInt();
    attached = in.readByte() != 0;
  }

  public static final Parcelable.Creator<Tag> CREATOR = new Parcelable.Creator<Tag>() {
    @Override
    public Tag createFromParcel(Parcel source) {
      return new Tag(source);
    }

    @Override
    public Tag[] newArray(int size) {
      return new Tag[size];
    }
  };
}
