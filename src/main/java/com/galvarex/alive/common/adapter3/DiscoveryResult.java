package com.galvarex.alive.common.adapter3;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Information about discovered resources of an adapter instance, by adapter kind: property
 * changes and resource state changes.
 */
public class DiscoveryResult implements Serializable {
    private static final long serialVersionUID = -1838532569802447071L;

    /** Changes of the state of a resource. */
    public enum StateChangeEnum {
        /** the resource does not exist any more */
        NOTEXIST
    }

    /** Property changes and state changes of the resources of one adapter kind. */
    public static class DiscoveryResultItem implements Serializable {
        private static final long serialVersionUID = 3530926651702466342L;

        /** null until the first add */
        private Map<Integer, Map<MetricKey, MetricData>> propertyChanges;
        /** null until the first add */
        private Map<Integer, StateChangeEnum> resourceStateChanges;

        public DiscoveryResultItem() {
        }

        /**
         * Stores the data under the resource and its metric key; a later value for the same key
         * replaces the earlier.
         */
        public void addPropertyChange(Integer resId, MetricData data) {
            if (propertyChanges == null) {
                propertyChanges = new HashMap<Integer, Map<MetricKey, MetricData>>();
            }
            Map<MetricKey, MetricData> properties = propertyChanges.get(resId);
            if (properties == null) {
                properties = new HashMap<MetricKey, MetricData>();
                propertyChanges.put(resId, properties);
            }
            properties.put(data.getMetricKey(), data);
        }

        public Map<Integer, Map<MetricKey, MetricData>> getPropertyChanges() {
            return propertyChanges;
        }

        public void addResourceStateChange(Integer resId, StateChangeEnum state) {
            if (resourceStateChanges == null) {
                resourceStateChanges = new HashMap<Integer, StateChangeEnum>();
            }
            resourceStateChanges.put(resId, state);
        }

        public Map<Integer, StateChangeEnum> getResourceStateChanges() {
            return resourceStateChanges;
        }
    }

    private final String adapterKind;
    private final Integer adapterInstResourceId;
    private final Map<String, DiscoveryResultItem> discoveryMap = new HashMap<String, DiscoveryResultItem>();

    public DiscoveryResult(String adapterKind, Integer adapterInstResourceId) {
        this.adapterKind = adapterKind;
        this.adapterInstResourceId = adapterInstResourceId;
    }

    public String getAdapterKind() {
        return adapterKind;
    }

    public Integer getAdapterInstResourceId() {
        return adapterInstResourceId;
    }

    /**
     * @return the live map of results by adapter kind
     */
    public Map<String, DiscoveryResultItem> getDiscoveryMap() {
        return discoveryMap;
    }
}
