/*
 * Hands out a new NotesListPresenter on each get() call. Every presenter it creates shares the
 * repository given to the constructor.
 */
package app.notes2;

import app.mvp.Presenter;
import app.network.ModelProvider;

import app.repo.NotesRepository;

public class NotesListPresenterFactory implements ModelProvider<Presenter> {
    private NotesRepository repository;

    public NotesListPresenterFactory(NotesRepository repository) {
        this.repository = repository;
    }

    @Override
    public Presenter get() {
        return new NotesListPresenter(repository);
    }
}
