/*
 * Immutable hard threshold for one attribute: a criticality, a compare operator code and the value
 * compared against. It is Serializable so it can be sent with configureAttributeThresholds.
 */
package com.galvarex.alive.common.adapter3.openapi;

import com.galvarex.alive.common.adapter3.events.EventConstants;

import java.io.Serializable;

/**
 * One hard threshold of an attribute, sent with configureAttributeThresholds. The compare
 * operator is one of the EventConstants.HT_COMPARE_* constants.
 */
public class AttributeThreshold implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final EventConstants.AlertCriticalityEnum criticality;
    /**
     * The constructor does not check this code against the EventConstants.HT_COMPARE_* constants;
     * any int is stored as given.
     */
    private final int compareOperator;
    private final double value;

    public AttributeThreshold(EventConstants.AlertCriticalityEnum criticality, int compareOperator, double value)
    {
        this.criticality = criticality;
        this.compareOperator = compareOperator;
        this.value = value;
    }

    public EventConstants.AlertCriticalityEnum getCriticality()
    {
        return criticality;
    }

    public int getCompareOperator()
    {
        return compareOperator;
    }

    public double getValue()
    {
        return value;
    }
}
