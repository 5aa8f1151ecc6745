/*
 * Builds a resource kind with a distinct name key at every level (kind 1, identifier 2, attribute
 * 3, outer group 4, inner group 5, inner attribute 6), maps each key i to 100 + i, and checks that
 * every level was rewritten. It then checks that a group whose key is missing from the map throws.
 */
package com.galvarex.alive.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.galvarex.alive.common.adapter3.describe.ResourceAttributeDescribe;
import com.galvarex.alive.common.adapter3.describe.ResourceGroupDescribe;
import com.galvarex.alive.common.adapter3.describe.ResourceIdentifierDescribe;
import com.galvarex.alive.common.adapter3.describe.ResourceKindDescribe;

public class ResourceKindDescribeUtilsTest {

	private static ResourceAttributeDescribe attribute(int nameKey) {
		ResourceAttributeDescribe attribute = new ResourceAttributeDescribe();
		// The distinct keys a3 and a6 keep the two attributes apart.
		attribute.setKey("a" + nameKey);
		attribute.setNameKey(nameKey);
		return attribute;
	}

	@Test
	public void nameKeysAreMappedThroughTheWholeKindAndAnUnknownOneThrows() {
		ResourceKindDescribe kind = new ResourceKindDescribe();
		kind.setNameKey(1);
		ResourceIdentifierDescribe ident = new ResourceIdentifierDescribe();
		ident.setNameKey(2);
		kind.setResourceIdentifiers(Arrays.asList(ident));
		kind.setResourceAttributes(Arrays.asList(attribute(3)));
		ResourceGroupDescribe inner = new ResourceGroupDescribe();
		inner.setNameKey(5);
		inner.setChildAttributes(Arrays.asList(attribute(6)));
		ResourceGroupDescribe outer = new ResourceGroupDescribe();
		outer.setNameKey(4);
		outer.setChildGroups(Arrays.asList(inner));
		kind.setResourceGroups(Arrays.asList(outer));

		Map<Integer, Integer> conversion = new HashMap<Integer, Integer>();
		for (int i = 1; i <= 6; i++) {
			conversion.put(i, 100 + i);
		}
		ResourceKindDescribeUtils.updateNameKeysInResourceKindDescribe(kind, conversion);
		// ident, outer and inner are read back through the very objects passed in, so the update
		// changes them in place; 105 and 106 show the walk descends into child groups and their
		// attributes.
		assertEquals(Integer.valueOf(101), kind.getNameKey());
		assertEquals(Integer.valueOf(102), ident.getNameKey());
		assertEquals(Integer.valueOf(103), kind.getResourceAttributes().get(0).getNameKey());
		assertEquals(Integer.valueOf(104), outer.getNameKey());
		assertEquals(Integer.valueOf(105), inner.getNameKey());
		assertEquals(Integer.valueOf(106), inner.getChildAttributes().get(0).getNameKey());

		ResourceGroupDescribe unknown = new ResourceGroupDescribe();
		unknown.setKey("Disk");
		unknown.setNameKey(7);
		try {
			// Key 7 is not in the conversion map, which covers only 1 to 6, and the exception's
			// message must name it. fail throws an AssertionError, which the catch of
			// RuntimeException lets through.
			ResourceKindDescribeUtils.updateNameKeysInResourceGroupDescribes(Arrays.asList(unknown), conversion);
			fail("unknown name key 7 mapped");
		} catch (RuntimeException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains("7"));
		}
	}
}
