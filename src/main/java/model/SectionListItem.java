/*
 * Immutable row of a missing section's example list, holding a main text, an optional addition and
 * a type code.
 */
package model;

/**
 * One row of the examples of a missing section: 1 example title (with its text as the addition),
 * 2 heading, 3 bullet.
 */
public class SectionListItem {
    private final String text;
    private final String addition;
    private final int type;

    /**
     * The title becomes the main text and the text becomes the addition: for ("Skills", "Java,
     * SQL", 1), getText gives "Skills" and getAddition gives "Java, SQL".
     */
    public SectionListItem(String title, String text, int type) {
        this.text = title;
        this.addition = text;
        this.type = type;
    }

    public SectionListItem(String text, int type) {
        // Heading and bullet rows carry an empty addition, never null.
        this(text, "", type);
    }

    public String getText() {
        return text;
    }

    public String getAddition() {
        return addition;
    }

    public int getType() {
        return type;
    }
}
