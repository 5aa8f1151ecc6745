package com.galvarex.alive.common.adapter3.events;

/**
 * <p>
 * Event related constants are defined in this class.
 * 
 */
@SuppressWarnings("javadoc")
public class EventConstants
{
    /**
     * Stream type for watches.
     */
    public static final int EVENT_TYPE_WATCH = 1;
    /**
     * Stream type for alarms.
     */
    public static final int EVENT_TYPE_ALARM = 2;

    /**
     * Event state for cancel.
     */
    public static final int STATE_CANCELED = 0;
    /**
     * Event state for active.
     */
    public static final int STATE_ACTIVE   = 1;

    /**
     * Event class for empty value.
     */
    public static final int EVENT_CLASS_EMPTY                = 0;
    /**
     * Event class for Dynamic threshold Event.
     */
    public static final int EVENT_CLASS_DT                   = 1;
    /**
     * Event class for Hard threshold Event.
     */
    public static final int EVENT_CLASS_HT                   = 2;
    /**
     * Event class for Availability Event.
     */
    public static final int EVENT_CLASS_AVAILABILITY         = 3;
    /**
     * Event class for Failure Event.
     */
    public static final int EVENT_CLASS_FAILURE              = 4;
    /**
     * Event class for SystemEvent.
     */
    public static final int EVENT_CLASS_SYSTEM               = 5;
    /**
     * Event class for Cusum Event.
     */
    public static final int EVENT_CLASS_CUSUM                = 6;
    /**
     * Event class for Noise Event.
     */
    public static final int EVENT_CLASS_NOISE                = 7;
    /**
     * Event class for Prediction Event.
     */
    public static final int EVENT_CLASS_PREDICTIOIN          = 8;
    /**
     * Event class for Environment Event.
     */
    public static final int EVENT_CLASS_ENVIRONMENT          = 9;
    /**
     * Event class for Change Event.
     */
    public static final int EVENT_CLASS_CHANGE               = 10;
    /**
     * Event class for Notification Event.
     */
    public static final int EVENT_CLASS_NOTIFICATION         = 11;
    /**
     * Event class for Fault Event.
     */
    public static final int EVENT_CLASS_FAULT                = 12;
    /**
     * Event class for Multilevel HT Event.
     */
    public static final int EVENT_CLASS_MULTILEVEL_HT        = 13;
    
    /**
     * Event sub-class for empty value.
     */
    public static final int EVENT_SUBCLASS_EMPTY             = 0;
    /**
     * Event sub-class for above threshold.
     */
    public static final int EVENT_SUBCLASS_ABOVE             = 1;
    /**
     * Event sub-class for below threshold.
     */
    public static final int EVENT_SUBCLASS_BELOW             = 2;
    /**
     * Event sub-class for DOWN state of collector.
     */
    public static final int EVENT_SUBCLASS_DOWN              = 3;
    /**
     * Event sub-class for exception.
     */
    public static final int EVENT_SUBCLASS_EXCEPTION         = 4;
    /**
     * Event sub-class for External Event.
     */
    public static final int EVENT_SUBCLASS_EXTEVENT          = 5;
    /**
     * Event sub-class for OutOfRange.
     */
    public static final int EVENT_SUBCLASS_OUTOFRANGE        = 6;
    /**
     * Event sub-class for rate above.
     */
    public static final int EVENT_SUBCLASS_RATEABOVE         = 7;
    /**
     * Event sub-class for rate below.
     */
    public static final int EVENT_SUBCLASS_RATEBELOW         = 8;
    /**
     * Event sub-class for not collecting data.
     */
    public static final int EVENT_SUBCLASS_NOT_COLLECTED      = 9;
    /**
     * Event sub-class for collector down.
     */
    public static final int EVENT_SUBCLASS_COLLECTOR_DOWN     = 10;
    /**
     * Event sub-class for abnormal dt event.
     */
    public static final int EVENT_SUBCLASS_ABNORMAL_DT        = 11;
    /**
     * Event sub-class for fingerprint event.
     */
    public static final int EVENT_SUBCLASS_FINGERPRINT        = 12;
    /**
     * Event sub-class for performance degradation.
     */
    public static final int EVENT_SUBCLASS_PERFORM_DEGRADATION = 13;
    /**
     * Event sub-class for configuration change.
     */
    public static final int EVENT_SUBCLASS_CHANGE = 14;
    /**
     * Event sub-class for equal HT value.
     */
    public static final int EVENT_SUBCLASS_EQUAL = 15;
    /**
     * Event sub-class for not equal HT value.
     */
    public static final int EVENT_SUBCLASS_NOT_EQUAL = 16;
    /**
     * Event sub-class for corrupt data.
     */
    public static final int EVENT_SUBCLASS_CORRUPT = 17;

    /**
     * Delimiter used to combine several messages into one message.
     */
    public static final String EVENT_MESSAGE_DELIMITER   = "&#&";

    /**
     * Delimiter for attribute names.
     */
    public static final String ATTRIBUTE_NAME_DELIMITER		= "|";

    /**
     * Criticality level critical.
     */
    public static final int CRITICALITY_LEVEL_CRITICAL  = 4;
    /**
     * Criticality level immediate.
     */
    public static final int CRITICALITY_LEVEL_IMMEDIATE = 3;
    /**
     * Criticality level warning.
     */
    public static final int CRITICALITY_LEVEL_WARNING   = 2;

    /**
     * Criticality level info.
     */
    public static final int CRITICALITY_LEVEL_INFO      = 1;
    /**
     * Criticality level none.
     */
    public static final int CRITICALITY_LEVEL_NONE      = 0;

    /**
     * Comparison operators, numbered 1 to 6, for the hard threshold values described by the HT
     * constants above.
     */
    public static final int HT_COMPARE_GREATER = 1;
    public static final int HT_COMPARE_GREATER_OR_EQUAL = 2;
    public static final int HT_COMPARE_LESS = 3;
    public static final int HT_COMPARE_LESS_OR_EQUAL = 4;
    public static final int HT_COMPARE_EQUAL = 5;
    public static final int HT_COMPARE_NOT_EQUAL = 6;


    /**
     * Display names for the failure, hard threshold and dynamic threshold event classes.
     */
    public static final String EVENT_CLASS_FAILURE_NAME = "Failure";
    public static final String EVENT_CLASS_HT_NAME = "HT-Violation";
    public static final String EVENT_CLASS_DT_NAME = "DT-Violation";

    /**
     * 5 * 60 * 1000 = 300,000 ms, five minutes. The L suffix makes the product a long.
     */
    public static final long FINGERPRINT_CANCELATION_TIME = 5 * 60 * 1000L;

    /**
     * Only 0 and 2 are defined; no status here uses 1.
     */
    public static final int ALERT_STATUS_ACTIVE = 0;
    public static final int ALERT_STATUS_CANCELED = 2;

    /**
     * No origin type here uses 1.
     */
    public static final int ALARM_ORIGIN_TYPE_ATTRIBUTE = 0;
    public static final int ALARM_ORIGIN_TYPE_SYSTEM_ATTRIBUTE = 2;

    public static final int ALARM_ORIGIN_TYPE_SUPER_METRIC = 3;

    public static final int ALARM_ORIGIN_TYPE_MESSAGE_EVENT = 4;

	/**
	 * Not contiguous: 5 and 6 are not assigned, and 7 to 12 follow.
	 */
	public static final int ALERT_TYPE_RESOURCE = 0;
	public static final int ALERT_TYPE_TIER = 1;
	public static final int ALERT_TYPE_BUSINESS = 2;
	public static final int ALERT_TYPE_FINGERPRINT_PREDICTION = 3;
	public static final int ALERT_TYPE_FINGERPRINT_GENERATION = 4;
	public static final int ALERT_TYPE_SMART = 7;
	public static final int ALERT_TYPE_CLASSIC = 8;
	public static final int ALERT_TYPE_ADMINISTRATIVE = 9;
    public static final int ALERT_TYPE_HEALTH = 10;
    public static final int ALERT_TYPE_RISK = 11;
    public static final int ALERT_TYPE_EFFICIENCY = 12;

	/**
	 * Subtypes run contiguously from 0 to 17.
	 */
	public static final int ALERT_SUBTYPE_SMART_EARLYWARNING = 0;
	public static final int ALERT_SUBTYPE_SMART_KPI_BREACH = 1;
	public static final int ALERT_SUBTYPE_SMART_KPI_PREDICTION = 2;
	public static final int ALERT_SUBTYPE_CLASSIC_KPI_HT_BREACH = 3;
	public static final int ALERT_SUBTYPE_CLASSIC_NOTIFICATION = 4;
	public static final int ALERT_SUBTYPE_ADMINISTRATIVE_SYSTEM = 5;
	public static final int ALERT_SUBTYPE_ADMINISTRATIVE_ENVIRONMENT = 6;
    public static final int ALERT_SUBTYPE_ABNORMALITY = 7;
    public static final int ALERT_SUBTYPE_WORKLOAD = 8;
    public static final int ALERT_SUBTYPE_ANOMALY = 9;
    public static final int ALERT_SUBTYPE_FAULT = 10;
    public static final int ALERT_SUBTYPE_TIME = 11;
    public static final int ALERT_SUBTYPE_CAPACITY = 12;
    public static final int ALERT_SUBTYPE_STRESS = 13;
    public static final int ALERT_SUBTYPE_WASTE = 14;
    public static final int ALERT_SUBTYPE_DENSITY = 15;
    public static final int ALERT_SUBTYPE_CRITICAL_STANDARDS = 16;
    public static final int ALERT_SUBTYPE_IMPORTANT_STANDARDS = 17;


	/**
	 * 15 * 60 * 1000 = 900,000 ms, fifteen minutes.
	 */
	public static final long ALERT_SUSPEND_TIME = 15 * 60 * 1000L;

    public static final int ANALYTICS_PREDICTION_STATUS_ACTIVE = 0;
    public static final int ANALYTICS_PREDICTION_STATUS_OCCURRED = 1;
    public static final int ANALYTICS_PREDICTION_STATUS_FAILED = 2;


    /**
     * Levels 0 to 4 match the CRITICALITY_LEVEL_* int constants above.
     */
    public enum AlertCriticalityEnum {
        ALERT_CRITICALITY_LEVEL_NONE(0, "none"), 
        ALERT_CRITICALITY_LEVEL_INFO(1, "info"), 
        ALERT_CRITICALITY_LEVEL_WARNING(2, "warning"), 
        ALERT_CRITICALITY_LEVEL_IMMEDIATE(3, "immediate"), 
        ALERT_CRITICALITY_LEVEL_CRITICAL(4, "critical");

        private final int level;
        /**
         * This label is lower case and differs from Enum.name(), which returns the constant name,
         * such as "ALERT_CRITICALITY_LEVEL_INFO".
         */
        private final String name;

        private AlertCriticalityEnum(final int level, final String name) {
            this.level = level;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public int getLevel() {
            return level;
        }
        
        /**
         * Matches the lower-case label ignoring case, so "Critical" finds CRITICAL. Null, empty or
         * unknown names give null.
         */
        public static AlertCriticalityEnum getAlertCriticalityByName(final String name) {
            if (name != null && !name.isEmpty()) {
                for (AlertCriticalityEnum alertCriticality : AlertCriticalityEnum.values()) {
                    if (alertCriticality.getName().equalsIgnoreCase(name)) {
                        return alertCriticality;
                    }
                }
            }
            return null;
        }
        
        /**
         * A level outside 0 to 4 gives null.
         */
        public static AlertCriticalityEnum getAlertCriticalityByLevel(final int level) {
            for (AlertCriticalityEnum alertCriticality : AlertCriticalityEnum.values()) {
                if (alertCriticality.getLevel() == level) {
                    return alertCriticality;
                }
            }
            return null;
        }
    }
}
