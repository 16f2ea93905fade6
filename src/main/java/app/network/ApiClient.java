/*
 * Builds Retrofit services over OkHttp clients kept in static state shared by the whole process.
 * The static block assembles a base builder with the legacy TLS setup, a JSON Accept header, 10
 * second read and connect timeouts and basic logging, plus a second builder that adds a 10 MiB
 * disk cache with forced two minute freshness. createService and createServiceWithToken both build
 * from the same mutable base builder, first removing whichever bearer interceptor was last added,
 * so only a token-bearing call leaves one attached. Each build() snapshots the interceptor list,
 * so services already created keep the token they were built with.
 */
package app.network;

import android.os.Build;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prilelia.resume.Resume;

import app.config.Tls12SocketFactory;

import java.io.File;
import java.io.IOException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.logging.HttpLoggingInterceptor;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApiClient {

    private static OkHttpClient.Builder client;
    private static OkHttpClient.Builder cachedClient;
    private static Interceptor authInterceptor;
    private static Gson gson;
    private static Gson gsonWithNulls;

    static {
        client = enableLegacyTls(new OkHttpClient.Builder())
                .addInterceptor(jsonHeaderInterceptor())
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .addInterceptor(createLoggingInterceptor());

        // build().newBuilder() copies the interceptors present at this moment, so bearer
        // interceptors added to client later never reach cachedClient.
        cachedClient = client.build()
                .newBuilder()
                .addNetworkInterceptor(cacheInterceptor())
                .cache(createCache());

        gson = new GsonBuilder().create();
        gsonWithNulls = new GsonBuilder().serializeNulls().create();
    }

    private static void setAuthToken(String token) {
        client.addInterceptor(bearerInterceptor(token));
    }

    public static Retrofit.Builder createRetrofitBuilder(String url) {
        // Base URLs containing notes get the Gson that writes null fields, so a null title is sent
        // as "title":null instead of being left out of the body.
        if (url.contains("notes")) {
            return new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create(gsonWithNulls))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        }
        else {
            return new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        }
    }

    public static <S> S createService(Class<S> serviceClass, String url) {
        if (authInterceptor != null) {
            client.interceptors().remove(authInterceptor);
        }
        OkHttpClient okHttpClient = client.build();
        Retrofit retrofit = createRetrofitBuilder(url)
                .client(okHttpClient)
                .build();
        return retrofit.create(serviceClass);
    }

    public static <S> S createServiceWithToken(Class<S> serviceClass, String url, String token) {
        if (authInterceptor != null) {
            // Removal has to come before setAuthToken, which overwrites authInterceptor; done
            // afterward, the old interceptor would stay in the builder with no reference left to
            // remove it by.
            client.interceptors().remove(authInterceptor);
        }
        setAuthToken(token);
        OkHttpClient okHttpClient = client.build();
        Retrofit retrofit = createRetrofitBuilder(url)
                .client(okHttpClient)
                .build();
        return retrofit.create(serviceClass);
    }

    private static OkHttpClient.Builder enableLegacyTls(OkHttpClient.Builder client) {
        // Applies only on API level 19 and below; newer devices keep OkHttp's default socket
        // factory.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            try {
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore)null);
                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                // OkHttp's sslSocketFactory overload needs the matching X509TrustManager, so
                // anything other than exactly one such manager is treated as a failure.
                if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                    throw new IllegalStateException("Unexpected default trust managers: " + Arrays.toString(trustManagers));
                }
                X509TrustManager trustManager = (X509TrustManager)trustManagers[0];

                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{trustManager}, null);
                SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

                return client.sslSocketFactory(new Tls12SocketFactory(sslSocketFactory), trustManager);
            } catch (Exception exc) {
                Log.e("OkHttpTLSCompat", "Error while setting TLS 1.2", exc);
                FirebaseCrashlytics.getInstance().recordException(exc);
            }
        }

        return client;
    }

    private static Interceptor bearerInterceptor(final String token) {
        // The header value is fixed when the interceptor is created, so each new token needs a new
        // interceptor.
        String auth = "Bearer " + token;
        authInterceptor = new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                Request newRequest =
                        request.newBuilder().header("Authorization", auth).method(request.method(), request.body()).build();
                return chain.proceed(newRequest);
            }
        };
        return authInterceptor;
    }

    private static Cache createCache() {
        Cache cache = null;
        try {
            // 1024 * 1024 * 10 = 10,485,760 bytes, stored in the resume_cache folder under the app
            // cache directory.
            cache = new Cache(new File(Resume.getAppContext().getCacheDir(), "resume_cache"), 1024 * 1024 * 10);
        } catch (Exception e) {
            // On failure null is returned and the builder then runs with no cache.
            e.printStackTrace();
        }
        return cache;
    }

    private static Interceptor cacheInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {

                Response response = chain.proceed(chain.request());

                // Re-write the response's Cache-Control header with a 2 minute directive.
                CacheControl cacheControl = new CacheControl.Builder()
                        .maxAge(2, TimeUnit.MINUTES)
                        .build();

                // header() replaces whatever Cache-Control the server sent, so a cached response
                // counts as fresh for 120 seconds regardless of the server's own directive.
                return response.newBuilder()
                        .header("Cache-Control", cacheControl.toString())
                        .build();
            }
        };
    }

    private static Interceptor jsonHeaderInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                // header() replaces any Accept set on the service method, and the No-Json marker
                // is stripped here so it never reaches the server.
                Request newRequest;

                // Requests carrying the No-Json marker only lose the marker; all others ask for JSON.
                if (request.header("No-Json") == null)
                    newRequest = request.newBuilder().header("Accept", "application/json").method(request.method(), request.body()).build();
                else
                    newRequest = request.newBuilder().removeHeader("No-Json").method(request.method(), request.body()).build();

                return chain.proceed(newRequest);
            }
        };
    }

    private static HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BASIC logs only the request and response lines with status, duration and size, not
        // headers or bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return logging;
    }
}
