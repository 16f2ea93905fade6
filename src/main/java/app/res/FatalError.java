package app.res;

public class FatalError extends ApiError {
    public FatalError(String message) {
        // Sets flag to true, unlike the one-argument ApiError constructor.
        super(true, message);
    }
}
