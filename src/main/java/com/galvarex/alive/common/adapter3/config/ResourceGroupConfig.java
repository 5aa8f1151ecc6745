/*
 * A resource group holds attribute configs, child groups and named instances, each kept in a
 * collection that is created on its first add. Until then each getter returns an immutable empty
 * collection, which throws UnsupportedOperationException on add, so items must go through the add
 * methods. Child groups are kept in a set and attributes and instances in lists that keep
 * insertion order. makeXMLElement writes the group key as an attribute and then the attributes and
 * child groups as sub elements.
 */
package com.galvarex.alive.common.adapter3.config;

import com.galvarex.alive.common.util.XMLNodeCreator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Node;

/**
 * A class that stores resource group related config informations: the attributes of the group,
 * its child groups and its instances.
 * 
 */
public class ResourceGroupConfig extends ConfigBase {

    private static final long serialVersionUID = -4617460213520378870L;

    public static final String thisElementName = "ResourceGroup";

    private final String key;

    private List<ResourceAttributeConfig> resourceAttributes;
    /**
     * A HashSet keeps child groups, so adding the same group object twice stores it once.
     */
    private Set<ResourceGroupConfig> resourceGroups;
    private List<ResourceGroupInstanceConfig> instances;

    public ResourceGroupConfig(String key) {
        this.key = key;
    }

    /**
     * 
     * @return group key
     */
    public String getKey() {
        return key;
    }

    public List<ResourceAttributeConfig> getResourceAttributes() {
        // Returns the live list once created, so later adds are seen by earlier callers.
        if (resourceAttributes != null) {
            return resourceAttributes;
        }
        return Collections.emptyList();
    }

    public void addResourceAttribute(ResourceAttributeConfig resourceAttribute) {
        if (resourceAttributes == null) {
            resourceAttributes = new ArrayList<ResourceAttributeConfig>();
        }
        resourceAttributes.add(resourceAttribute);
    }

    public Set<ResourceGroupConfig> getResourceGroups() {
        if (resourceGroups != null) {
            return resourceGroups;
        }
        return Collections.emptySet();
    }

    public void addResourceGroup(ResourceGroupConfig resourceGroup) {
        if (resourceGroups == null) {
            resourceGroups = new HashSet<ResourceGroupConfig>();
        }
        resourceGroups.add(resourceGroup);
    }

    public List<ResourceGroupInstanceConfig> getInstances() {
        if (instances != null) {
            return instances;
        }
        return Collections.emptyList();
    }

    public void addInstance(ResourceGroupInstanceConfig instance) {
        if (instances == null) {
            instances = new ArrayList<ResourceGroupInstanceConfig>();
        }
        instances.add(instance);
    }

    @Override
    public Node makeXMLElement() {
       // Sub elements come from the getters rather than the fields, so an untouched collection is
       // passed as empty instead of null.
       XMLNodeCreator x = new XMLNodeCreator();
       x.addRoot(thisElementName);
       x.addRootAttribiute("key", key);
       x.addSubElement(getResourceAttributes());
       x.addSubElement(getResourceGroups());
       x.createStructure();
       return x.getRoot();
    }
}
