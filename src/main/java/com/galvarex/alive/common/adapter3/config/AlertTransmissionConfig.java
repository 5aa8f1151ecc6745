/*
 * Bundles a key and an instance id with a list of resource identifier configs used for alert
 * transmission; the list starts empty and grows through addResourceIdentifier.
 */
package com.galvarex.alive.common.adapter3.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This class holds alert transmission related configurations
 * 
 */
public class AlertTransmissionConfig implements Serializable {

    private static final long serialVersionUID = -5689446474649568466L;
    private List<ResourceIdentifierConfig> resIdent = new ArrayList<ResourceIdentifierConfig>();
    private String key;
    private Integer instanceId;
    

    public void addResourceIdentifier(ResourceIdentifierConfig ident) {
      this.resIdent.add(ident);  
    }

    public List<ResourceIdentifierConfig> getResIdentConfigs() {
        return resIdent;
    }

    /**
     * Replaces the list reference rather than copying it, so later addResourceIdentifier calls go
     * into the caller's own list.
     */
    public void setResIdentConfigs(List<ResourceIdentifierConfig> resIdent) {
        this.resIdent = resIdent;
    }
    
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Integer getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(Integer instanceId) {
        this.instanceId = instanceId;
    }

    
}
