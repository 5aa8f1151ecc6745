package com.galvarex.alive.common.adapter3.events;

import com.galvarex.alive.common.adapter3.MetricKey;
import com.galvarex.alive.common.adapter3.events.EventConstants.AlertCriticalityEnum;

import java.io.Serializable;

/**
 * <p>
 * This class encapsulates whole details of Event which may come from the third party monitoring tool.
 * 
 */
public class ExternalEvent implements Serializable
{

	private static final long serialVersionUID = 1L;
	/**
     * Event class ID.It have to be one of the constants defined in class <CODE>EventConstants</CODE>.
     */
    private final int eventClass;
    /**
     * Event sub-class ID.It have to be one of the constants defined in class <CODE>EventConstants</CODE>.
     */
    private final int eventSubclass;
    /**
     * The date when the event begins.It is actually the time stamp of the data point causing the event to occur.
     */
    private final long startDate;
    /**
     * Unlike most fields, criticality can be changed after construction through setCriticality.
     */
    private AlertCriticalityEnum criticality;
    /**
     * The message of the event.
     */
    private final String notificationMessage;
    /**
     * <CODE>MetricKey</CODE> object.
     */
    private final MetricKey metricKey;
    /**
     * This value determines that the event must be used in KI calculation or not.
     */
    private final boolean isKI;
    /*
     * Keeps true, if the event is managed externally.
     */
    private final boolean managedExternally;
    /**
     * The last date the event has been updated
     */
    private Long updateDate = null;
    /**
     * The date that the event is asked to be canceled.
     */
    private Long cancelDate = null;
    /**
     * The number of cycles the event will be displayed as active
     */
    private int watchWaitCycle = 1;
    /**
     * The number of the cycles the event will be canceled
     */
    private int cancelWaitCycle = 3;
    /**
     * Represents the value of the metric key
     */
    private final double value;
    /**
     * Constructs a new <code>ExternalEvent</code> object.
     * 
     * @param eventClass Event class ID.
     * @param eventSubclass Event sub-class ID.
     * @param startDate The date when the event begins.It is actually the time stamp of the data point causing the event to occur.
     * @param criticality Event criticality.
     * @param notificationMessage The notification message for this event.
     * @param isKI Is KI or KB.
     * @param managedExternally Managed Externally.
     * @param metricKey <code>metricKey</code> object. 
     * @param value the value of the metric key
     */
    protected ExternalEvent(int eventClass, int eventSubclass, long startDate, AlertCriticalityEnum criticality,
        String notificationMessage, boolean isKI, boolean managedExternally, MetricKey metricKey, double value)
    {
        this.eventClass = eventClass;
        this.eventSubclass = eventSubclass;
        this.startDate = startDate;
        // The update date starts equal to the start date, so it is non-null after construction.
        // The cancel date stays null until set.
        this.updateDate = startDate;
        this.criticality = criticality;
        // The message is limited to 1000 characters
        if (notificationMessage != null && notificationMessage.length() > 1000)
            notificationMessage = notificationMessage.substring(0, 1000);
        // A null message stays null. A 1500-character message keeps its first 1000 characters.
        this.notificationMessage = notificationMessage;
        this.metricKey = metricKey;
        this.isKI = isKI;
        this.managedExternally = managedExternally;
        this.value = value;
    }

    /**
     * Constructs a new <code>ExternalEvent</code> object.
     * 
     * @param eventClass Event class ID.
     * @param eventSubclass Event sub-class ID.
     * @param startDate The date when the event begins.It is actually the time stamp of the data point causing the event to occur.
     * @param criticality Event criticality.
     * @param notificationMessage The notification message for this event.
     * @param isKI Is KI or KB.
     * @param managedExternally Managed Externally.
     * @param metricKey <code>metricKey</code> object.
     */
    protected ExternalEvent(int eventClass, int eventSubclass, long startDate, AlertCriticalityEnum criticality,
        String notificationMessage, boolean isKI, boolean managedExternally, MetricKey metricKey)
    {
        // The metric value defaults to 0.0.
        this(eventClass, eventSubclass, startDate, criticality, notificationMessage, isKI, managedExternally, metricKey, 0.0);
    }

    /**
     * Constructs a new <code>ExternalEvent</code> object. Metric key is null.
     * 
     * @param eventClass Event class ID.
     * @param eventSubclass Event sub-class ID.
     * @param startDate The date when the event begins.It is actually the time stamp of the data point causing the event to occur.
     * @param criticality Event criticality.
     * @param notificationMessage The notification message for this event.
     * @param managedExternally Managed Externally.
     */
    protected ExternalEvent(int eventClass, int eventSubclass, long startDate, AlertCriticalityEnum criticality,
        String notificationMessage, boolean managedExternally)
    {
        // Builds an event that is not KI, has no metric key and has a value of 0.0.
        this(eventClass, eventSubclass, startDate, criticality, notificationMessage, false, managedExternally, null, 0.0);
    }

    /**
     * Constructs a new <code>ExternalEvent</code> object with the information from an existing one.
     * 
     * @param event The existing <code>ExternalEvent</code> object.
     */
    protected ExternalEvent(ExternalEvent event)
    {
        // Copies every field, including update, cancel and wait-cycle state. The MetricKey
        // reference is shared, not duplicated. The message is not truncated again because it comes
        // from an already built event.
        this.eventClass = event.eventClass;
        this.eventSubclass = event.eventSubclass;
        this.startDate = event.startDate;
        this.criticality = event.criticality;
        this.notificationMessage = event.notificationMessage;
        this.metricKey = event.metricKey;
        this.managedExternally = event.managedExternally;
        this.updateDate = event.updateDate;
        this.cancelDate = event.cancelDate;
        this.watchWaitCycle = event.watchWaitCycle;
        this.cancelWaitCycle = event.cancelWaitCycle;
        this.value = event.value;
        this.isKI = event.isKI;
    }

    /**
     * It is used to return the Event class.
     * 
     * @return Event class ID.
     */
    public int getEventClass()
    {
        return eventClass;
    }

    /**
     * It is used to return the Event sub-class.
     * 
     * @return Event sub-class ID.
     */
    public int getEventSubclass()
    {
        return eventSubclass;
    }

    /**
     * It is used to return the event start date.
     * 
     * @return The date when the event begins.
     */
    public long getStartDate()
    {
        return startDate;
    }

    /**
     * Returns the update date
     * 
     * @return The date that the event is updated
     */
    public Long getUpdateDate()
    {
        return updateDate;
    }

    /**
     * Updates the update date
     * 
     * @param updateDate The date that the event is updated.
     */
    public void setUpdateDate(Long updateDate)
    {
        this.updateDate = updateDate;
    }

    /**
     * Returns the number of the cycles the event will be cancelled
     * 
     * @return The number of the cycles the event will be cancelled.
     */
    public int getCancelWaitCycle()
    {
        return cancelWaitCycle;
    }

    /**
     * Updates the number of the cycles the event will be canceled
     * 
     * @param cancelWaitCycle The number of the cycles the event will be canceled.
     */
    public void setCancelWaitCycle(int cancelWaitCycle)
    {
        // No range check is made; any int is stored.
        this.cancelWaitCycle = cancelWaitCycle;
    }

    /**
     * Returns the number of cycles the event will be displayed as active
     * 
     * @return The number of cycles the event will be displayed as active.
     */
    public int getWatchWaitCycle()
    {
        return watchWaitCycle;
    }

    /**
     * Updates the number of cycles the event will be displayed as active
     * 
     * @param watchWaitCycle The number of cycles the event will be displayed as active.
     */
    public void setWatchWaitCycle(int watchWaitCycle)
    {
        this.watchWaitCycle = watchWaitCycle;
    }

    /**
     * It is used to return the notification message of the event.
     * 
     * @return The notification message..
     */
    public String getNotificationMessage()
    {
        return notificationMessage;
    }

    /**
     * It is used to return the criticality of the event.
     * 
     * @return The criticality.
     */
    public AlertCriticalityEnum getCriticality()
    {
        return criticality;
    }

    public void setCriticality(AlertCriticalityEnum criticality)
    {
        this.criticality = criticality;
    }

    public boolean isManagedExternally()
    {
        return managedExternally;
    }

    /**
     * It is used to return the cancel date of the event.
     * 
     * @return The cancel date
     */
    public Long getCancelDate()
    {
        return cancelDate;
    }

    /**
     * It is used to set the cancel date of the event.
     * 
     * @param cancelDate The date that the event is asked to be canceled.
     * 
     */
    public void setCancelDate(Long cancelDate)
    {
        this.cancelDate = cancelDate;
    }

    /**
     * Returns the value
     * 
     * @return The value of the metric key
     */
    public double getValue()
    {
        return value;
    }

    /**
     * Returns the metric key
     * 
     * @return The key that contains the details (e.g. resource id, metric name etc.) of the event
     */
    public MetricKey getMetricKey()
    {
        return metricKey;
    }

    /**
     * It is used to check if that's KI or KB related.
     * 
     * @return true if the event is KI related.
     */
    public boolean isKI()
    {
        return isKI;
    }
    
}
