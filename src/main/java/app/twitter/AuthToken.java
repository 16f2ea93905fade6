package app.twitter;

/**
 * The token of a signed-in session.
 */
public class AuthToken {
}
