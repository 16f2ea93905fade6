/*
 * Exposes one colour resource id, R.color.primary, set once when the class is initialised.
 */
package app.resourceids;

import com.prilelia.resume.R;

public final class ResourceIds {
    public static final int resourceId;

    static {
        resourceId = R.color.primary;
    }
}
