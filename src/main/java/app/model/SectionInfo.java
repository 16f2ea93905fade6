/*
 * Plain holder for a named section and its score, built either with a list of integer ids or with
 * groups of SampleBullets.
 */
package app.model;

import java.util.List;

public class SectionInfo {
    private String name;
    private List<Integer> ids;
    private int score;
    private List<SampleBullets> sections;

    /**
     * Leaves sections null, so getSections returns null for instances built this way.
     */
    public SectionInfo(String name, int score, List<Integer> ids) {
        this.name = name;
        this.score = score;
        this.ids = ids;
    }

    public List<Integer> getIds() {
        return ids;
    }

    /**
     * Leaves ids null, so getIds returns null for instances built this way.
     */
    public SectionInfo(String name, List<SampleBullets> sections, int score) {
        this.name = name;
        this.score = score;
        this.sections = sections;
    }

    public String getName() {
        return name;
    }

    public List<SampleBullets> getSections() {
        return sections;
    }

    public int getScore() {
        return score;
    }

}
