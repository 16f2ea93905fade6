package app.model;

/**
 * A resume section in the section picker: a() its name, which picks its icon (e.g. "skills"), b()
 * the name shown, c() its feedback level (0 red, 1 amber, 2 green).
 */
public class Section {
    private String name;
    private String title;
    private int level;

    public String a() {
        return name;
    }

    public String b() {
        return title;
    }

    public int c() {
        return level;
    }
}
