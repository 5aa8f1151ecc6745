/*
 * Pins, at boundary values, how CommonConstants maps health and workload scores to states and how
 * its resource state enum finds constants by int code and groups them. Every call is static and
 * nothing is shared between the tests.
 */
package com.galvarex.alive.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

import com.galvarex.alive.common.util.CommonConstants.HealthState;
import com.galvarex.alive.common.util.CommonConstants.ResourceStateEnum;
import com.galvarex.alive.common.util.CommonConstants.WorkloadState;

public class CommonConstantsTest
{
    @Test
    public void healthAndWorkloadScoresGiveTheirStates()
    {
        // Health splits between 75 and 76 for states 1 and 2; 26 is still state 3 and 0 is state
        // 4.
        assertEquals(HealthState.HEALTH_STATE_1, HealthState.fromHealth(100));
        assertEquals(HealthState.HEALTH_STATE_1, HealthState.fromHealth(76));
        assertEquals(HealthState.HEALTH_STATE_2, HealthState.fromHealth(75));
        assertEquals(HealthState.HEALTH_STATE_3, HealthState.fromHealth(26));
        assertEquals(HealthState.HEALTH_STATE_4, HealthState.fromHealth(0));
        // Scores below 0 or above 100, and null, give state 5 instead of throwing.
        assertEquals(HealthState.HEALTH_STATE_5, HealthState.fromHealth(-1));
        assertEquals(HealthState.HEALTH_STATE_5, HealthState.fromHealth(101));
        assertEquals(HealthState.HEALTH_STATE_5, HealthState.fromHealth(null));

        // Workload is a Double and fractions count: 25.0 is state 1 but 25.5 is already state 2;
        // 75.0 is state 3, 76.0 is state 4, and 100.5, -1.0 or null give state 5.
        assertEquals(WorkloadState.WORKLOAD_STATE_1, WorkloadState.fromWorkload(0.0));
        assertEquals(WorkloadState.WORKLOAD_STATE_1, WorkloadState.fromWorkload(25.0));
        assertEquals(WorkloadState.WORKLOAD_STATE_2, WorkloadState.fromWorkload(25.5));
        assertEquals(WorkloadState.WORKLOAD_STATE_2, WorkloadState.fromWorkload(26.0));
        assertEquals(WorkloadState.WORKLOAD_STATE_3, WorkloadState.fromWorkload(50.5));
        assertEquals(WorkloadState.WORKLOAD_STATE_3, WorkloadState.fromWorkload(75.0));
        assertEquals(WorkloadState.WORKLOAD_STATE_4, WorkloadState.fromWorkload(76.0));
        assertEquals(WorkloadState.WORKLOAD_STATE_4, WorkloadState.fromWorkload(100.0));
        assertEquals(WorkloadState.WORKLOAD_STATE_5, WorkloadState.fromWorkload(100.5));
        assertEquals(WorkloadState.WORKLOAD_STATE_5, WorkloadState.fromWorkload(-1.0));
        assertEquals(WorkloadState.WORKLOAD_STATE_5, WorkloadState.fromWorkload(null));
    }

    @Test
    public void resourceStatesAreFoundByCodeAndGrouped()
    {
        assertEquals(ResourceStateEnum.RESOURCE_STATE_MAINTAINED_MANUAL, ResourceStateEnum.getByState(12));
        assertEquals(ResourceStateEnum.RESOURCE_STATE_STOPPED, ResourceStateEnum.getByState(0));
        // A code with no constant, such as 6, gives null.
        assertNull(ResourceStateEnum.getByState(6));
        assertTrue(ResourceStateEnum.isValidState(13));
        assertFalse(ResourceStateEnum.isValidState(11));
        // Enum.equals(Object) is final and compares identity, so this holds only through an
        // overload of equals taking the int code.
        assertTrue(ResourceStateEnum.RESOURCE_STATE_FAILED.equals(5));
        assertEquals(new HashSet<Integer>(Arrays.asList(1, 2, 4)), ResourceStateEnum.getActiveStates());
        // Auto-startable is the active set {1, 2, 4} plus 5, the code of RESOURCE_STATE_FAILED;
        // getStartedStates, unlike these two, returns constants, not codes.
        assertEquals(new HashSet<Integer>(Arrays.asList(1, 2, 4, 5)), ResourceStateEnum.getAutoStartableStates());
        assertEquals(new HashSet<ResourceStateEnum>(Arrays.asList(ResourceStateEnum.RESOURCE_STATE_STARTING,
                ResourceStateEnum.RESOURCE_STATE_STARTED, ResourceStateEnum.RESOURCE_STATE_UPDATING)),
                ResourceStateEnum.getStartedStates());
        assertTrue(ResourceStateEnum.isIntermediateState(3));
        assertFalse(ResourceStateEnum.isStartedState(3));
        assertFalse(ResourceStateEnum.isIntermediateState(5));
    }
}
