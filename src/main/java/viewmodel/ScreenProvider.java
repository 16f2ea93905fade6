package viewmodel;

import syvino.SyviNoRepository;

import app.res.ValueProvider;

import app.mvp.Presenter;

import app.syvino.presenter.FeedbackRequestPresenterImpl;

import app.syvino.presenter.SyviNoPresenterImpl;

import app.prefs.PrefStore;

/**
 * Builds a new presenter on each get call, choosing the type by the mode fixed at construction.
 * Any mode other than 1 or 2 returns null. A data loader then caches nothing and calls get again
 * on every start.
 */
public class ScreenProvider implements ValueProvider<Presenter> {

    private int mode;
    private final SyviNoRepository service;
    private final PrefStore preferences;

    public ScreenProvider(SyviNoRepository service, PrefStore preferences, int mode) {
        this.service = service;
        this.preferences = preferences;
        this.mode = mode;
    }

    @Override
    public Presenter get() {
        // mode 1: network feedback screen, mode 2: feedback request screen
        switch (mode) {
            case 1:
                return new SyviNoPresenterImpl(preferences, service);
            case 2:
                return new FeedbackRequestPresenterImpl(service);
            default:
                return null;
        }
    }
}
