package com.galvarex.alive.common.adapter3;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One data point of a metric: a number, or a string value for a property.
 */
public class MetricData implements Serializable {
    private static final long serialVersionUID = 8094305386937641137L;

    /** The data points of one chunk. */
    public static class MetricDataList extends ArrayList<MetricData> {
        private static final long serialVersionUID = -3014387036391522781L;
    }

    /** The chunks of data points of one resource. */
    public static class MetricChunkList extends ArrayList<MetricDataList> {
        private static final long serialVersionUID = 6045539357327542302L;
    }

    private final MetricKey metricKey;
    private final long timestamp;
    private final Double value;
    private final String stringValue;

    public MetricData(MetricKey key, long timestamp, double value) {
        this.metricKey = key;
        this.timestamp = timestamp;
        this.value = value;
        this.stringValue = null;
    }

    public MetricData(MetricKey key, long timestamp, String stringValue) {
        this.metricKey = key;
        this.timestamp = timestamp;
        this.value = null;
        this.stringValue = stringValue;
    }

    public MetricKey getMetricKey() {
        return metricKey;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * @return the value, or <code>null</code> for a string value
     */
    public Double getValue() {
        return value;
    }

    /**
     * @return the string value, or <code>null</code> for a number
     */
    public String getStringValue() {
        return stringValue;
    }

    @Override
    public String toString() {
        return metricKey + "=" + (value != null ? value.toString() : stringValue) + "@" + timestamp;
    }
}
