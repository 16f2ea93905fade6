package invite;

/**
 * The invite screen as the share and sign-in helpers know it.
 */
public interface InviteView {
}
