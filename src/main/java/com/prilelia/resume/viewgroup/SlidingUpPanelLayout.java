/*
 * A vertical LinearLayout whose second child, when it is a ViewGroup, is the panel. After
 * inflation the panel's first child is set to toggle between EXPANDED and COLLAPSED, and showPanel
 * shows the panel's other children only while the state is EXPANDED. setPanelState stores the new
 * state, updates the visibility and then notifies each listener. The change is instant, with no
 * animation or drag handling.
 */
package com.prilelia.resume.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical layout whose first child is the main content and whose second child is a panel: its
 * first child is the handle, always shown (a tap on it expands or collapses the panel), the rest
 * shows only while the panel is expanded. Listeners hear each change of state.
 */
public class SlidingUpPanelLayout extends LinearLayout {
    /**
     * Only EXPANDED shows the panel's content; ANCHORED, HIDDEN and DRAGGING hide it just as
     * COLLAPSED does.
     */
    public enum PanelState { EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    private final List<PanelSlideListener> listeners = new ArrayList<>();
    private PanelState state = PanelState.COLLAPSED;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Applies the starting COLLAPSED state once the children exist, hiding everything in the
        // panel but its first child.
        showPanel();
        if (panel() != null && panel().getChildCount() > 0) {
            // The handle's tap toggles: from EXPANDED to COLLAPSED, and from any other state to
            // EXPANDED.
            panel().getChildAt(0).setOnClickListener(v -> setPanelState(state == PanelState.EXPANDED ? PanelState.COLLAPSED : PanelState.EXPANDED));
        }
    }

    private ViewGroup panel() {
        // Returns null when there are fewer than two children or the second is not a ViewGroup;
        // every caller then skips the panel.
        return getChildCount() > 1 && getChildAt(1) instanceof ViewGroup ? (ViewGroup) getChildAt(1) : null;
    }

    private void showPanel() {
        ViewGroup panel = panel();
        // Starting at index 1 leaves the handle, child 0, visible in every state.
        for (int i = 1; panel != null && i < panel.getChildCount(); i++) {
            panel.getChildAt(i).setVisibility(state == PanelState.EXPANDED ? VISIBLE : GONE);
        }
    }

    public PanelState getPanelState() {
        return state;
    }

    public void setPanelState(PanelState newState) {
        PanelState previous = state;
        state = newState;
        View panel = panel();
        showPanel();
        // The loop runs over a copy, so a listener that adds another listener during the callback
        // does not cause a ConcurrentModificationException.
        for (PanelSlideListener l : new ArrayList<>(listeners)) {
            // The offset is always 1 for EXPANDED and 0 for every other state, never a value in
            // between, and it is sent even when the state did not change.
            l.onPanelSlide(panel, newState == PanelState.EXPANDED ? 1f : 0f);
            // The state change is reported only when the new state differs from the old one, so
            // setting COLLAPSED twice reports it once.
            if (previous != newState) l.onPanelStateChanged(panel, previous, newState);
        }
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        listeners.add(listener);
    }

    /** A click on the main content collapses an expanded panel through this listener. */
    public void setFadeOnClickListener(OnClickListener listener) {
        // Sets the click listener on the first child; with no children it does nothing.
        if (getChildCount() > 0) getChildAt(0).setOnClickListener(listener);
    }
}
