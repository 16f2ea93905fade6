/*
 * Creates a new NameChangePresenter on each get call, all sharing the repository passed to the
 * constructor; the result is typed as the raw Presenter.
 */
package app.account2;

import app.repository.UserRepository;

import app.res.ValueProvider;
import app.mvp.Presenter;

public class NameChangePresenterFactory implements ValueProvider<Presenter> {

	private final UserRepository repository;

	public NameChangePresenterFactory(UserRepository repository) {
		this.repository = repository;
	}

	@Override
	public Presenter get() {
		return new NameChangePresenter(repository);
	}


}
