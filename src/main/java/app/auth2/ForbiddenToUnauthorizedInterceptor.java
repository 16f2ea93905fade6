/*
 * Rewrites every 403 response coming back from the chain into a 401, and passes all other
 * responses through as they are. newBuilder keeps the original headers and body.
 */
package app.auth2;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ForbiddenToUnauthorizedInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response resp = chain.proceed(chain.request());
        if (resp.code() != 403) {
            return resp;
        }

        // mock response with 401 code - unauthorized error
        //noinspection MagicNumber
        return resp.newBuilder()
                .code(401)
                .build();
    }
}
