package app.feedback.views;

import app.mvp.View2;

/**
 * View that only needs to be told its position index.
 */
public interface SectionView extends View2 {
    void setPosition(int position);
}
