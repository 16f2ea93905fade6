/* Stand-in for the Facebook SDK's FacebookException (Facebook sign-in cannot run here). */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
