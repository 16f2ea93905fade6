package viewmodel;

import androidx.lifecycle.ViewModelProvider;

import syvino.SyviNoRepository;

import app.prefs.PrefStore;

import screen.ScreenViewModel;

/**
 * Factory for view models that share one repository and one preference store.
 */
public class ViewModelFactory implements ViewModelProvider.Factory {

    private  SyviNoRepository service;
    private  PrefStore preferences;

    public ViewModelFactory(SyviNoRepository service, PrefStore preferences) {
        this.service = service;
        this.preferences = preferences;
    }

    @Override
    public ScreenViewModel create(Class modelClass) {
        // modelClass is ignored: every request gets a new ScreenViewModel, whatever class was
        // asked for.
        return new ScreenViewModel(service, preferences);
    }
}
