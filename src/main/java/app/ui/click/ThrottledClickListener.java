package app.ui.click;

import android.view.View;

/**
 * <p>Prevents double clicking.
 * {@link #onThrottledClick(View)} won't be invoked if another instance's
 * {@link #onThrottledClick(View)} was invoked less than a GUI frame ago.</p>
 * <p>
 * During the GUI frame after {@link #onThrottledClick(View)}, clicks on other Views will be ignored.
 */
public abstract class ThrottledClickListener implements View.OnClickListener {
    /**
     * Static, so one click on any listener blocks every instance until the posted task runs.
     */
    static boolean enabled = true;
    private static final Runnable reenableTask = () -> {
        enabled = true;
    };

    @Override
    public final void onClick(View v) {
        if (ThrottledClickListener.enabled) {
            enabled = false;

            // Posted before the callback so re-enabling is queued even if onThrottledClick throws.
            v.post(reenableTask);

            onThrottledClick(v);
        }

    }


    /**
     * Click listeners should only do short-running things here
     *
     * @param v the View that was clicked
     */
    public abstract void onThrottledClick(View v);

}
