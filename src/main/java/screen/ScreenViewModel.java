/*
 * Holds a SyviNoRepository and a PrefStore for screens; as an AndroidX ViewModel it outlives
 * configuration changes, and the package-private fields are read by code in the screen package.
 */
package screen;

import androidx.lifecycle.ViewModel;

import app.prefs.PrefStore;
import syvino.SyviNoRepository;

/**
 * The ViewModel viewmodel.ViewModelFactory makes: holds the feedback repository and preferences.
 */
public class ScreenViewModel extends ViewModel {
    final SyviNoRepository service;
    final PrefStore preferences;

    public ScreenViewModel(SyviNoRepository service, PrefStore preferences) {
        this.service = service;
        this.preferences = preferences;
    }
}
