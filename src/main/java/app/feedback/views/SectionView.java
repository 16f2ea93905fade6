package app.feedback.views;

import app.mvp.View2;

/**
 * View that only needs to be told how many reviewers are picked.
 */
public interface SectionView extends View2 {
    void showReviewerCount(int count);
}
