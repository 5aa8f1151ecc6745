package com.galvarex.alive.common.adapter3.config;

import com.galvarex.alive.common.adapter3.MetricKey;
import com.galvarex.alive.common.util.CommonConstants;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

public class MetricInfo implements Serializable {

    private static final long serialVersionUID = -7963639830919773799L;

    /**
    * Maps attribute keys to attribute Ids, for 1 resource.
    */
    private final Map<MetricKey, Integer> keyMap = new TreeMap<MetricKey, Integer>();
    
    
    /**
     * @return the <code>keyMap</code> a Map of &lt;MetricKey, MetricId&gt; pairs
     */
    public Map<MetricKey, Integer> getMetricKeys() {
        // Returns the backing TreeMap itself. Reads and writes made through it do not pass through
        // the synchronized blocks used by the other methods.
        return keyMap;
    }

    /**
     * Obtain a metricId from a metricKey; ids not above the invalid id are treated as undefined
     * 
     * @param metricKey
     * @return metricId for a metricKey, or null if not defined in Map
     */
    public Integer getMetricId(MetricKey metricKey) {
        Integer metricId;
        synchronized (keyMap) {
            metricId = keyMap.get(metricKey);
        }
        // A stored id at or below invalidAttrKeyId reads the same as a missing key. Use
        // containsMetricKey to tell the two apart.
        return metricId == null || metricId <= CommonConstants.invalidAttrKeyId ? null : metricId;
    }

    /**
     * Set a MetricKey - MetricId pair
     * @param metricKey
     * @param metricId
     */
    public void setMetricId(MetricKey metricKey, Integer metricId) {
        synchronized (keyMap) {
            // The TreeMap orders keys by MetricKey's natural ordering, so a null key is rejected.
            // A null id is accepted here.
            keyMap.put(metricKey, metricId);
        }
    }
    

    /**
     * @param meticKey - a MetricKey
     * @return true if the key is in the keyMap (regardless of the value it is mapped to)
     */
    public boolean containsMetricKey(MetricKey meticKey) {
        synchronized (keyMap) {
            return keyMap.containsKey(meticKey);
        }
    }

    /**
     * @param map - a Map of &lt;MetricKey, MetricId&gt; pairs
     * only mappings with a non-null value are imported
     */
    public void putAll(Map<MetricKey, Integer> map) {
        synchronized (keyMap) {
            for (Map.Entry<MetricKey, Integer> entry : map.entrySet()) {
                // Null ids are skipped, so an existing mapping for that key is kept rather than
                // cleared.
                if(entry.getValue() != null) {
                    keyMap.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }
    
    /**
     * Puts the keys and ids from another MetricInfo into the keyMap
     * 
     * @param metricInfo - a MetricInfo with all key-pairs
     */
    public void putAll(MetricInfo metricInfo) {
        synchronized (keyMap) {
            // Unlike the Map overload, every entry is copied, including null ids, and existing
            // keys are overwritten.
            keyMap.putAll(metricInfo.keyMap);
        }
    }
}
