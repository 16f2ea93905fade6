/*
 * Plain mutable holder for a row's index, selection flag and label.
 */
package app.model2;

public class ItemInfo {
    public int index;
    public boolean selected;
    public String label;

    public ItemInfo(int index, boolean selected, String label) {
        this.index = index;
        this.selected = selected;
        this.label = label;
    }
}
