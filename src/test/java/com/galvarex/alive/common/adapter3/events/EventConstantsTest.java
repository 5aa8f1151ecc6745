/*
 * Checks that AlertCriticalityEnum lookups by name and by level find each constant again, and that
 * they agree with the level constants in EventConstants.
 */
package com.galvarex.alive.common.adapter3.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.galvarex.alive.common.adapter3.events.EventConstants.AlertCriticalityEnum;

public class EventConstantsTest
{
    @Test
    public void alertCriticalityIsFoundByNameAndByLevel()
    {
        for (AlertCriticalityEnum criticality : AlertCriticalityEnum.values())
        {
            // Name lookup ignores case: the upper-cased name, "Critical" and "warning" all match.
            assertEquals(criticality, AlertCriticalityEnum.getAlertCriticalityByName(criticality.getName().toUpperCase()));
            assertEquals(criticality, AlertCriticalityEnum.getAlertCriticalityByLevel(criticality.getLevel()));
        }
        assertEquals(EventConstants.CRITICALITY_LEVEL_CRITICAL, AlertCriticalityEnum.getAlertCriticalityByName("Critical").getLevel());
        assertEquals(EventConstants.CRITICALITY_LEVEL_WARNING, AlertCriticalityEnum.getAlertCriticalityByName("warning").getLevel());
        assertEquals(AlertCriticalityEnum.ALERT_CRITICALITY_LEVEL_INFO, AlertCriticalityEnum.getAlertCriticalityByLevel(EventConstants.CRITICALITY_LEVEL_INFO));
        // Lookup goes by getName, not by the constant's identifier, so the identifier gives null.
        // An empty name, a null name and the unknown level 5 also give null rather than throwing.
        assertNull(AlertCriticalityEnum.getAlertCriticalityByName("ALERT_CRITICALITY_LEVEL_INFO"));
        assertNull(AlertCriticalityEnum.getAlertCriticalityByName(""));
        assertNull(AlertCriticalityEnum.getAlertCriticalityByName(null));
        assertNull(AlertCriticalityEnum.getAlertCriticalityByLevel(5));
    }
}
