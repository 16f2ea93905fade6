/*
 * Supplies LinkedinPresenterImpl instances through ValueProvider; each get() call builds a new
 * presenter that shares the same two repositories given here.
 */
package app.linkedin.share;

import app.repository.UserRepository;

import syvino.SyviNoRepository;

import app.mvp.Presenter;

import app.res.ValueProvider;

public class LinkedinPresenterFactory implements ValueProvider<Presenter> {
  private final UserRepository api;
  private final SyviNoRepository repository;

  public LinkedinPresenterFactory(UserRepository api, SyviNoRepository repository) {
    this.api = api;
    this.repository = repository;
  }

  @Override
  public Presenter get() {
    return new LinkedinPresenterImpl(api, repository);
  }
}
