package app.res;

/**
 * Immutable result state for a request, with exactly one of four shapes from the factories. Idle
 * and loading set their own flag. Success sets success and data. Error has all three flags false
 * and only the error set, so callers detect it by getError being non-null.
 */
public final class Resource<T> {

    private final boolean idle;
    private final boolean loading;
    private final boolean success;
    private final T data;
    private final ApiError error;

    private Resource(boolean idle, boolean loading, boolean success, ApiError error, T data) {
        this.idle = idle;
        this.loading = loading;
        this.success = success;
        this.error = error;
        this.data = data;
    }

    public static <T> Resource<T> success(T data) {
        // A null data value is still a success: isSuccess is true and getData returns null.
        return new Resource<>(false, false, true, null, data);
    }

    public static <T> Resource<T> error(ApiError apiError) {
        return new Resource<>(false, false, false, apiError, null);
    }

    public static <T> Resource<T> idle() {
        return new Resource<>(true, false, false, null, null);
    }

    public static <T> Resource<T> loading() {
        return new Resource<>(false, true, false, null, null);
    }

    public T getData() {
        return data;
    }

    public ApiError getError() {
        return error;
    }

    public boolean isIdle() {
        return idle;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        // Prints only the three flags, never the data or the error.
        return "idle = " + idle + " inProgress = " + loading + " success = " + success;
    }
}
