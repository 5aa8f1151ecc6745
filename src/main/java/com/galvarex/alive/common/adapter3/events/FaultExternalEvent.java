/*
 * Represents a fault event, a kind of ExternalEvent that adds fault and source details to the base
 * event. Both constructors go through the six-argument base constructor with the class and
 * subclass of ExternalEventTypes.FAULT_EVENT and managedExternally set to true. As a result every
 * instance has no metric key, isKI false and value 0.0. getDescription and getDate are alternate
 * names for the base message and start date.
 */
package com.galvarex.alive.common.adapter3.events;

import com.galvarex.alive.common.adapter3.events.EventConstants.AlertCriticalityEnum;

public class FaultExternalEvent extends ExternalEvent {

    private static final long serialVersionUID = 2312917887233590378L;
    
    private String faultState;
    private String faultClass;
    private String eventSource;
    private String eventName;
    private String eventObjectName;
    private String eventStatus;
    private int rollup;
    private int faultScore;
    
    public FaultExternalEvent(final long date, final AlertCriticalityEnum criticality, final String description,
            final String faultState, final String faultClass,
            final String eventSource, final String eventName, final String eventObjectName, final String eventStatus, final int rollup) {
    	// A faultScore of -1 is filled in when the caller does not supply one.
    	this(date, criticality, description, faultState, faultClass, eventSource, eventName, eventObjectName, eventStatus, rollup, -1);
    }
    
    public FaultExternalEvent(final long date, final AlertCriticalityEnum criticality, final String description,
            final String faultState, final String faultClass,
            final String eventSource, final String eventName, final String eventObjectName, final String eventStatus, 
            final int rollup, final int faultScore
            ) {
        // The base constructor also starts updateDate at date and cuts description to its first
        // 1000 characters; for example, a 1200-character description keeps 1000.
        super (
                ExternalEventTypes.FAULT_EVENT.getEventClass(),
                ExternalEventTypes.FAULT_EVENT.getEventSubclass(),
                date,
                criticality,
                description,
                true
        );
        this.faultState = faultState;
        this.faultClass = faultClass;
        this.eventSource = eventSource;
        this.eventName = eventName;
        this.eventObjectName = eventObjectName;
        this.eventStatus = eventStatus;
        this.rollup = rollup;
        this.faultScore = faultScore;
    }
    
    public String getFaultState() {
        return faultState;
    }

    public String getFaultClass() {
        return faultClass;
    }

    public String getEventSource() {
        return eventSource;
    }

    public String getEventName() {
        return eventName;
    }
    
    public void setEventName(String eventName) {
    	this.eventName = eventName;	
    }

    public String getEventObjectName() {
        return eventObjectName;
    }

    public void setEventObjectName(String eventObjectName) {
    	this.eventObjectName = eventObjectName;	
    }
    
    public String getEventStatus() {
        return eventStatus;
    }

    public int getRollup() {
        return rollup;
    }

    public int getFaultScore() {
        return faultScore;
    }    
    
    /**
     * This returns the possibly shortened message held by the base class, not the raw description
     * passed in.
     */
    public String getDescription() {
        return this.getNotificationMessage();
    }
    
    /**
     * This is the boxed start date, the date given at construction. It stays the same even when
     * setUpdateDate later changes the update date.
     */
    public Long getDate() {
        return this.getStartDate();
    }

	@Override
	public String toString() {
		// The text lists only the fault fields; description, date and criticality are left out.
		return "FaultExternalEvent [eventName=" + eventName + ", eventObjectName=" + eventObjectName + ", eventSource="
				+ eventSource + ", eventStatus=" + eventStatus + ", faultClass=" + faultClass + ", faultState="
				+ faultState + ", rollup=" + rollup + ", faultScore=" + faultScore + "]";
	}
}
