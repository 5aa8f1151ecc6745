/*
 * Carries one resource's key along with its description, monitoring interval, status, analytics
 * flag, metric observations and events, as the item passed in collections to the importer's
 * resource calls. The key is fixed at construction while the other values can be set or appended
 * afterward.
 */
package com.galvarex.alive.common.adapter3.openapi;

import com.galvarex.alive.common.adapter3.MetricData;
import com.galvarex.alive.common.adapter3.ResourceKey;
import com.galvarex.alive.common.adapter3.events.ExternalEvent;
import com.galvarex.alive.common.util.CommonConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/******************************************************************************
** Class that contains MetricObservation data
**
**
*/
public class ResourceData implements Serializable
{
    private static final long serialVersionUID = -493515751776335066L;

    private final ResourceKey resourceKey;
    private String resourceDescription;
    /**
     * Defaults to CommonConstants.DEFAULT_MONITORING_INTERVAL unless the four-argument constructor
     * or setMonitoringInterval sets it.
     */
    private int monitoringInterval = CommonConstants.DEFAULT_MONITORING_INTERVAL;
    /**
     * Starts as RESOURCE_STATUS_NONE; neither constructor sets it, so only setStatus changes it.
     */
    private CommonConstants.ResourceStatusEnum status = CommonConstants.ResourceStatusEnum.RESOURCE_STATUS_NONE;

    private final Collection<MetricData> metricObservations = new ArrayList<MetricData>();
    private final Collection<ExternalEvent> events = new ArrayList<ExternalEvent>();
    
    private boolean disableAnalyticsProcessing = false;

    public String getResourceDescription()
    {
        return resourceDescription;
    }

    public void setResourceDescription(String resourceDescription)
    {
        this.resourceDescription = resourceDescription;
    }

    public boolean isDisableAnalyticsProcessing() 
    {
    	return disableAnalyticsProcessing;
    }

    public void setDisableAnalyticsProcessing(boolean disableAnalyticsProcessing) 
    {
    	this.disableAnalyticsProcessing = disableAnalyticsProcessing;
    }

	public ResourceKey getResourceKey()
    {
        return resourceKey;
    }

    /**
     * Returns the live list rather than a copy, so items added through it are kept in this object
     * just as with addData.
     */
    public Collection<MetricData> getMetricObservations()
    {
        return metricObservations;
    }

    public Collection<ExternalEvent> getEvents()
    {
        return events;
    }

    /**
     * Leaves the description null, status NONE, analytics processing enabled and the interval at
     * its default; no check is made on a null key.
     */
    public ResourceData(ResourceKey resourceKey)
    {
        this.resourceKey = resourceKey;
    }

    public ResourceData(
        ResourceKey resourceKey,
        String resourceDescription,
        int monitoringInterval,
        boolean disableAnalyticsProcessing)
    {
        this.resourceKey = resourceKey;
        this.resourceDescription = resourceDescription;
        this.monitoringInterval = monitoringInterval;
        this.disableAnalyticsProcessing = disableAnalyticsProcessing;
    }

    /**
     * Appends in the given order; a null collection makes ArrayList.addAll throw
     * NullPointerException.
     */
    public void addData(Collection<MetricData> metricData)
    {
        metricObservations.addAll(metricData);
    }

    public void addEvents(Collection<ExternalEvent> events)
    {
        this.events.addAll(events);
    }

    public void addEvent(ExternalEvent event)
    {
    	this.events.add(event);
    }

    public int getMonitoringInterval() {
        return monitoringInterval;
    }

    public void setMonitoringInterval(int monitoringInterval) {
        this.monitoringInterval = monitoringInterval;
    }

    public CommonConstants.ResourceStatusEnum getStatus() {
        return status;
    }

    public void setStatus(CommonConstants.ResourceStatusEnum status) {
        this.status = status;
    }
}
