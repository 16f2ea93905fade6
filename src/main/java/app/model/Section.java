/*
 * Has no setters and no constructor arguments, so name, title and level can only be filled
 * reflectively; a level that is never set reads as 0, the red level.
 */
package app.model;

/**
 * A resume section in the section picker: getName() its name, which picks its icon (e.g.
 * "skills"), getTitle() the name shown, getLevel() its feedback level (0 red, 1 amber, 2 green).
 */
public class Section {
    private String name;
    private String title;
    private int level;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public int getLevel() {
        return level;
    }
}
