package app.res;

public class FatalError extends ApiError {
    public FatalError(String message) {
        // Sets fatal to true, unlike the one-argument ApiError constructor.
        super(true, message);
    }
}
