/*
 * Identifies a resume by a numeric id and a file name, which Gson reads from the "id" and
 * "filename" keys. The class is also passed between Android components as a Parcelable. Equality
 * and hashing use only the id, and toString returns the file name.
 */
package com.prilelia.resume.data.model.notes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ResumeName implements Parcelable {

  @SerializedName("id") private final long id;
  @SerializedName("filename") private final String filename;

  public ResumeName(long id, String filename) {
    this.id = id;
    this.filename = filename;
  }

  /**
   * Two ResumeName objects with the same id are equal even if their file names differ. Any other
   * type falls back to identity comparison.
   */
  @Override public boolean equals(Object obj) {
    if (obj instanceof ResumeName) {
      return ((ResumeName) obj).getId() == this.id;
    }
    return super.equals(obj);
  }

  public String getFilename() {
    return filename;
  }

  public long getId() {
    return id;
  }

  @Override public int hashCode() {
    // consistent with equals, which compares by id
    return (int) (id ^ (id >>> 32));
  }

  @Override public String toString() {
    return filename;
  }

  // Parcelable Helper

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Writes id, then filename; ResumeName(Parcel) must read them in that same order.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(this.id);
    dest.writeString(this.filename);
  }

  protected ResumeName(Parcel in) {
    this.id = in.readLong();
    this.filename = in.readString();
  }

  public static final Parcelable.Creator<ResumeName> CREATOR =
      new Parcelable.Creator<ResumeName>() {
        @Override public ResumeName createFromParcel(Parcel source) {
          return new ResumeName(source);
        }

        @Override public ResumeName[] newArray(int size) {
          return new ResumeName[size];
        }
      };
}
