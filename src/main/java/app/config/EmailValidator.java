package app.config;

import java.util.regex.Pattern;

/**
 * Checks the shape of an email address (name@domain.tld).
 */
public final class EmailValidator {
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    private EmailValidator() {
    }

    public static boolean isValid(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }
}
