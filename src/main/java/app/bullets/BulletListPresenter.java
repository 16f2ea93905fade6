/*
 * The presenter contract for the bullet list, bound to a BulletListView through the generic
 * Presenter type.
 */
package app.bullets;

import app.mvp.Presenter;

/**
 * The bullet list's presenter: filters by bullet version, remembers the selected bullet and loads.
 */
public interface BulletListPresenter extends Presenter<BulletListView> {
    /**
     * Takes one flag per bullet version.
     */
    void applyFilter(boolean[] filters);

    void setFilter(int position);

    void loadNotes();
}
