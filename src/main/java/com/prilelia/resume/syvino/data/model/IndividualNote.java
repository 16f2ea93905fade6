/*
 * A reviewer's note on a resume, read by Gson and carried as a Parcelable. message holds a JSON
 * array as text, and getParsedMessage turns it into IndividualNFNoteMessage blocks on each call.
 * The Parcel path copies only the raw id, request id and message string.
 */
package com.prilelia.resume.syvino.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class IndividualNote implements Parcelable {
    public static final Creator<IndividualNote> CREATOR = new Creator<IndividualNote>() {
        @Override
        public IndividualNote createFromParcel(Parcel in) {
            return new IndividualNote(in);
        }

        @Override
        public IndividualNote[] newArray(int size) {
            return new IndividualNote[size];
        }
    };
    @SerializedName("id")
    private int id;
    @SerializedName("request_id")
    private String request_id;
    @SerializedName("message")
    private String message;


    /**
     * Only message is set; id stays 0 and request_id stays null.
     */
    public IndividualNote(String message) {
        this.message = message;
    }

    /**
     * Builds a fresh Gson per call and parses the whole string as an array. A null message gives
     * null, and text that is not a JSON array makes Gson throw a JsonSyntaxException.
     */
    private IndividualNFNoteMessage[] parseJsonObject(String message) {

        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();

        return gson.fromJson(message, IndividualNFNoteMessage[].class);

    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public IndividualNFNoteMessage[] getParsedMessage() {
        return parseJsonObject(message);
    }

    public String getRequest_id() {
        return request_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(request_id);
        dest.writeString(message);
    }

    /**
     * Field order must mirror writeToParcel: int id, then request_id, then message.
     */
    protected IndividualNote(Parcel in) {
        id = in.readInt();
        request_id = in.readString();
        message = in.readString();
    }
}
