package com.galvarex.alive.common.adapter3.openapi;

import com.galvarex.alive.common.adapter3.MetricData;

import java.io.Serializable;
import java.util.Collection;

/**
 * What getMetricDataAndDT returns: the data points of the metric in the asked time range. The
 * collection must serialize, as it travels over RMI.
 */
public class MetricDataResult implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final Collection<MetricData> metricData;

    public MetricDataResult(Collection<MetricData> metricData)
    {
        this.metricData = metricData;
    }

    public Collection<MetricData> getMetricData()
    {
        return metricData;
    }
}
