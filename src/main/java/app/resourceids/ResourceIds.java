package app.resourceids;

/**
 * Exposes one resource id, assigned once when the class is loaded.
 */
public final class ResourceIds {
    public static final int resourceId;

    static {
        int i = 2131099797;
        resourceId = i;
    }
}
