/*
 * Builds a new presenter on each get() call, chosen by the type code given at construction and
 * wired to the shared data manager and resume repository.
 */
package notes;

import app.mvp.Presenter;
import app.res.ValueProvider;
import app.resume.repository.ResumeRepository;

import v5.DataManager;

/**
 *  Creates {@link NotesListPresenterImpl} and {@link NoteDetailPresenterImpl}.
 */
public class PresenterFactory implements ValueProvider<Presenter> {

    /**
     * 0 selects the notes list presenter and 1 the note detail presenter; any other value makes
     * get() return null.
     */
    private final int type;
    private DataManager dataManager;
    private ResumeRepository resumeRepository;

    public PresenterFactory(int type, DataManager dataManager, ResumeRepository resumeRepository) {
        this.type = type;
        this.dataManager = dataManager;
        this.resumeRepository = resumeRepository;
    }

    @Override
    public Presenter get() {
        switch (type) {
            case 0: // notes list
                return new NotesListPresenterImpl(dataManager, resumeRepository);
            case 1: // note detail
                return new NoteDetailPresenterImpl(dataManager, resumeRepository);

            default: // unknown type
                return null;
        }
    }
}
