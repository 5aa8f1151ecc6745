/*
 * Checks that ResourceCollectResult splits added metric data into chunks, keeps the non-null
 * events and tracks the latest data time over both. The latest data time is the highest of the
 * metric timestamps and of the event dates, and the test expects it never to drop when the event
 * data is replaced.
 */
package com.galvarex.alive.common.adapter3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.galvarex.alive.common.adapter3.events.EventConstants;
import com.galvarex.alive.common.adapter3.events.EventConstants.AlertCriticalityEnum;
import com.galvarex.alive.common.adapter3.events.ExternalEvent;
import com.galvarex.alive.common.adapter3.events.ExternalEventData;
import com.galvarex.alive.common.adapter3.events.FaultExternalEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ResourceCollectResultTest {

    private static FaultExternalEvent fault(long date, String name) {
        // Only the date and the name vary; criticality is the enum's first value.
        return new FaultExternalEvent(date, AlertCriticalityEnum.values()[0], "disk failed", "open", "hw", "sensor", name,
                "disk0", "new", 1);
    }

    @Test
    public void collectsMetricsInChunksAndEvents() {
        ResourceCollectResult result = new ResourceCollectResult(5);
        // Latest data time is null until something is added.
        assertNull(result.getLatestDataTime());
        MetricData a = new MetricData(new MetricKey("cpu"), 100L, 1.0);
        MetricData b = new MetricData(new MetricKey("mem"), 300L, 2.0);
        MetricData c = new MetricData(new MetricKey("cpu"), 200L, 3.0);
        MetricData d = new MetricData(new MetricKey("version"), 250L, "1.2");
        result.addMetricData(a);
        result.addMetricData(b, true);
        result.addMetricData(Arrays.asList(c, d));
        // The four items form two chunks, [a, b] and [c, d], so a chunk ends after the call with
        // the boolean flag or when a list is added.
        assertEquals(2, result.getMetricChunkList().size());
        assertEquals(Arrays.asList(a, b), result.getMetricChunkList().get(0));
        assertEquals(Arrays.asList(c, d), result.getMetricChunkList().get(1));
        // 300 is the highest of 100, 300, 200 and 250, not the last timestamp added.
        assertEquals(Long.valueOf(300L), result.getLatestDataTime());

        FaultExternalEvent first = fault(400L, "e1");
        FaultExternalEvent updated = fault(350L, "e2");
        updated.setUpdateDate(450L);
        result.addEvent(first);
        result.addEvent(null);
        // The null event is dropped, so two events remain in the order added.
        result.addEvent(updated);
        List<ExternalEvent> events = new ArrayList<ExternalEvent>(result.getEvents().getEvents());
        assertEquals(2, events.size());
        assertSame(first, events.get(0));
        // The fault event is expected to carry the fault class and the external-event subclass.
        assertEquals(EventConstants.EVENT_CLASS_FAULT, events.get(0).getEventClass());
        assertEquals(EventConstants.EVENT_SUBCLASS_EXTEVENT, events.get(0).getEventSubclass());
        // updated counts by its update date of 450 rather than its date of 350, which beats 400
        // from first.
        assertEquals(Long.valueOf(450L), result.getLatestDataTime());

        // replaced event data only ever raises the latest data time
        ExternalEventData data = new ExternalEventData();
        data.addEvent(fault(420L, "e3"));
        // The replacement holds only e3 at 420, below 450, so the latest time stays at 450.
        result.setEventData(data);
        assertEquals(Long.valueOf(450L), result.getLatestDataTime());
        data.addEvent(fault(600L, "e4"));
        // Setting the same object again after adding e4 leaves e3 and e4 as the events and raises
        // the time to 600.
        result.setEventData(data);
        assertEquals(2, result.getEvents().getEvents().size());
        assertEquals(Long.valueOf(600L), result.getLatestDataTime());
    }
}
