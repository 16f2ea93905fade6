/*
 * Immutable view state of the filter screen, built from three flags; isFilterEmpty returns the
 * inverse of the filtered flag passed in.
 */
package v5;

/**
 * The filter screen's state: whether the draft filters by tags, whether it equals the applied
 * filter, and the sort mode.
 */
public class TagItem {
    private final boolean filtered;
    private final boolean unchanged;
    private final boolean sortedByName;

    public TagItem(boolean filtered, boolean unchanged, boolean sortedByName) {
        this.filtered = filtered;
        this.unchanged = unchanged;
        this.sortedByName = sortedByName;
    }

    public boolean isFilterEmpty() {
        return !filtered;
    }

    public boolean isFilterUnchanged() {
        return unchanged;
    }

    public boolean isSortedByName() {
        return sortedByName;
    }
}
