package app.res;

public class ApiError {

    private final String message;
    private final boolean flag ;

    public ApiError(String  message) {
        flag = false;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }


    /**
     * The one-argument constructor leaves flag false; this one sets it explicitly.
     */
    public ApiError(boolean flag , String message){
        this.flag = flag ;
        this.message = message ;
    }
}
