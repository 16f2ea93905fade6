package com.prilelia.resume.syvino.data.model;

import java.util.List;

public class NetworkandOverviewResponse {
    private Network network;
    private List<Reviewer> reviewerList;

    /**
     * The second argument is stored as reviewerList and returned by getSyviNoOverview.
     */
    public NetworkandOverviewResponse(Network network, List<Reviewer> syviNoOverview) {
        this.network = network;
        this.reviewerList = syviNoOverview;
    }

    public Network getNetwork() {
        return network;
    }

    public List<Reviewer> getSyviNoOverview() {
        return reviewerList;
    }
}
