package app.presenter;

import app.mvp.Presenter;

import contract.SectionFeedbackView;

/**
 * Presenter contract for SectionFeedbackView; every load is keyed by the entity id.
 */
public interface ResumeView extends Presenter<SectionFeedbackView> {

    void loadEntity(final long entityId);

    void loadEntityName(final long entityId, String section,String sectionName);

    void loadSectionByName(final long entityId, String section);
}
