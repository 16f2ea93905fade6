/*
 * Carries one piece of feedback on a resume bullet. Gson reads it from snake_case keys, and it
 * passes between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the eight fields in the same order and with the same types, or every later field shifts.
 * merged_id is boxed so that a missing JSON value stays null, and getMerged_id turns that null
 * into -1.
 */
package com.prilelia.resume.syvino.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class IndividualBulletFeedback implements Parcelable {

    /**
     * Android calls this to rebuild instances from a Parcel; it delegates to the protected Parcel
     * constructor.
     */
    public static final Creator<IndividualBulletFeedback> CREATOR = new Creator<IndividualBulletFeedback>() {
        @Override
        public IndividualBulletFeedback createFromParcel(Parcel in) {
            return new IndividualBulletFeedback(in);
        }

        @Override
        public IndividualBulletFeedback[] newArray(int size) {
            return new IndividualBulletFeedback[size];
        }
    };
    @SerializedName("id")
    private int id;
    @SerializedName("request_id")
    private String request_id;
    @SerializedName("type")
    private String type;
    @SerializedName("message")
    private String message;
    @SerializedName("div_ids")
    private String div_ids;
    @SerializedName("content")
    private String content;
    @SerializedName("section")
    private String section;
    /**
     * Integer rather than int, so Gson can leave it null when the key is absent or its value is
     * null.
     */
    @SerializedName("merged_id")
    private Integer merged_id;

    protected IndividualBulletFeedback(Parcel in) {
        id = in.readInt();
        request_id = in.readString();
        type = in.readString();
        message = in.readString();
        div_ids = in.readString();
        content = in.readString();
        section = in.readString();
        // Reads back what writeToParcel stored, and that value is never null: a null merged_id was
        // written as -1, so after a round trip the field holds -1 rather than null.
        merged_id = in.readInt();
    }

    public String getContent() {
        return content;
    }

    public String getDiv_ids() {
        return div_ids;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns -1 as a sentinel when merged_id is null, so callers always get a primitive.
     */
    public int getMerged_id() {
        if (merged_id == null)
            return -1;
        else return merged_id;
    }

    public String getMessage() {
        return message;
    }

    public String getRequest_id() {
        return request_id;
    }

    public String getSection() {
        return section;
    }

    public String getType() {
        return type;
    }




    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(request_id);
        dest.writeString(type);
        dest.writeString(message);
        dest.writeString(div_ids);
        dest.writeString(content);
        dest.writeString(section);
        // Goes through getMerged_id because writeInt takes a primitive, and unboxing a null
        // Integer directly would throw.
        dest.writeInt(getMerged_id());
    }

    /**
     * Leaves id at 0 and request_id at null, since neither is a parameter.
     */
    public IndividualBulletFeedback(String type, String message, String content, String section, int merged_id, String div_ids) {
        this.type = type;
        this.div_ids=div_ids;
        this.message = message;
        this.content = content;
        this.section = section;
        this.merged_id = merged_id;
    }
}
