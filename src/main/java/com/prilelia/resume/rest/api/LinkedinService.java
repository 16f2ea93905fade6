/*
 * Declares three calls of an OAuth 2.0 style service: exchanging an authorization code for an
 * access token, reading the signed-in user, and publishing a post. The two later calls send their
 * auth argument verbatim as the Authorization header.
 */
package com.prilelia.resume.rest.api;

import com.prilelia.resume.data.model.linkedin.LinkedinAccessToken;
import com.prilelia.resume.data.model.linkedin.LinkedinPostRequest;
import com.prilelia.resume.data.model.linkedin.LinkedinPostShareSuccess;
import com.prilelia.resume.data.model.linkedin.LinkedinUser;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface LinkedinService {
    /**
     * All five values travel as URL query parameters on a POST with no body, including
     * client_secret; a null one is omitted.
     */
    @POST("accessToken")
    Observable<LinkedinAccessToken> getLinkedinAccessToken(@Query("grant_type") String grant_type,
                                                    @Query("code") String code,
                                                    @Query("client_id") String client_id,
                                                    @Query("client_secret") String client_secret,
                                                    @Query("redirect_uri") String redirect_uri);

    @GET("me")
    Observable<LinkedinUser> getUserID(@Header("Authorization") String auth);

    @POST("ugcPosts")
    Observable<LinkedinPostShareSuccess> shareLinkedinPost(@Header("Authorization") String auth,
                                                    @Body LinkedinPostRequest linkedinPostRequest);
}
