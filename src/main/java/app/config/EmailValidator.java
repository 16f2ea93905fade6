/*
 * Holds the compiled patterns. isValid trims the address and requires the whole string to match.
 * Surrounding spaces therefore pass, but an address without a dot and a top-level part of two or
 * more letters fails; for example, "a@b" is rejected.
 */
package app.config;

import java.util.regex.Pattern;

/**
 * Checks the shape of an email address (name@domain.tld), and the patterns the forms check their
 * fields against.
 */
public final class EmailValidator {
    public static final Pattern EMAIL_PATTERN = Pattern.compile("[a-z0-9._%+-]+@[a-z0-9.-]+\\.[a-z]{2,}", Pattern.CASE_INSENSITIVE);
    /**
     * Accepts letters of any script plus space, dot, apostrophe and hyphen; a name with digits
     * fails.
     */
    public static final Pattern NAME_PATTERN = Pattern.compile("[\\p{L} .'-]+");
    /** At least six characters, as the server requires. */
    public static final Pattern PASSWORD_PATTERN = Pattern.compile(".{6,}");

    private EmailValidator() {
    }

    public static boolean isValid(String email) {
        // A null address returns false rather than throwing.
        return email != null && EMAIL_PATTERN.matcher(email.trim()).matches();
    }
}
