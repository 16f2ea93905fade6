/*
 * Creates a new PasswordChangePresenter, typed as the raw Presenter, on each get call.
 */
package app.account2;

import app.res.ValueProvider;
import app.mvp.Presenter;

public class PasswordChangePresenterFactory implements ValueProvider<Presenter> {
	@Override
	public Presenter get() {
		return new PasswordChangePresenter();
	}
}
