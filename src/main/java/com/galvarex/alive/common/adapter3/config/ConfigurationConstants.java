package com.galvarex.alive.common.adapter3.config;

/**
 * A simple class to hold constants for configuration
 */
public class ConfigurationConstants {
    /**
     * monitoring cycle period in milliseconds
     */
    public static final long MONITORING_CYCLE_PERIOD             = 60L * 1000L;
    
    /**
     * Resolution-span for MONITORING_CYCLE_PERIOD 
     */
    public static final long MONITORING_UNIT_TIME                = 60L * 1000L;
}
