/*
 * Presenter for a SectionView that loads and clears a notification count.
 */
package app.syvino.presenter;

import app.feedback.views.SectionView;
import app.mvp.Presenter;

public interface BadgePresenter extends Presenter<SectionView> {
    void loadNotificationCount();

    void clearNotifications();
}
