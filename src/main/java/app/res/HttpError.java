/*
 * ApiError for an HTTP failure that carries the status code, the raw response body and a flag
 * telling callers whether a retry is worthwhile.
 */
package app.res;

public class HttpError extends ApiError {

    private final int statusCode;
    private final String errorBody;
    private final boolean retryable;

    /**
     * Always built with fatal false, through the one-argument ApiError constructor.
     */
    public HttpError(String message, int statusCode, String errorBody, boolean retryable) {
        super(message);
        this.statusCode = statusCode;
        this.errorBody = errorBody;
        this.retryable = retryable;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public boolean isRetryable() {
        return retryable;
    }

    public boolean isUnauthorized() {
        // True only for status 401. A 403 or any other code returns false.
        return statusCode == 401;
    }
}
