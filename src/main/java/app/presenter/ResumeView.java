package app.presenter;

import app.mvp.Presenter;

import screens.ResumeScreen;

/**
 * Presenter contract for ResumeScreen; every load is keyed by the entity id.
 */
public interface ResumeView extends Presenter<ResumeScreen> {

    void loadEntity(final long entityId);

    void loadEntityName(final long entityId, String section,String sectionName);

    void loadSectionByName(final long entityId, String section);
}
