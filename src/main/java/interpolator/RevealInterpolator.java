/*
 * Cosine ease-in-out curve for animations.
 */
package interpolator;

import android.animation.TimeInterpolator;

/**
 * Eases the circular reveal in and out: slow at both ends, fastest in the middle.
 */
public class RevealInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float input) {
        // Maps 0 to 0, 0.5 to 0.5 and 1 to 1: cos of π, 1.5π and 2π give -1, 0 and 1, which are
        // halved and shifted up by 0.5.
        return (float) (Math.cos((input + 1) * Math.PI) / 2.0f) + 0.5f;
    }
}
