/*
 * fromCode compares names ignoring case. With only UNKNOWN defined, every input, including null,
 * returns UNKNOWN.
 */
package app.error;

/**
 * The code of an ApiError; a code not named here is UNKNOWN.
 */
public enum ErrorCode {
    UNKNOWN;

    public static ErrorCode fromCode(String code) {
        for (ErrorCode c : values()) {
            if (c.name().equalsIgnoreCase(code)) {
                return c;
            }
        }
        return UNKNOWN;
    }
}
