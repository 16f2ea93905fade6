package app.res;

public class ApiError {

    private final String message;
    private final boolean fatal ;

    public ApiError(String  message) {
        fatal = false;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }


    /**
     * The one-argument constructor leaves fatal false; this one sets it explicitly.
     */
    public ApiError(boolean fatal , String message){
        this.fatal = fatal ;
        this.message = message ;
    }
}
