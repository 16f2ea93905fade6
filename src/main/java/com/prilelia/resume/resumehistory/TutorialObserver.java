/*
 * Delays a tutorial callback until the host lifecycle is resumed. The constructor registers the
 * observer. requestTutorial sets a pending flag and calls onReady at once if the host is already
 * RESUMED; otherwise the next ON_RESUME delivers it. The flag stays set, so onReady fires again on
 * each later resume until clearPending is called.
 */
package com.prilelia.resume.resumehistory;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class TutorialObserver implements LifecycleObserver {

    private final Lifecycle lifecycle;
    private final TutorialListener listener;
    private boolean pendingShow = false;

    public TutorialObserver(Lifecycle lifecycle, TutorialListener listener) {
        this.lifecycle = lifecycle;
        this.listener = listener;
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void connectListener() {
        if (pendingShow)
            listener.onReady();
    }

    public void clearPending() {
        pendingShow = false;
    }

    public void requestTutorial() {
        pendingShow = true;
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            listener.onReady();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void disconnectListener() {

    }
    public interface TutorialListener {
        void onReady();
    }
}
