/*
 * Rewrites nameKey values across a resource kind describe tree through a map from old key to new
 * key, mutating the describes in place. The kind's own key is converted first, then its
 * identifiers, attributes and groups, and each group recurses depth first into its child
 * attributes and child groups. Any key absent from the map throws RuntimeException, and describes
 * already visited keep their new keys, so a failure leaves the tree partly converted.
 */
package com.galvarex.alive.common.util;

import com.galvarex.alive.common.adapter3.describe.ResourceAttributeDescribe;
import com.galvarex.alive.common.adapter3.describe.ResourceGroupDescribe;
import com.galvarex.alive.common.adapter3.describe.ResourceIdentifierDescribe;
import com.galvarex.alive.common.adapter3.describe.ResourceKindDescribe;

import java.util.List;
import java.util.Map;

public class ResourceKindDescribeUtils {

	private ResourceKindDescribeUtils() {
		// Hidden constructor.
	}

	/**
	 * Example: with the map {5→12}, a kind whose nameKey is 5 ends with 12, while a nested
	 * attribute with key 7 throws "Unknown NameKey 7 in ResourceAttributeDescribe.".
	 */
	public static void updateNameKeysInResourceKindDescribe(ResourceKindDescribe resourceKindDescribe, Map<Integer, Integer> nameKeyConversion) {
		Integer oldNameId = resourceKindDescribe.getNameKey();
		if (!nameKeyConversion.containsKey(oldNameId)) {
			throw new RuntimeException(String.format("Unknown NameKey %d in ResourceKindDescribe", oldNameId));
		}
		resourceKindDescribe.setNameKey(nameKeyConversion.get(oldNameId));
		
		updateNameKeysInResourceIdentifierDescribes(resourceKindDescribe.getResourceIdentifiers(), nameKeyConversion);
		updateNameKeysInResourceAttributeDescribes(resourceKindDescribe.getResourceAttributes(), nameKeyConversion);
		updateNameKeysInResourceGroupDescribes(resourceKindDescribe.getResourceGroups(), nameKeyConversion);
	}
	
	public static void updateNameKeysInResourceIdentifierDescribes(List<ResourceIdentifierDescribe> resourceIdentifiers, Map<Integer, Integer> nameKeyConversion) {
		// A null list is skipped and an empty list changes nothing.
		if (resourceIdentifiers != null) {
			for (ResourceIdentifierDescribe resourceIdentifierDescribe : resourceIdentifiers) {
				Integer oldNameKey = resourceIdentifierDescribe.getNameKey();
				if (!nameKeyConversion.containsKey(oldNameKey)) {
					throw new RuntimeException(String.format("Unknown NameKey %d in ResourceIdentifierDescribe.", oldNameKey));
				}
				resourceIdentifierDescribe.setNameKey(nameKeyConversion.get(oldNameKey));
			}
		}
	}

	/**
	 * Converts a single attribute only; there are no children to visit.
	 */
	public static void updateNameKeyInResourceAttributeDescribe(ResourceAttributeDescribe resourceAttributeDescribe, Map<Integer, Integer> nameKeyConversion) {
		Integer oldNameId = resourceAttributeDescribe.getNameKey();
		if (!nameKeyConversion.containsKey(oldNameId)) {
			throw new RuntimeException(String.format("Unknown NameKey %d in ResourceAttributeDescribe", oldNameId));
		}
		resourceAttributeDescribe.setNameKey(nameKeyConversion.get(oldNameId));
	}
	
	private static void updateNameKeysInResourceAttributeDescribes(List<ResourceAttributeDescribe> resourceAttributes, Map<Integer, Integer> nameKeyConversion) {
		if (resourceAttributes != null) {
			for (ResourceAttributeDescribe resourceAttributeDescribe : resourceAttributes) {
				Integer oldNameKey = resourceAttributeDescribe.getNameKey();
				if (!nameKeyConversion.containsKey(oldNameKey)) {
					throw new RuntimeException(String.format("Unknown NameKey %d in ResourceAttributeDescribe.", oldNameKey));
				}
				resourceAttributeDescribe.setNameKey(nameKeyConversion.get(oldNameKey));
			}
		}
	}

	public static void updateNameKeysInResourceGroupDescribe(ResourceGroupDescribe resourceGroupDescribe, Map<Integer, Integer> nameKeyConversion) {
		Integer oldNameId = resourceGroupDescribe.getNameKey();
		if (!nameKeyConversion.containsKey(oldNameId)) {
			// Group errors also include the group's own key alongside the unknown nameKey.
			throw new RuntimeException(String.format("Unknown NameKey %d in ResourceGroupDescribe with key %s.", oldNameId, resourceGroupDescribe.getKey()));
		}
		resourceGroupDescribe.setNameKey(nameKeyConversion.get(oldNameId));
		
		// Child lists are handled after the group itself, so a group is converted before anything
		// it contains.
		updateNameKeysInResourceAttributeDescribes(resourceGroupDescribe.getChildAttributes(), nameKeyConversion);
		updateNameKeysInResourceGroupDescribes(resourceGroupDescribe.getChildGroups(), nameKeyConversion);
	}

	/**
	 * Each group goes through updateNameKeysInResourceGroupDescribe, which calls back here for its
	 * child groups; the recursion ends at groups whose child group list is null or empty.
	 */
	public static void updateNameKeysInResourceGroupDescribes(List<ResourceGroupDescribe> resourceGroups, Map<Integer, Integer> nameKeyConversion) {
		if (resourceGroups != null) {
			for (ResourceGroupDescribe resourceGroupDescribe : resourceGroups) {
				updateNameKeysInResourceGroupDescribe(resourceGroupDescribe, nameKeyConversion);
			}
		}
	}

}
