package com.galvarex.alive.common.adapter3;

import java.util.HashSet;
import java.util.Set;

/**
 * Which metrics of one resource kind and adapter configuration are collected: the monitored
 * metric keys (with their instance names) and the stopped attributes.
 */
public class MetricPattern {
    private final Set<MetricKey> monitoredKeys = new HashSet<MetricKey>();
    private final Set<MetricKey> monitoredAttributes = new HashSet<MetricKey>();
    private final Set<MetricKey> stoppedAttributes = new HashSet<MetricKey>();

    public void addMetricKey(MetricKey key, boolean monitored) {
        if (monitored) {
            monitoredKeys.add(key);
            monitoredAttributes.add(key.getAttribute());
        } else {
            stoppedAttributes.add(key.getAttribute());
        }
    }

    public boolean isMonitoring(MetricKey attribute) {
        return monitoredAttributes.contains(attribute);
    }

    public boolean isStopped(MetricKey attribute) {
        return stoppedAttributes.contains(attribute);
    }

    /**
     * A monitored key is collected and a key of a stopped attribute is not. A key that the
     * configuration does not hold (a new instance or a new attribute) is collected only when
     * dynamic configuration is allowed.
     */
    public boolean shouldCollect(MetricKey key, boolean isDynamicAllowed) {
        if (monitoredKeys.contains(key)) {
            return true;
        }
        if (stoppedAttributes.contains(key.getAttribute())) {
            return false;
        }
        return isDynamicAllowed;
    }
}
