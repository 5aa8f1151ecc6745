package com.galvarex.alive.common.adapter3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class ResourceStatusMapTest {

    @Test
    public void initsAndRemovesStatuses() {
        ResourceStatusMap map = new ResourceStatusMap();
        map.initStatus(10, 1, "p1");
        map.initStatus(10, 2, "p2");
        map.initStatus(10, 1, "again");
        map.initStatus(11, 1, "p1");
        map.initStatus(12, 3, "p3");
        map.initStatus(null, 1, "none");
        assertEquals(3, map.size());
        assertEquals(2, map.get(10).size());
        assertEquals("p1", map.get(10).get(0).getParentResourceName());
        assertEquals(Integer.valueOf(2), map.get(10).get(1).getParentResourceId());

        // by resource and parent: the emptied list goes
        map.removeStatus(10, 2);
        assertEquals(1, map.get(10).size());
        assertEquals(Integer.valueOf(1), map.get(10).get(0).getParentResourceId());
        map.removeStatus(10, 1);
        assertFalse(map.containsKey(10));

        // by resource: every parent
        map.initStatus(12, 4, "p4");
        map.removeStatus(12, null);
        assertFalse(map.containsKey(12));

        // by parent alone: the parent's own entry and every status under it
        map.initStatus(1, 5, "p5");
        map.initStatus(20, 1, "p1");
        map.initStatus(20, 6, "p6");
        map.removeStatus(null, 1);
        assertFalse(map.containsKey(1));
        assertFalse(map.containsKey(11));
        assertEquals(1, map.size());
        assertEquals(1, map.get(20).size());
        assertEquals(Integer.valueOf(6), map.get(20).get(0).getParentResourceId());

        // a resource without a parent, inited again, and then under a parent
        map.initStatus(30, null, null);
        map.initStatus(30, null, null);
        map.initStatus(30, 1, "p1");
        assertEquals(2, map.get(30).size());
    }
}
