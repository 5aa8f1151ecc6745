/*
 * Collects the constants and enums shared across the code: environment and configuration keys,
 * folder names, type codes, and numeric state, status, alert and action codes, each with a display
 * message. Most lookups scan values() in declaration order and return null, -1 or a fallback
 * constant when nothing matches. HealthState and WorkloadState map a 0–100 score to one of four
 * colored bands, and anything outside the bands maps to the fifth "Unknown" state. HealthState and
 * MaintananceMode have non-final fields, so a change made through initHealthState or setState is
 * seen by every user of that constant for the rest of the JVM's life.
 */
package com.galvarex.alive.common.util;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.math.NumberRange;
import org.apache.commons.lang.math.Range;

/**
 * Holds only static members; the private constructor below keeps it from being instantiated.
 */
public class CommonConstants {
    public static final String ALIVE_BASE                    = "ALIVE_BASE";
    public static final String ENCRYPTION_KEY                = "ENCRYPTION_KEY_PLACEHOLDER";
    public static final String ADAPTER_HOME                  = "ADAPTER_HOME";
    public static final String ALERT_PLUGINS_HOME            = "ALERT_PLUGINS_HOME";
    public static final String DT_PLUGINS_HOME               = "DT_PLUGINS_HOME";
    public static final String USER_CONF                     = "USER_CONF";
    public static final String COLLECTOR_CONF                = "COLLECTOR_CONF";
    public static final String CONTROLLER_CONF               = "CONTROLLER_CONF";
    public static final String ANALYTICS_CONF                = "ANALYTICS_CONF";
    public static final String WEB_CONF                      = "WEB_CONF";
    
    public static final String COLLECTOR_FOLDER_NAME         = "collector";
    public static final String CONTROLLER_FOLDER_NAME        = "controller";
    public static final String ANALYTICS_FOLDER_NAME         = "analytics";
    public static final String WEB_FOLDER_NAME               = "web";

/**
 * Private so that no instance can be created; every member is static.
 */
private CommonConstants() {
	//hidden
}

/**
 * Outcome codes with no explicit numbers, so ordinal() and any value persisted from it depend on
 * declaration order.
 */
public enum DTCalculationControlReturnState {
	SUCCESSFULLY_STARTED, ALREADY_CALCULATING, CALCULATION_RESTARTED, ERROR, READY_FOR_NEW_DT_CALCULATION
}
	/**
	 * Sits below MIN_ATTR_KEY_ID (1), so it can never equal a key id in the valid range
	 * 1..MAX_ATTR_KEY_ID.
	 */
	public static final Integer invalidAttrKeyId = Integer.valueOf(0);

    /**
     * State codes are not contiguous: 6–9 and 11 are unused, so getByState returns null and
     * isValidState returns false for those values.
     */
    public enum ResourceStateEnum {
        RESOURCE_STATE_STOPPED(0, "Not Collecting"),
        RESOURCE_STATE_STARTING(1, "Starting"),
        RESOURCE_STATE_STARTED(2, "Collecting"),
        RESOURCE_STATE_STOPPING(3, "Stopping"),
        RESOURCE_STATE_UPDATING(4, "Updating"),
        RESOURCE_STATE_FAILED(5, "Failed"),
        RESOURCE_STATE_MAINTAINED(10, "In Maintenance"),
        RESOURCE_STATE_MAINTAINED_MANUAL(12, "In Maintenance(Manual)"),
        RESOURCE_STATE_REMOVING(13, "Removing");
        
        /**
         * Numeric code used by the static predicates and lookups, which compare codes rather than
         * enum identity.
         */
        private final int state;
        private final String message;
        private ResourceStateEnum(int state, String message) {
            this.state = state;
            this.message = message;
        }
        
        public String getMessage() {
            return message;
        } 

        public int getState() {
            return state;
        } 
        
        /**
         * Accepts codes 2, 4, 1 and 5 (started, updating, starting, failed); every other code,
         * including 0 for stopped, gives false.
         */
        public static boolean isStartableState(int state){
           return (state == RESOURCE_STATE_STARTED.getState()
                   || state == RESOURCE_STATE_UPDATING.getState()
                   || state == RESOURCE_STATE_STARTING.getState()
                   || state == RESOURCE_STATE_FAILED.getState());
        }
        
        /**
         * Accepts the same three codes (2, 4, 1) as isActiveState; the two are separate bodies, so
         * editing one does not change the other.
         */
        public static boolean isStartedState(int state){
            return (state == RESOURCE_STATE_STARTED.getState()
                    || state == RESOURCE_STATE_UPDATING.getState()
                    || state == RESOURCE_STATE_STARTING.getState())
                ;
         }
        
        /**
         * Drives getActiveStates; a code counts as active when it is started (2), updating (4) or
         * starting (1).
         */
        public static boolean isActiveState(int state){
            return (state == RESOURCE_STATE_STARTED.getState()
                    || state == RESOURCE_STATE_UPDATING.getState()
                    || state == RESOURCE_STATE_STARTING.getState())
                ;
         }
        
        /**
         * Codes 1, 3 and 4 are the transitional ones (starting, stopping, updating); settled codes
         * such as 0, 2, 5 or 10 give false.
         */
        public static boolean isIntermediateState(int state){
            return (state == RESOURCE_STATE_STARTING.getState()
                    || state == RESOURCE_STATE_STOPPING.getState()
                    || state == RESOURCE_STATE_UPDATING.getState())
                ;
         }
        
        /**
         * Linear scan over all constants; an unused code such as 7 returns null, so callers must
         * check before dereferencing.
         */
        public static ResourceStateEnum getByState(int state){
            for(ResourceStateEnum resourceState : ResourceStateEnum.values()){
                if(resourceState.getState() == state){
                    return resourceState;
                }
            }
            return null;
        }
        
        /**
         * Overloads rather than overrides Object.equals; RESOURCE_STATE_STARTED.equals(2) is true,
         * but passing an Integer object selects the inherited equals(Object), which is false for
         * any Integer.
         */
        public boolean equals(int state){
            return (getState() == state);
        }
        
        /**
         * Same scan as getByState, giving true exactly when getByState would return non-null.
         */
        public static boolean isValidState(int state){
            for(ResourceStateEnum resourceState : ResourceStateEnum.values()){
                if(resourceState.getState() == state){
                    return true;
                }
            }
            return false;
        }
        
        /**
         * Builds a new set on each call, so callers may modify the result without affecting later
         * calls; it holds STOPPED and FAILED.
         */
        public static Set<ResourceStateEnum> getStartableStates(){
            Set<ResourceStateEnum> set = new HashSet<ResourceStateEnum>();
            set.add(RESOURCE_STATE_STOPPED);
            set.add(RESOURCE_STATE_FAILED);
            return set;
        }
        
        /**
         * Derives its contents from isActiveState over every constant and returns the raw codes
         * {1, 2, 4} rather than enum constants.
         */
        public static Set<Integer> getActiveStates(){
            Set<Integer> set = new HashSet<Integer>();
            for(ResourceStateEnum stateEnum : ResourceStateEnum.values()){
                if(ResourceStateEnum.isActiveState(stateEnum.state)){
                    // Reads the private field directly; it holds the same value that getState()
                    // returns.
                    set.add(stateEnum.state);
                };
            }
            return set;
        }
        
        /**
         * Filters through isStartableState, so the result is the codes {1, 2, 4, 5}; unlike
         * getStartableStates it returns Integers.
         */
        public static Set<Integer> getAutoStartableStates(){
            Set<Integer> set = new HashSet<Integer>();
            for(ResourceStateEnum stateEnum : ResourceStateEnum.values()){
                if(ResourceStateEnum.isStartableState(stateEnum.state)){
                    set.add(stateEnum.state);
                };
            }
            return set;
        }

        /**
         * Same filter as getActiveStates but through isStartedState, and it collects enum
         * constants, giving {STARTED, UPDATING, STARTING}.
         */
        public static Set<ResourceStateEnum> getStartedStates(){
            Set<ResourceStateEnum> set = new HashSet<ResourceStateEnum>();
            for(ResourceStateEnum stateEnum : ResourceStateEnum.values()){
                if(ResourceStateEnum.isStartedState(stateEnum.state)){
                    set.add(stateEnum);
                };
            }
            return set;
        }

        /**
         * A new single-element set holding only STOPPED on each call.
         */
        public static Set<ResourceStateEnum> getNotStopableStates(){
            Set<ResourceStateEnum> set = new HashSet<ResourceStateEnum>();
            set.add(ResourceStateEnum.RESOURCE_STATE_STOPPED);
            return set;
        }

        /**
         * A new single-element set holding only STARTED on each call.
         */
        public static Set<ResourceStateEnum> getManualMaintnanceReadyStates(){
            Set<ResourceStateEnum> set = new HashSet<ResourceStateEnum>();
            set.add(ResourceStateEnum.RESOURCE_STATE_STARTED);
            return set;
        }

        /**
         * A new single-element set holding only MAINTAINED_MANUAL on each call.
         */
        public static Set<ResourceStateEnum> getManualMaintnanceExitReadyStates(){
            Set<ResourceStateEnum> set = new HashSet<ResourceStateEnum>();
            set.add(ResourceStateEnum.RESOURCE_STATE_MAINTAINED_MANUAL);
            return set;
        }

        /**
         * Returns a new mutable list, not a set, holding only STARTED.
         */
        public static List<ResourceStateEnum> getInAnalyticsStates() {
            List<ResourceStateEnum> list = new ArrayList<ResourceStateEnum>();
            list.add(ResourceStateEnum.RESOURCE_STATE_STARTED);
            return list;
        }
        
    }
    
	public static final String ENGLISH_LANG_CODE                          = "en";
	public static final String HTTPS_CERTIFICATE                          = "truststore";

    /**
     *  HEALTH -> GOOD(85,158,0 | green | 76 - 100) ABNORMAL(255,215,0 | yellow | 51 - 75) DEGRADED(255,102,0 | orange | 26 - 50) BAD(255,0,0 | red | 0 - 25) UNKNOWN(blue)
     */
    public enum HealthState {
        /**
         * Bands are inclusive and disjoint at construction, so declaration order matters only if
         * initHealthState later makes two bands overlap; then fromHealth returns the earlier one.
         */
        HEALTH_STATE_1("Good", new Color(85,158,0), "green", 76, 100),
        HEALTH_STATE_2("Abnormal", new Color(255,215,0), "yellow", 51, 75),
        HEALTH_STATE_3("Degraded", new Color(255,102,0), "orange", 26, 50),
        HEALTH_STATE_4("Bad", new Color(255,0,0), "red", 0, 25),
        /**
         * Catch-all for negative scores; a score above 100 matches no band and still reaches this
         * state through fromHealth's default return.
         */
        HEALTH_STATE_5("Unknown", Color.BLUE, "blue", Integer.MIN_VALUE, -1)
        ;

        /**
         * Fields are non-final so that initHealthState can replace them at runtime, and the change
         * is shared by every reader of the constant.
         */
        private String state;
        private Color color;
        /**
         * initHealthState never updates this name, so after a recolor it can differ from the
         * actual color.
         */
        private String _colorName;
        private int minBound;
        private int maxBound;

        private HealthState (String state, Color color, String colorName, int lowerBound, int upperBound) {
            this.state = state;
            this.color = color;
            this._colorName = colorName;
            this.minBound = lowerBound;
            this.maxBound = upperBound;
        }

        /**
         * Finds the constant whose ordinal equals the argument; a null state or color keeps the
         * current value, but both bounds are always overwritten, and an ordinal outside 0..4
         * changes nothing.
         */
        public static void initHealthState(int ordinal, String state, Color color, int lowerBound, int upperBound) {
        	for(HealthState hs : HealthState.values()) {
        		if(null!=hs && ordinal == hs.ordinal()){
		           	if(null != state)
        		      hs.state = state;
                    if(null != color) 
        			    hs.color = color;
                   	// Bounds are stored as given without checking lower <= upper; an inverted pair
                   	// makes isInBound false for every value.
                   	hs.minBound = lowerBound;
			    	hs.maxBound = upperBound;
        		}
        	}        	
	    }
        
        public String getState() {
			return this.state;
		}

		public Color getColor() {
			return this.color;
		}

		public String getColorName() {
			return this._colorName;
		}
		
        public int getMaxBound() {
			return this.maxBound;
		}

		public int getMinBound() {
			return this.minBound;
		}

        /**
         * Formats the RGB components with ", " between them, e.g. the Good state gives "85, 158,
         * 0".
         */
        public String getColorString() {
        	return (this.color.getRed() + ", " + this.color.getGreen() + ", " + this.color.getBlue());
        }

        /**
         * Inclusive at both ends: with bounds 76..100, both 76 and 100 are in bound.
         */
        public boolean isInBound(int value) {
            return value >= this.minBound && value <= this.maxBound;
        }

        /**
         * Returns the first constant in declaration order whose band holds the score: 60 gives
         * HEALTH_STATE_2, -5 falls in HEALTH_STATE_5's band, and null or 101 reach the default
         * return.
         */
        public static HealthState fromHealth(Integer score) {
        	if(score != null) {
        		for(HealthState hs : HealthState.values()) {
        			if(hs.isInBound(score)) {
        				return hs;
        			}
        		}
        	}
        	// Fallback for a null score or a score covered by no band.
        	return HealthState.HEALTH_STATE_5;
        }

        /**
         * Maps by ordinal, not by score: 0 gives HEALTH_STATE_1, while null, -1 or 5 give
         * HEALTH_STATE_5.
         */
        public static HealthState fromInt(Integer ord) {
        	if(ord != null && ord >= 0 && ord < HealthState.values().length) {
        		return HealthState.values()[ord];
        	}
        	return HealthState.HEALTH_STATE_5;
        }

    }


    /**
     * Same bands as HealthState, but all fields are set once in the constructor and nothing here
     * changes them, and each constant also keeps its band as a NumberRange.
     */
    public enum WorkloadState {
        WORKLOAD_STATE_1("Good", new Color(85,158,0), "green", 76, 100),
        WORKLOAD_STATE_2("Abnormal", new Color(255,215,0), "yellow", 51, 75),
        WORKLOAD_STATE_3("Degraded", new Color(255,102,0), "orange", 26, 50),
        WORKLOAD_STATE_4("Bad", new Color(255,0,0), "red", 0, 25),
        WORKLOAD_STATE_5("Unknown", Color.BLUE, "blue", Integer.MIN_VALUE, -1)
        ;

        private String state;
        private Color color;
        private String _colorName;
        private int minBound;
        private int maxBound;
        /**
         * Built from the same bounds as minBound and maxBound, and since nothing reassigns either,
         * the two checks agree on integer input.
         */
        private Range range;
        private WorkloadState (String state, Color color, String colorName, int lowerBound, int upperBound) {
            this.state = state;
            this.color = color;
            this._colorName = colorName;
            this.minBound = lowerBound;
            this.maxBound = upperBound;
            // The ints are boxed and NumberRange orders them as a min and max; isInRange depends
            // on this range and ignores minBound and maxBound.
            this.range = new NumberRange(lowerBound, upperBound);
        }

        public String getState() {
			return this.state;
		}

		public Color getColor() {
			return this.color;
		}

		public String getColorName() {
			return this._colorName;
		}

        public int getMaxBound() {
			return this.maxBound;
		}

		public int getMinBound() {
			return this.minBound;
		}

        /**
         * Integer check with inclusive bounds; fromWorkload uses isInRange instead so that it can
         * accept fractional values.
         */
        public boolean isInBound(int value) {
            return value >= this.minBound && value <= this.maxBound;
        }

        // A fraction counts as the next whole number, so a value just above a range's maximum
        // falls in the next range.
        private boolean isInRange(Double number) {
        	// Unboxing a null Double would throw, so fromWorkload tests for null first; e.g. 25.3
        	// rounds up to 26 and lands in WORKLOAD_STATE_3's 26..50, while NaN stays NaN, is
        	// contained by no range, and ends in the final else.
        	return this.range.containsDouble(Math.ceil(number));
        }

        // ranges are mapped inversely: a value in the lowest range yields the first state
        public static WorkloadState fromWorkload(Double utilization) {
        	// Worked values: 10.0 lies in STATE_4's 0..25 and returns STATE_1 ("Good"); 80.2
        	// rounds to 81, lies in STATE_1's 76..100, and returns STATE_4 ("Bad"); 100.5 rounds
        	// to 101, and -3.0 lies below zero, so both fall to the else.
        	if(utilization == null) {
        		return WorkloadState.WORKLOAD_STATE_5;
        	} else if(WorkloadState.WORKLOAD_STATE_4.isInRange(utilization)) {
        		return WorkloadState.WORKLOAD_STATE_1;
        	} else if (WorkloadState.WORKLOAD_STATE_3.isInRange(utilization)) {
        		return WorkloadState.WORKLOAD_STATE_2;
        	} else if (WorkloadState.WORKLOAD_STATE_2.isInRange(utilization)) {
        		return WorkloadState.WORKLOAD_STATE_3;
        	} else if(WorkloadState.WORKLOAD_STATE_1.isInRange(utilization)) {
				return WorkloadState.WORKLOAD_STATE_4;
        	} else {
        		return WorkloadState.WORKLOAD_STATE_5;
        	}
        }

        /**
         * Ordinal lookup like HealthState.fromInt: null, negative or >= 5 gives WORKLOAD_STATE_5.
         */
        public static WorkloadState fromInt(Integer ord) {
        	if(ord != null && ord >= 0 && ord < WorkloadState.values().length) {
        		return WorkloadState.values()[ord];
        	}
        	return WorkloadState.WORKLOAD_STATE_5;
        }
    }

    /**
     * Status codes run 0..8 without gaps and currently match each constant's ordinal, but the
     * lookup compares the stored code, so reordering constants keeps codes stable.
     */
    public enum ResourceStatusEnum {

        RESOURCE_STATUS_NONE(0, "None"),
        RESOURCE_STATUS_ERROR(1, "Error"),
		RESOURCE_STATUS_UNKNOWN(2, "Unknown"),
		RESOURCE_STATUS_DOWN(3, "Resource down"), //resource is down
		RESOURCE_STATUS_DATA_RECEIVING(4, "Data receiving"),
		RESOURCE_STATUS_OLD_DATA_RECEIVING(5, "Old data receiving"),
		RESOURCE_STATUS_NO_DATA_RECEIVING(6, "No data receiving"),
		RESOURCE_STATUS_NO_PARENT_MONITORING (7, "No parent resource monitoring"),
		RESOURCE_STATUS_COLLECTOR_DOWN(8, "Collector down");

        private final int status;
        private final String message;
        private ResourceStatusEnum(int status, String message) {
            this.status = status;
            this.message = message;
        }
        
        public String getMessage() {
            return message;
        } 

        public int getStatus() {
            return status;
        } 
        
        /**
         * Returns null for any code outside 0..8.
         */
        public static ResourceStatusEnum getResourceStatusEnumByStatus(int status){
            for(ResourceStatusEnum resourceStatus : ResourceStatusEnum.values()){
                if(resourceStatus.getStatus() == status){
                    return resourceStatus;
                }
            }
            return null;
        }
    }  

    /**
     * Each constant carries a display name, and fromName matches on that name rather than on the
     * constant name.
     */
    public enum DatabaseTypeEnum {
        UNKNOWN("Unknows database"),
        MS_SQL("Microsoft SQL Server"),
        ORACLE("Oracle"),
        POSTGRE_SQL("PostgreSQL");

        private final String dbTypeName;
        private DatabaseTypeEnum(String name) {
            this.dbTypeName = name;
        }
        
        public String getName() {
            return dbTypeName;
        }

        /**
         * Exact, case-sensitive match on the display name: "Oracle" gives ORACLE, but "ORACLE",
         * "oracle" or null give UNKNOWN, since String.equals(null) is false.
         */
        public static DatabaseTypeEnum fromName(String name){
            for(DatabaseTypeEnum databaseType : DatabaseTypeEnum.values()) {
                if(databaseType.getName().equals(name)){
                    return databaseType;
                }
            }
            return DatabaseTypeEnum.UNKNOWN;
        }
    }  

    public enum StatusActionTypeEnum {
        ADD,
        COLLECTOR_DOWN_UPDATE,
        COLLECTOR_RESOURCE_DOWN_UPDATE,
        REMOVE;

        /**
         * True for three of the four actions; only ADD needs no recalculation. Enum equals is
         * identity, so this matches the constant itself.
         */
        public boolean isRecalculationRequired(){
            return this.equals(COLLECTOR_RESOURCE_DOWN_UPDATE)
                    || this.equals(COLLECTOR_DOWN_UPDATE)
                    || this.equals(REMOVE);
        }
        
    }  

    /**
     * Only two flag codes, 7 and 13, and there is no lookup method here, so converting a code back
     * to a constant has to be done by the caller.
     */
    public enum ResourceFlagEnum {
        RESOURCE_STATE_INVALID(7, "Configuration invalid"),
        RESOURCE_STATE_DELETE(13, "Marked for deletion");

        private final int state;
        private final String message;
        private ResourceFlagEnum(int state, String message){
            this.state = state;
            this.message = message;
        }
        
        public String getMessage() {
            return message;
        } 

        public int getState() {
            return state;
        } 
            
    }    

    /**
     * The STOP and RESUME messages end with a trailing space, so any exact string comparison
     * against them must include it.
     */
    public enum MaintenActionEnum {
     
        MAINTEN_ACTION_START(1, "Start Monitoring"),
        MAINTEN_ACTION_STOP(2, "Stop Monitoring "),
        MAINTEN_ACTION_RESUME(3, "Resume Monitoring ");
       
        private final int state;
        private final String message;
        private MaintenActionEnum(int state, String message) {
            this.state = state;
            this.message = message;
        }
        
        public String getMessage() {
            return message;
        } 

        public int getState() {
            return state;
        } 
        
        /**
         * Compares codes rather than identity; since the codes 1, 2 and 3 are distinct, this is
         * the same as checking this == MAINTEN_ACTION_STOP.
         */
        public boolean isStop(){
            return state == MAINTEN_ACTION_STOP.getState();
        }
       
        public boolean isResume(){
            return state == MAINTEN_ACTION_RESUME.getState();
        }
            
    }  

    /**
     * Codes 0..3; getAlertStateEnumByState returns null for any other value.
     */
    public enum AlertStateEnum {
        ALERT_STATE_OPEN(0, "Open"),
        ALERT_STATE_ASSIGNED(1, "Assigned"),
        ALERT_STATE_SUSPENDED(2, "Suspended"),
        ALERT_STATE_SUPPRESSED(3, "Suppressed");
   
        private final int state;
        private final String message;
        private AlertStateEnum(int state, String message) {
            this.state = state;
            this.message = message;
        }
         
        public String getMessage() {
            return message;
        } 

        public int getState() {
            return state;
        } 
       
        /**
         * Linear scan by code; callers must handle null for an unknown state.
         */
        public static AlertStateEnum getAlertStateEnumByState(int state){
            for(AlertStateEnum alertState : AlertStateEnum.values()) {
                if(alertState.getState() == state){
                    return alertState;
                }
            }
            return null;
        }
            
    }  

    /**
     * Type codes run 0..12 without gaps; the lookup uses the stored code, so it does not depend on
     * declaration order.
     */
    public enum AlertTypeEnum {
        ALERT_TYPE_RESOURCE(0, "Resource Alerts"),
        ALERT_TYPE_TIER(1, "Tier Alerts"),
        ALERT_TYPE_BUSINESS(2, "Business Service Alerts"),
        ALERT_TYPE_FINGERPRINT_PREDICTION(3, "Fingerprint Prediction Alerts"),
        ALERT_TYPE_FINGERPRINT_GENERATION(4, "Fingerprint Generation Alerts"),
        ALERT_TYPE_NOTIFICATION(5, "Notification Alerts"),
        ALERT_TYPE_SYSTEM(6, "System Alerts"),
        ALERT_TYPE_SMART_EARLYWARNING(7, "Smart Alerts"),
        ALERT_TYPE_CLASSIC(8, "Classic Alerts"),
        ALERT_TYPE_ADMINISTRATIVE(9, "Administrative Alerts"),
        ALERT_TYPE_HEALTH(10, "Health Alerts"),
        ALERT_TYPE_RISK(11, "Risk Alerts"),
        ALERT_TYPE_EFFICIENCY(12, "Efficiency Alerts");
       
        private final int type;
        private final String message;
        private AlertTypeEnum(int type, String message) {
            this.type = type;
            this.message = message;
        }
         
        public String getMessage() {
            return message;
        } 

        public int getType() {
            return type;
        } 
          
        /**
         * Returns null when no constant has the code, e.g. 13 or -1.
         */
        public static AlertTypeEnum getAlertTypeEnumByType(int type){
            for(AlertTypeEnum alertType : AlertTypeEnum.values()) {
                if(alertType.getType() == type){
                    return alertType;
                }
            }
            return null;
        }
            
    }      

    public static final String GLOBAL_COMPUTED_GROUP_KEY                  = "Super Metric";
    /**
     * The type and subtype code families below each start at 1, so 0 is never a valid code in any
     * of them.
     */
    public static final int BUSINESS_SERVICE_TYPE_GENERAL           = 1;
    public static final int BUSINESS_SERVICE_TYPE_INTERNAL          = 2;
    public static final int TIER_TYPE_GENERAL                       = 1;
    public static final int TIER_TYPE_INTERNAL                      = 2;
    public static final int COLLECTOR_TYPE_GENERAL                  = 1;
    public static final int COLLECTOR_TYPE_CONTAINER                = 2;
    public static final int COLLECTOR_TYPE_LOCAL                    = 3;

    public static final int ADAPTER_KIND_TYPE_GENERAL               = 1;
    public static final int ADAPTER_KIND_TYPE_CONTAINER             = 2;
    public static final int ADAPTER_KIND_TYPE_OPENAPI               = 3;
    public static final int OPENAPI_DEFAULT_VERSION                 = 1;
    
    /**
     * Resource kind type codes 1..8 line up one-to-one with the RESOURCE_TYPE_* codes below, e.g.
     * TIER is 3 in both groups.
     */
    public static final int RESOURCE_KIND_TYPE_GENERAL              = 1;
    public static final int RESOURCE_KIND_TYPE_BUSINESS_SERVICE     = 2;
    public static final int RESOURCE_KIND_TYPE_TIER                 = 3;
    public static final int RESOURCE_KIND_TYPE_TAG                  = 4;
    public static final int RESOURCE_KIND_TYPE_COLLECTOR            = 5;
    public static final int RESOURCE_KIND_TYPE_MAINTENANCE_SCHEDULE = 6;
    public static final int RESOURCE_KIND_TYPE_ADAPTER_INSTANCE     = 7;
    public static final int RESOURCE_KIND_TYPE_GROUP                = 8;

    public static final int RESOURCE_KIND_SUBTYPE_GENERAL           = 1;
    public static final int RESOURCE_KIND_SUBTYPE_GEO               = 2;
    public static final int RESOURCE_KIND_SUBTYPE_ENTERPRISE        = 3;
    public static final int RESOURCE_KIND_SUBTYPE_GROUP_ADAPTER_MANAGED = 4;
    public static final int RESOURCE_KIND_SUBTYPE_GROUP_RULES_MANAGED = 5;
    
    /**
     * Group type codes 1..3, in the same numbering style as the collector and adapter kind types.
     */
    public static final int RESOURCE_KIND_GROUP_TYPE_GENERAL        = 1;
    public static final int RESOURCE_KIND_GROUP_TYPE_CONTAINER      = 2;
    public static final int RESOURCE_KIND_GROUP_TYPE_INSTANCE       = 3;

    /**
     * Resource type codes 1..8; tag value, dynamic group and adapter instance share numbers with
     * their resource-kind counterparts.
     */
    public static final int RESOURCE_TYPE_GENERAL                   = 1; 
    public static final int RESOURCE_TYPE_BUSINESS_SERVICE          = 2; 
    public static final int RESOURCE_TYPE_TIER                      = 3; 
    public static final int RESOURCE_TYPE_TAG_VALUE                 = 4; 
    public static final int RESOURCE_TYPE_COLLECTOR                 = 5; 
    public static final int RESOURCE_TYPE_MAINTENANCE_SCHEDULE      = 6; 
    public static final int RESOURCE_TYPE_ADAPTER_INSTANCE          = 7; 
    public static final int RESOURCE_TYPE_DYNAMIC_GROUP             = 8; 

    public static final int RESOURCE_SUBTYPE_GENERAL                = 1; 
    public static final int RESOURCE_SUBTYPE_INTERNAL               = 2; 

    public static final String CIQ_ADAPTER = "CIQAdapter";

    public static final String ALIVE_ADAPTER                              = "vCenter Operations Adapter";
    public static final String ALIVE_ADAPTER_ALIVE_RESOURCE               = "vCenter Operations Web Server";
    public static final String ALIVE_ADAPTER_ALIVE_STD_RESOURCE           = "vCenter Operations Web Std Server";
    public static final String ALIVE_ADAPTER_ANALYTICS_RESOURCE           = "vCenter Operations Analytics";
    public static final String ALIVE_ADAPTER_MQ_RESOURCE                  = "vCenter Operations Message Queue";
    public static final String ALIVE_ADAPTER_REPLICATION_RESOURCE         = "vCenter Operations Replication";
    /**
     * Format string with one %s placeholder, meant for String.format; passing "c1" yields the
     * fixed prefix followed by " (c1)".
     */
    public static final String ALIVE_ADAPTER_COLLECTOR_RESOURCE_PREFIX_FMT = "vCenter Operations Collector (%s)";
    public static final String ALIVE_ADAPTER_ALIVE_RESOURCE_KIND          = "Web";
    public static final String ALIVE_ADAPTER_ANALYTICS_RESOURCE_KIND      = "Analytics";
    public static final String ALIVE_ADAPTER_MQ_RESOURCE_KIND             = "MQ";
    public static final String ALIVE_ADAPTER_COLLECTOR_RESOURCE_KIND      = "Collector";
    public static final String ALIVE_ADAPTER_REPLICATION_RESOURCE_KIND    = "ReplicationServer";
    public static final String ALIVE_ADAPTER_INSTANCE_RESOURCE_KIND = "vCenter Operations Adapter Instance";
    public static final String ALIVE_ADAPTER_COLLECTION_TIER                = "Collection";
    public static final String ALIVE_ADAPTER_DISTRIBUTION_TIER              = "Distribution";
    public static final String ALIVE_ADAPTER_ANALYSIS_TIER                  = "Analysis";
    public static final String ALIVE_ADAPTER_PRESENTATION_TIER              = "Presentation";
    public static final String ALIVE_ADAPTER_REPLICATION_TIER               = "Replication";
    public static final String ALIVE_ADAPTER_KIND_ADAPTER_NAME      = "vCenter Operations Adapter";

    public static final String ALIVE_SELF_MONITORING_ALIVE_WEB_RESOURCE_NAME     = "vCenter Operations Web";
    public static final String ALIVE_SELF_MONITORING_TOMCAT_RESOURCE_NAME         = "Apache Tomcat";
    public static final String ALIVE_SELF_MONITORING_ANALYTICS_RESOURCE_NAME      = "vCenter Operations Analytics";
    public static final String ALIVE_SELF_MONITORING_LOCAL_COLLECTOR_RESOURCE_NAME= "vCenter Operations Collector";
    public static final int SYSTEM_METRIC_REVISION_NUMBER = 4;

    /**
     * Each constant pairs a stored key, a display name and a negative name id; the ids run from
     * -11 to -30 in declaration order with no gaps or repeats.
     */
    public enum SystemAttributeEnum {
        HEALTH             ("health",             "Self - Health Score",           -11),
        ALL_METRICS        ("all_metrics",        "Self - Metric Count",           -12),
        KI_METRICS         ("ki_metrics",         "Self - KPI Count",              -13),
        ACTIVE_ALARMS      ("active_alarms",      "Self - Active Anomaly Count",   -14),
        NEW_ALARMS         ("new_alarms",         "Self - New Anomaly Count",      -15),
        ACTIVE_KI_ALARMS   ("active_ki_alarms",   "Self - Active KPI Breach Count", -16),
        NEW_KI_ALARMS      ("new_ki_alarms",      "Self - New KPI Breach Count",   -17),
        CHILD_ALL_METRICS          ("child_all_metrics",        "Full Set - Metric Count", -18),
        CHILD_KI_METRICS           ("child_ki_metrics",         "Full Set - KPI Count",    -19),
        CHILD_ACTIVE_ALARMS        ("child_active_alarms",      "Full Set - Active Anomaly Count", -20),
        CHILD_NEW_ALARMS           ("child_new_alarms",         "Full Set - New Anomaly Count", -21),
        CHILD_ACTIVE_KI_ALARMS     ("child_active_ki_alarms",   "Full Set - Active KPI Breach Count", -22),
        CHILD_NEW_KI_ALARMS        ("child_new_ki_alarms",      "Full Set - New KPI Breach Count", -23),
        TOTAL_ALARMS               ("total_alarms",             "Self - Total Anomalies", -24),
        AVAILABILITY               ("availability",             "Availability", -25),
        CHANGE_INDEX               ("change_index",             "Self - Change Index", -26),
        ALERT_COUNT_CRITICAL       ("alert_count_critical",     "Alert Count Critical", -27),
        ALERT_COUNT_IMMEDIATE      ("alert_count_immediate",    "Alert Count Immediate", -28),
        ALERT_COUNT_WARNING        ("alert_count_warning",      "Alert Count Warning", -29),
        ALERT_COUNT_INFO           ("alert_count_info",         "Alert Count Info", -30);

        private final String key;
        private final String name;
        private final int nameId;

        /**
         * Only the constructor sets these fields, and there is no lookup by key, so resolving a
         * key string back to a constant means scanning values().
         */
        private SystemAttributeEnum(String key, String name, int nameId) {
            this.key = key;
            this.name = name;
            this.nameId = nameId;
        }

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public int getNameId() {
            return nameId;
        }
    }

    /**
     * Name ids run from -110 to -115, apart from the -10, -100 and -101 ids below and the -11..-30
     * system attribute ids.
     */
    public enum AdapterAttributeEnum {
        COLLECTED_METRICS     ("collected_metrics",     "Number of metrics collected", -110),
        COLLECTED_RESOURCES   ("collected_resources",   "Number of resources collected", -111),
        DOWN_RESOURCES        ("down_resources",        "Number of down resources", -112),
        NEW_RESOURCES         ("new_resources",         "New resources in each collect call", -113),
        NEW_METRICS           ("new_metrics",           "New metrics in each collect call", -114),
        ELAPSED_COLLECT_TIME  ("elapsed_collect_time",  "Elapsed collect time", -115);

        private final String key;
        private final String name;
        private final int nameId;

        private AdapterAttributeEnum(String key, String name, int nameId) {
            this.key = key;
            this.name = name;
            this.nameId = nameId;
        }

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public int getNameId() {
            return nameId;
        }
    }
    

	public static final String SYSTEM_RESOURCE_GROUP_KEY                  = "System Attributes";
    public static final String SYSTEM_RESOURCE_GROUP_NAME                 = "vCenter Operations Generated";
    /**
     * Sits just above the system attribute ids (-11 to -30), so group and attribute ids never
     * collide.
     */
    public static final int SYSTEM_RESOURCE_GROUP_NAME_ID           = -10;
    public static final String ADAPTER_INSTANCE_RESOURCE_KIND = "Adapter Instance";
    /**
     * -100 and the group id -101 lie between the system ids and the adapter attribute ids
     * (-110..-115).
     */
    public static final int ADAPTER_INSTANCE_RESOURCE_NAME_ID = -100;
    public static final String ADAPTER_INSTANCE_GROUP_KEY            = "Instance Attributes";
    public static final String ADAPTER_INSTANCE_GROUP_NAME           = "Instance Generated";
    public static final int ADAPTER_INSTANCE_GROUP_NAME_ID    = -101;

    public static final String ALIVE_ADAPTER_BUSSVC_NAME= "VMware vCenter Operations";
    public static final String ALIVE_ADAPTER_MQ_HOST_IDENTIFIER = "MQ_HOST";
    public static final String ALIVE_ADAPTER_MQ_PORT_IDENTIFIER = "MQ_PORT";
    public static final String ALIVE_ADAPTER_MQ_USERNAME_CREDENTIAL = "USERNAME";
    public static final String ALIVE_ADAPTER_MQ_PASSWORD_CREDENTIAL = "PASSWORD";
    public static final String TIER_IDENTIFIER_NAME = "BS_Tier Name";
    public static final String ALIVE_ADAPTER_CREDENTIAL_KEY = "ALIVE_ADAPTER_CREDENTIAL";

    public static final String ADAPTER_ENTRYCLASS           = "ENTRYCLASS";
    public static final String ADAPTER_KIND_KEY             = "KINDKEY";
	
	public static final String ADAPTER_PROPFILENAME 		 	  = "adapter.properties";
	
    public static final String CONTAINER_ADAPTER_KEY        = "Container";
    public static final String OPENAPI_ADAPTER_KEY          = "Http Post";

    public static final String EMAIL_CONFIGURATION_FILE     = "email.properties";

	/**
	 * Resource and attribute key ids range from 1 to Integer.MAX_VALUE inclusive; 0, which is
	 * invalidAttrKeyId, lies outside this range.
	 */
	public static final int MIN_RESOURCE_ID = 1;
	public static final int MAX_RESOURCE_ID = Integer.MAX_VALUE;
	public static final int MIN_ATTR_KEY_ID = 1;
	public static final int MAX_ATTR_KEY_ID = Integer.MAX_VALUE;
	
    /**
     * Container and push adapter instances use 1, while this adapter and the general default use
     * 5; the unit is not defined in this class.
     */
    public static final Integer CONTAINER_ADAPTER_INSTANCE_RESOURCE_MONITORING_INTERVAL = Integer.valueOf(1);
    public static final Integer PUSH_ADAPTER_INSTANCE_RESOURCE_MONITORING_INTERVAL = Integer.valueOf(1);
    public static final Integer ALIVE_ADAPTER_DEFAULT_MONITORING_INTERVAL = Integer.valueOf(5);

    public static final Integer DEFAULT_MONITORING_INTERVAL = Integer.valueOf(5);
    /**
     * "|" is a regular-expression metacharacter, so splitting on it with String.split needs
     * Pattern.quote or an escape, or the string is split between every character.
     */
    public static final String LEVEL_DELIMETER           = "|";
    public static final String INSTANCE_NAME_DELIMETER           = ":";

    /**
     * Both lookups work through ordinal(), so adding or reordering constants changes the number
     * every existing subtype maps to.
     */
    public enum DTPluginSubtypes {
		LINEAR("linear"),
		BINOMIAL("binomial"),
        COMMON("common"),
		CUSUM("cusum"),
		NOISE("noise"),
		SPARSE("sparse"),
		MULTINOMIAL("multinomial");

		private String key;     
		
		private DTPluginSubtypes(String key) {
	        this.key = key;
	    }
		
		/**
		 * Returns the constant whose ordinal equals type, so 0 gives LINEAR and 6 gives
		 * MULTINOMIAL; any other value, including the -1 from fromString, gives null.
		 */
		public static DTPluginSubtypes fromInt(int type) {
			for(DTPluginSubtypes dtPluginSubtype : DTPluginSubtypes.values()){
				if(dtPluginSubtype.ordinal() == type){
					return dtPluginSubtype;
				}
			}
			return null;
		}
		
		/**
		 * Case-insensitive match on the key: "CUSUM" returns 3, while an unknown key or null
		 * returns -1, since equalsIgnoreCase(null) is false.
		 */
		public static int fromString(String key) {
			for(DTPluginSubtypes dtPluginSubtype : DTPluginSubtypes.values()){
                if(dtPluginSubtype.getKey().equalsIgnoreCase(key)){
					return dtPluginSubtype.ordinal();
				}
			}
			return -1;
		}
		
		public String getKey(){
			return key;
		}
    }  

    /**
     * The second option and the week-days marker share the value "w", so a value of "w" alone
     * cannot tell them apart.
     */
    public static final String MAINTANANCE_FIRST_OPTION   = "d";
    public static final String MAINTANANCE_SECOND_OPTION  = "w";
    public static final String MAINTANANCE_WEEK_DAYS      = "w";

    /**
     * Codes 1..4 and -1 for ERROR; the code is mutable, so a value changed with setState is seen
     * by every user of that constant.
     */
    public enum MaintananceMode {
        DAILY(1),
        WEEKLY(2),
        MONTHLY(3),
        YEARLY(4),
        ERROR(-1);
        
        private int state;

        private MaintananceMode(int state){
           this.state = state;
        }

        public int getState() {
            return state;
        }
        
        /**
         * Takes an Integer and unboxes it into the int field, so passing null throws
         * NullPointerException and leaves the state unchanged.
         */
        public void setState(Integer state) {
            this.state = state;
    
        }
        
    };

	public static final String AVAILABILITY_ATTR_KEY                 = "Availability";
	/**
	 * Availability is stored as a double, 1.0 when up and 0.0 when down.
	 */
	public static final double AVAILABILITY_UP                       = 1.0;
	public static final double AVAILABILITY_DOWN                     = 0.0;


	/**
	 * Data type codes run 1..6; 0 and negative values are not assigned.
	 */
	public static final int DATATYPE_STRING               = 1;
	public static final int DATATYPE_INTEGER              = 2;
	public static final int DATATYPE_HOST                 = 3;
	public static final int DATATYPE_IP                   = 4;
	public static final int DATATYPE_ENUM                 = 5;
	public static final int DATATYPE_PASSWORD             = 6;
	
	public static final Integer WEEKS_IN_YEAR = 52;
	public static final Integer MONHTS_IN_YEAR = 12;
	/**
	 * Identifier kinds: 1 for identifying, 2 for informational.
	 */
	public static final int IDENT_TYPE_IDENTIFYING = 1;
	public static final int IDENT_TYPE_INFORMATIONAL = 2;
	public static final String KEY_FILE = "key.txt";
}
