/*
 * Pairs a SyviNoConfig with a Network so both results travel together; the constructor stores both
 * and the getters return them unchanged.
 */
package com.prilelia.resume.syvino.data.model;

public class NetworkAndConfigData {
    private  SyviNoConfig syviNoConfig;
    private Network network;

    public NetworkAndConfigData(SyviNoConfig syviNoConfig, Network network) {
        this.syviNoConfig = syviNoConfig;
        this.network = network;
    }

    public Network getNetwork() {
        return network;
    }

    public SyviNoConfig getSyviNoConfig() {
        return syviNoConfig;
    }
}
