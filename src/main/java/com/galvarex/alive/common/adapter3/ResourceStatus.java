/*
 * Tracks the collection state of one resource as seen under one parent: ids, parent name and
 * monitoring intervals set at construction, plus mutable status, message, data receive time and a
 * collect-cycle counter. When no parent config is given, the resource stands as its own parent and
 * supplies the id, name and interval. Equality and hash use only the resource id and parent id, so
 * the same resource under two parents gives two distinct statuses, matching the pairing
 * ResourceStatusMap uses to keep one status per resource and parent.
 */
package com.galvarex.alive.common.adapter3;

import com.galvarex.alive.common.adapter3.config.ResourceConfig;
import com.galvarex.alive.common.util.CommonConstants;

import java.io.Serializable;

public class ResourceStatus implements Serializable {
    private static final long serialVersionUID = 4441948211827239015L;

    private final Integer resourceId;
    private final Integer parentResourceId;
    private final Integer monitoringInterval;
    private final Integer parentMonitoringInterval;

    private Integer actualMonitoringInterval;
    private String parentResourceName;
    private Long dataReceiveTime;
    private CommonConstants.ResourceStatusEnum status;
    private String message;

    /**
     * Collect-cycle counter; starts at 0 and gates isReadyForNoDataStatus.
     */
    private int collectCycle = 0;

    public ResourceStatus(ResourceConfig resConf, ResourceConfig parentResConf) {
        this(resConf, parentResConf, CommonConstants.ResourceStatusEnum.RESOURCE_STATUS_NONE, null);
    }

    public ResourceStatus(ResourceConfig resConf, ResourceConfig parentResConf, CommonConstants.ResourceStatusEnum status) {
        this(resConf, parentResConf, status, null);
    }

    public ResourceStatus(ResourceConfig resConf, ResourceConfig parentResConf, CommonConstants.ResourceStatusEnum status, String message) {
        this.resourceId = resConf.getResourceId();
        // A null parent config makes the resource its own parent for id, name and interval.
        this.parentResourceId = parentResConf != null ? parentResConf.getResourceId() : resConf.getResourceId();
        this.parentResourceName = parentResConf != null ? parentResConf.getResourceName() : resConf.getResourceName();
        this.monitoringInterval = resConf.getInterval();
        this.parentMonitoringInterval = parentResConf != null ? parentResConf.getInterval() : resConf.getInterval();
        this.actualMonitoringInterval = null;
        this.status = status;
        this.message = message;

        this.dataReceiveTime = null;
    }

    /**
     * Builds a status without configs: status NONE and both intervals at
     * CommonConstants.DEFAULT_MONITORING_INTERVAL; message stays null, which getMessage reports as
     * an empty string.
     */
    public ResourceStatus(Integer resourceId, Integer parentResourceId, String parentResourceName) {
        this.resourceId = resourceId;
        this.parentResourceId = parentResourceId;
        this.parentResourceName = parentResourceName;

        this.status = CommonConstants.ResourceStatusEnum.RESOURCE_STATUS_NONE;
        this.monitoringInterval = CommonConstants.DEFAULT_MONITORING_INTERVAL;
        this.parentMonitoringInterval = CommonConstants.DEFAULT_MONITORING_INTERVAL;
        this.actualMonitoringInterval = null;

        this.dataReceiveTime = null;
    }

    /**
     * Copies ids, parent name, intervals, status and message; actualMonitoringInterval is set to
     * null, and dataReceiveTime and collectCycle keep their field defaults of null and 0.
     */
    public ResourceStatus(ResourceStatus resourceStatus) {
        assert resourceStatus != null;

        this.resourceId = resourceStatus.resourceId;
        this.parentResourceId = resourceStatus.parentResourceId;
        this.parentResourceName = resourceStatus.parentResourceName;
        this.monitoringInterval = resourceStatus.monitoringInterval;
        this.parentMonitoringInterval = resourceStatus.parentMonitoringInterval;
        this.actualMonitoringInterval = null;
        this.status = resourceStatus.status;
        this.message = resourceStatus.message;
    }

    public Integer getResourceId() {
        return resourceId;
    }

    public Integer getParentResourceId() {
        return parentResourceId;
    }

    public String getParentResourceName() {
        // Never returns null; a missing name reads as an empty string.
        return parentResourceName != null ? parentResourceName : "";
    }

    public void setParentResourceName(String name) {
        parentResourceName = name;
    }

    /**
     * @return the monitoringInterval
     */
    public Integer getMonitoringInterval() {
        return monitoringInterval;
    }

    /**
     * @return the parentMonitoringInterval
     */
    public Integer getParentMonitoringInterval() {
        return parentMonitoringInterval;
    }

    /**
     * @return the actualMonitoringInterval
     */
    public Integer getActualMonitoringInterval() {
        return actualMonitoringInterval;
    }

    /**
     * The method can be used to set the current collect action is executed with non-default value, most likely is not set
     *
     * @param interval
     *            the actualMonitoringInterval to set
     */
    public void setActualMonitoringInterval(Integer interval) {
        this.actualMonitoringInterval = interval;
    }

    public Long getDataReceiveTime() {
        return dataReceiveTime;
    }

    public void setDataReceiveTime(Long time) {
        this.dataReceiveTime = time;
    }

    /**
     * @return the status
     */
    public CommonConstants.ResourceStatusEnum getStatus() {
        return status;
    }

    /**
     * @param status
     *            the status to set
     */
    public void setStatus(CommonConstants.ResourceStatusEnum status) {
        this.status = status;
    }

    public void setStatus(CommonConstants.ResourceStatusEnum status, String message) {
        this.status = status;
        this.message = message;
    }

    /**
     * @param message
     *            the message to set
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @return the message
     */
    public String getMessage() {
        return message != null ? message : "";
    }

    public boolean isDown() {
        return status.equals(CommonConstants.ResourceStatusEnum.RESOURCE_STATUS_DOWN);
    }

    /**
     * Sets the counter to the given value plus one rather than adding to the current field, so
     * callers pass the previous count. Past 1000 it wraps to 10, not 0, which keeps it above the
     * no-data threshold of 5: incrementCollectCycle(1000) stores 10.
     */
    public void incrementCollectCycle(int collectCycle) {
        this.collectCycle = collectCycle + 1;
        if (this.collectCycle > 1000) {
            this.collectCycle = 10;
        }
    }

    public int getCollectCycle() {
        return collectCycle;
    }

    public boolean isReadyForNoDataStatus() {
        // True from a count of 5 onward, and it stays true after a wrap since the counter restarts
        // at 10.
        return collectCycle >= 5;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Hashes only the parent and resource ids, matching equals; status, message and intervals
        // play no part in identity.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((parentResourceId == null) ? 0 : parentResourceId.hashCode());
        result = prime * result + ((resourceId == null) ? 0 : resourceId.hashCode());
        return result;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;

        ResourceStatus other = (ResourceStatus) obj;
        if (parentResourceId == null) {
            if (other.parentResourceId != null) return false;
        } else if (!parentResourceId.equals(other.parentResourceId)) return false;
        if (resourceId == null) {
            if (other.resourceId != null) return false;
        } else if (!resourceId.equals(other.resourceId)) return false;

        return true;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Renders only the status value.
        return status.toString();
    }
}
