/*
 * Holds the three parts of one login. Gson fills them from the access_token, user_info and
 * user_customization keys, and the constructor builds one from parts that were fetched separately.
 * RequestFactory stores the whole object locally whenever one of its login calls emits it.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import com.prilelia.resume.data.model.model.UserCustomization;
import com.prilelia.resume.data.model.model.UserInfo;

/**
 * A login's access token together with the user info and customization fetched with it.
 */
public class LoginResult2 {
    @SerializedName("access_token") private String accessToken;
    @SerializedName("user_info") private UserInfo userInfo;
    @SerializedName("user_customization") private UserCustomization userCustomization;

    /**
     * Every field is set only here or by Gson; the class has no setters.
     */
    public LoginResult2(String accessToken, UserInfo userInfo, UserCustomization userCustomization) {
        this.accessToken = accessToken;
        this.userInfo = userInfo;
        this.userCustomization = userCustomization;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public UserCustomization getUserCustomization() {
        return userCustomization;
    }
}
