/*
 * Gson model with one login field: getLogin and getSession return the same object, and
 * RequestFactory passes it on without storing it.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import com.prilelia.resume.data.model.model.LoginResponse;

/**
 * Reply of PUT account/details: the login (access token) the submitted form yields.
 */
public class SurveyResult {
    @SerializedName("login") private LoginResponse login;

    public LoginResponse getLogin() {
        return login;
    }

    public LoginResponse getSession() {
        return login;
    }
}
