/*
 * Screen callbacks for the bullet list: a loading state, a first list or a list with one row
 * selected, the three colour counts, and error states.
 */
package app.bullets;

import java.util.List;

import app.model2.TemplateInfo;

/**
 * The bullet list screen as its presenter drives it.
 */
public interface BulletListView {
    void showLoading();

    void showInitialBullets(List<TemplateInfo> bullets);

    /**
     * Replaces the list and selects the row at position.
     */
    void showBulletsAndSelect(List<TemplateInfo> bullets, int position);

    void updateCounts(int greenCount, int amberCount, int redCount);

    void showAuthError();

    void showError(String error);

    void showNoConnection();
}
