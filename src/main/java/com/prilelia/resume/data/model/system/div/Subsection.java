/*
 * Wraps a list of Divs; nothing here assigns it, so it can be null.
 */
package com.prilelia.resume.data.model.system.div;

import java.util.List;

public class Subsection {
    private List<Div> divs;

    public List<Div> getDivs() {
        return divs;
    }
}
