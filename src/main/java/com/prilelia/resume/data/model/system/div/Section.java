/*
 * Groups Subsections under a section-title Div and a super-section name. Subsections are appended
 * through addSubsection or replaced as a whole through setSubsectionList.
 */
package com.prilelia.resume.data.model.system.div;

import java.util.ArrayList;
import java.util.List;

public class Section {

    public List<Subsection> getSubsectionList() {
        return subsectionList;
    }

    public void setSubsectionList(List<Subsection> subsectionList) {
        this.subsectionList = subsectionList;
    }

    /**
     * The list starts as an empty ArrayList, so addSubsection works before any setter call. After
     * setSubsectionList, later adds go into the caller's list.
     */
    private List<Subsection> subsectionList = new ArrayList<>();

    public String getSuperSectionName() {
        return superSectionName;
    }

    public void setSuperSectionName(String superSectionName) {
        this.superSectionName = superSectionName;
    }

    private String superSectionName;

    public Div getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(Div sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public void addSubsection(Subsection subsection){
        subsectionList.add(subsection);
    }

    /**
     * This stays null until setSectionTitle is called.
     */
    private Div sectionTitle;
}
