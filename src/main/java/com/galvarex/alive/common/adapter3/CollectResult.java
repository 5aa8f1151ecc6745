package com.galvarex.alive.common.adapter3;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of a collect: the adapter status and metrics of the resources, and the discovery
 * result that carries property changes.
 */
public class CollectResult {
    private final String adapterKind;
    private final Integer adapterInstResourceId;
    private DiscoveryResult discoveryResult;
    private AdapterStatus adapterStatus;
    private final List<ResourceCollectResult> resourceCollectResults = new ArrayList<ResourceCollectResult>();

    public CollectResult(String adapterKind, Integer adapterInstResourceId) {
        this.adapterKind = adapterKind;
        this.adapterInstResourceId = adapterInstResourceId;
    }

    /**
     * @return the discovery result, or <code>null</code> until it is made
     */
    public DiscoveryResult getDiscoveryResult() {
        return discoveryResult;
    }

    /**
     * @param create  makes an empty discovery result for the adapter instance when there is none
     * @return the discovery result
     */
    public DiscoveryResult getDiscoveryResult(boolean create) {
        if (discoveryResult == null && create) {
            discoveryResult = new DiscoveryResult(adapterKind, adapterInstResourceId);
        }
        return discoveryResult;
    }

    public AdapterStatus getAdapterStatus() {
        return adapterStatus;
    }

    public void setAdapterStatus(AdapterStatus adapterStatus) {
        this.adapterStatus = adapterStatus;
    }

    public void addResourceCollectResult(ResourceCollectResult resourceCollectResult) {
        resourceCollectResults.add(resourceCollectResult);
    }

    public List<ResourceCollectResult> getResourceCollectResults() {
        return resourceCollectResults;
    }
}
