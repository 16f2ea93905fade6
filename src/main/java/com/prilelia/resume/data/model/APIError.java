/*
 * Gson model of an error reply: the outer object holds an "error" key, whose nested code and
 * message are read here. The constructors also let callers build an error directly instead of
 * parsing one from JSON.
 */
package com.prilelia.resume.data.model;

import com.google.gson.annotations.SerializedName;

public class APIError {

  @SerializedName("error")
  private Error error;

  public APIError(Error error) {
    this.error = error;
  }

  public Error getError() {
    return error;
  }

  public static class Error {

    @SerializedName("code")
    private int statusCode = -100;

    @SerializedName("message")
    private String message = "Something went wrong";

    public Error(int statusCode, String message) {
      this.statusCode = statusCode;
      this.message = message;
    }

    public String getMessage() {
      return message;
    }

    public int getStatusCode() {
      return statusCode;
    }

  }

}
