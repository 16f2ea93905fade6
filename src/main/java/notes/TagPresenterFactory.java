/*
 * Supplies a fresh TagPresenterImpl on each get() call, each sharing the DataManager passed in.
 */
package notes;

import app.mvp.Presenter;
import app.res.ValueProvider;

import v5.DataManager;

public class TagPresenterFactory implements ValueProvider<Presenter> {

    private DataManager dataManager;

    public TagPresenterFactory(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public Presenter get() {
        return new TagPresenterImpl(dataManager);
    }
}
