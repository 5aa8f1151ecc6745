/*
 * Pins down ResourceKey identity. With no unique identifiers the name, kind and adapter kind
 * decide equality, case ignored; once unique identifiers are present they decide in place of the
 * name, also case ignored and in any order. equals, hashCode and compareTo are expected to agree,
 * so keys work as HashMap keys, and isValid needs a kind, an adapter kind and either a name or a
 * unique identifier.
 */
package com.galvarex.alive.common.adapter3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvarex.alive.common.adapter3.config.ResourceIdentifierConfig;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ResourceKeyTest {

    private static ResourceKey key(String name, String kind, String adapterKind, ResourceIdentifierConfig... idents) {
        ResourceKey key = new ResourceKey(name, kind, adapterKind);
        for (ResourceIdentifierConfig ident : idents) {
            key.addIdentifier(ident);
        }
        return key;
    }

    private static ResourceIdentifierConfig id(String key, String value, boolean unique) {
        return new ResourceIdentifierConfig(key, value, unique);
    }

    @Test
    public void identity() {
        // without uniqueness identifiers the name decides, case ignored
        ResourceKey byName = key("srv1", "Host", "OpenAPI", id("descr", "a", false));
        ResourceKey byNameUpper = key("SRV1", "HOST", "openapi");
        // Equal hash codes are needed for the HashMap lookup with byNameUpper below.
        assertEquals(byName, byNameUpper);
        assertEquals(byName.hashCode(), byNameUpper.hashCode());
        assertFalse(byName.equals(key("srv2", "Host", "OpenAPI")));
        assertFalse(byName.equals(key("srv1", "Disk", "OpenAPI")));

        // with uniqueness identifiers the name and the other identifiers do not count; order of adding does not either
        ResourceKey a = key("a", "Host", "OpenAPI", id("ip", "10.0.0.1", true), id("port", "80", true), id("descr", "x", false));
        ResourceKey b = key("b", "host", "OPENAPI", id("descr", "y", false), id("PORT", "80", true), id("IP", "10.0.0.1", true));
        ResourceKey other = key("a", "Host", "OpenAPI", id("ip", "10.0.0.2", true), id("port", "80", true));
        ResourceKey fewer = key("a", "Host", "OpenAPI", id("ip", "10.0.0.1", true));
        assertEquals(a, b);
        assertEquals(0, a.compareTo(b));
        assertFalse(a.equals(other));
        // fewer lacks the unique port, so it differs; it also compares below a.
        assertFalse(a.equals(fewer));
        assertTrue(a.compareTo(fewer) > 0);
        assertFalse(a.equals(key("a", "Host", "OpenAPI")));
        // The same identifier key in other case is refused, false is returned and the old value
        // stays, so a still equals b.
        assertFalse(b.addIdentifier(id("Ip", "10.0.0.9", true)));
        assertEquals(a, b);

        Map<ResourceKey, String> map = new HashMap<ResourceKey, String>();
        map.put(a, "host a");
        map.put(byName, "srv1");
        assertEquals("host a", map.get(b));
        assertEquals("srv1", map.get(byNameUpper));
        assertNull(map.get(other));
        assertNull(map.get(fewer));
        // b equals a, so the put replaces a's entry and the map keeps two entries.
        map.put(b, "host b");
        assertEquals(2, map.size());

        assertTrue(byName.isValid());
        // A null name passes with a unique identifier but fails when the only identifier is not
        // unique; an empty name, a null kind or an empty adapter kind each fail.
        assertTrue(key(null, "Host", "OpenAPI", id("ip", "1", true)).isValid());
        assertFalse(key(null, "Host", "OpenAPI", id("ip", "1", false)).isValid());
        assertFalse(key("", "Host", "OpenAPI").isValid());
        assertFalse(key("srv1", null, "OpenAPI").isValid());
        assertFalse(key("srv1", "Host", "").isValid());
    }
}
