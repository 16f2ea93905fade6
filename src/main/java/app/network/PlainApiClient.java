/*
 * Builds Retrofit services over a plain OkHttp client with 10 second read and connect timeouts and
 * the same legacy TLS handling as ApiClient, but with no interceptors, no cache and no auth. The
 * shared builder is set up once in the static block and not changed afterward, so each
 * createService call gets an identically configured client.
 */
package app.network;

import android.os.Build;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.config.Tls12SocketFactory;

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

import okhttp3.OkHttpClient;

public class PlainApiClient {
    private static OkHttpClient.Builder client;
    private static Gson gson;

    static
    {
        client = enableLegacyTls(new OkHttpClient.Builder())
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .connectTimeout(10000, TimeUnit.MILLISECONDS);

        gson = new GsonBuilder()
                .setLenient()
                .create();
    }

    private static Retrofit.Builder createRetrofitBuilder(String url) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
    }

    public static <S> S createService(Class<S> serviceClass, String url) {
        OkHttpClient okHttpClient = client.build();
        Retrofit retrofit = createRetrofitBuilder(url)
                .client(okHttpClient)
                .build();
        return retrofit.create(serviceClass);
    }

    private static OkHttpClient.Builder enableLegacyTls(OkHttpClient.Builder client) {
        // Limited to API level 19 and below; other devices get the builder back untouched.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            try {
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore)null);
                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                // The sslSocketFactory overload requires a single X509TrustManager to pair with
                // the factory.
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
}
