/*
 * Holds the work list for one adapter instance. It keeps three lists of ResourceConfig objects: to
 * monitor, to stop and to remove. It also keeps the adapter kind key and type. The instance itself
 * is named either by a full ResourceConfig or by a bare id and name pair: whichever setter ran
 * last wins, and the id and name getters read through to the resource when one is set. Each list
 * is created on its first add, and until then its getter returns an immutable empty list, so
 * callers fill the lists only through the add methods.
 */
package com.galvarex.alive.common.adapter3.config;

import com.galvarex.alive.common.adapter3.DiscoveryResult;
import com.galvarex.alive.common.adapter3.PartialCollectInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * A class that contains all resource information that an adapter instance should handle.<br>
 * Non-persistent.
 * 
 */
public class AdapterConfig extends ConfigBase {

    private static final long serialVersionUID = -4365474733329281494L;

    /**
     * identifies the adapter type.
     */
    private String adapterKindKey;

    /**
     * Adapter type
     */
    private Integer adapterType;
    
    /**
     * the resources the adapter need to monitor / continue to monitor
     */
    private Collection<ResourceConfig> monitoringResources;
    
    /**
     * the resources that need to be stopped monitoring
     */
    private Collection<ResourceConfig> stoppedResources;

    /**
     * the resources that it is NOT required to monitor anymore
     */
    private Collection<ResourceConfig> removedResources;
    
    /**
     * The adapter instance resource config
     */
    private ResourceConfig adapterInstResource;
    
    /**
     * The adapter instance resource ID
     */
    private Integer adapterInstResourceId;
    
    /**
     * The adapter instance resource name
     */
    private String adapterInstResourceName;

    /**
     * Optional access to partial metric collection 
     */
    private transient PartialCollectInterface partialCollectInterface;

    /**
     * Not marked transient, so default serialization writes it with the rest of the config, while
     * the partial collect interface above reads back as null after deserialization.
     */
    private DiscoveryResult autoDiscoveryResponse;

    /**
     * Only the kind key and type come from the caller; every other field starts null, so the lists
     * are created on first add and the instance resource stays unset until a setter runs.
     */
    public AdapterConfig(String adapterKindKey, Integer adapterType) {
        this.adapterKindKey = adapterKindKey;
        this.adapterType = adapterType;
        
        monitoringResources = null;
        stoppedResources = null;
        removedResources = null;
        adapterInstResource = null;
        adapterInstResourceId = null;
        adapterInstResourceName = null;
        partialCollectInterface = null;
        autoDiscoveryResponse = null;
    }
    
    /**
     * @param adapterKindKey the adapterKindKey to set
     */
    public void setAdapterKindKey(String adapterKindKey) {
        this.adapterKindKey = adapterKindKey;
    }

    /**
     * @return the adapterKindKey
     */
    public String getAdapterKindKey() {
        return adapterKindKey;
    }
    
    public void setAdapterType(Integer adapterType) {
        this.adapterType = adapterType;
    }
    
    public Integer getAdapterType() {
        return adapterType;
    }

    /**
     * Returns the live list once anything has been added, so caller changes show up here; before
     * that it returns Collections.emptyList(), which rejects add calls, so grow it with
     * addMonitoringResource instead.
     */
    public Collection<ResourceConfig> getMonitoringResources() {
        if(monitoringResources != null) {
            return monitoringResources;
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Same lazy rule as getMonitoringResources: the live list after the first add, an immutable
     * empty list before.
     */
    public Collection<ResourceConfig> getStoppedResources() {
        if (stoppedResources != null) {
            return stoppedResources;
        }
        return Collections.emptyList();
    }

    /**
     * Same lazy rule as the other list getters: the live list after the first add, an immutable
     * empty list before.
     */
    public Collection<ResourceConfig> getRemovedResources() {
        if (removedResources != null) {
            return removedResources;
        }
        return Collections.emptyList();
    }

    /**
     * A null argument is ignored and the list is not even created; duplicates are kept, since the
     * backing list is a plain ArrayList.
     */
    public void addMonitoringResource(ResourceConfig resConf) {
        if (resConf != null) {
            if (monitoringResources == null) {
                monitoringResources = new ArrayList<ResourceConfig>();
            }
            monitoringResources.add(resConf);
        }
    }
    
    /**
     * A null collection is ignored, but elements inside a given collection are copied without null
     * checks. On first use the list is sized to the incoming collection, e.g. 40 resources give an
     * initial capacity of 40.
     */
    public void addMonitoringResources(Collection<ResourceConfig> resConfs) {
        if (resConfs != null) {
            if (monitoringResources == null) {
                monitoringResources = new ArrayList<ResourceConfig>(resConfs.size());
            }
            monitoringResources.addAll(resConfs);
        }
    }
    
    public void addStoppedResource(ResourceConfig resConf) {
        if (resConf != null) {
            if (stoppedResources == null) {
                stoppedResources = new ArrayList<ResourceConfig>();
            }
            stoppedResources.add(resConf);
        }
    }
    
    public void addStoppedResources(Collection<ResourceConfig> resConfs) {
        if (resConfs != null) {
            if (stoppedResources == null) {
                stoppedResources = new ArrayList<ResourceConfig>(resConfs.size());
            }
            stoppedResources.addAll(resConfs);
        }
    }

    public void addRemovedResource(ResourceConfig resConf) {
        if (resConf != null) {
            if (removedResources == null) {
                removedResources = new ArrayList<ResourceConfig>();
            }
            removedResources.add(resConf);
        }
    }

    public void addRemovedResources(Collection<ResourceConfig> resConfs) {
        if (resConfs != null) {
            if (removedResources == null) {
                removedResources = new ArrayList<ResourceConfig>(resConfs.size());
            }
            removedResources.addAll(resConfs);
        }
    }

    /**
     * Setting a full resource clears the separate id and name, so the getters below then read both
     * from this resource.
     */
    public void setAdapterInstResource(ResourceConfig resConf) {
        this.adapterInstResource = resConf;
        this.adapterInstResourceId = null;
        this.adapterInstResourceName = null;
    }

    public ResourceConfig getAdapterInstResource() {
        return adapterInstResource;
    }

    /**
     * The reverse of setAdapterInstResource: it drops the resource object and keeps only the id
     * and name. Example: after setAdapterInstResourceId(5, "inst") the getters return 5 and
     * "inst", and a later setAdapterInstResource(rc) makes them return rc's id and name instead.
     */
    public void setAdapterInstResourceId(Integer resId, String name) {
        this.adapterInstResource = null;
        this.adapterInstResourceId = resId;
        this.adapterInstResourceName = name;
    }

    /**
     * Prefers the resource object when present, so the stored id is read only when no resource has
     * been set.
     */
    public Integer getAdapterInstResourceId() {
        return adapterInstResource != null ? adapterInstResource
                .getResourceId() : adapterInstResourceId;
    }

    public String getAdapterInstResourceName() {
        return adapterInstResource != null ? adapterInstResource
                .getResourceName() : adapterInstResourceName;
    }

    /**
     * The field is transient, so the interface is not carried through serialization and reads back
     * as null on the receiving side.
     */
    public void setPartialCollectInterface(
            PartialCollectInterface partialCollectInterface) {
        this.partialCollectInterface = partialCollectInterface;
    }

    public PartialCollectInterface getPartialCollectInterface() {
        return partialCollectInterface;
    }

    public void setAutoDiscoveryResponse(DiscoveryResult autoDiscoveryResponse) {
        this.autoDiscoveryResponse = autoDiscoveryResponse;
    }

    public DiscoveryResult getAutoDiscoveryResponse() {
        return autoDiscoveryResponse;
    }

}
