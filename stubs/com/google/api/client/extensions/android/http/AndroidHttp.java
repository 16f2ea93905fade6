/*
 * Stand-in for the Google client's Android transport: Google's servers can't be reached here, so
 * requests to https://www.googleapis.com/ go to the stub server's google/ routes instead.
 */
package com.google.api.client.extensions.android.http;

import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;

import java.net.HttpURLConnection;
import java.net.URL;

import app.config.ApiEndpoints;

public class AndroidHttp {
    public static HttpTransport newCompatibleTransport() {
        return new NetHttpTransport.Builder().setConnectionFactory(url -> (HttpURLConnection) new URL(
                url.toString().replace("https://www.googleapis.com/", ApiEndpoints.apiRootUrl + "google/")).openConnection())
                .build();
    }
}
