/*
 * Declares the presenter contract for loading one entity module by its numeric id.
 */
package app.syvino.presenter;

import app.mvp.Presenter;
import app.feedback.views.EntityView;

public interface EntityModulePresenter extends Presenter<EntityView> {
    void loadEntityModule(long id);
}
