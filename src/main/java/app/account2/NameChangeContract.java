/*
 * Presenter contract for the name-change view, adding a name update authorized by a token.
 */
package app.account2;

import app.mvp.Presenter;

public interface NameChangeContract extends Presenter<NameChangeView> {
	void updateName(String token, String firstName, String lastName);
}
