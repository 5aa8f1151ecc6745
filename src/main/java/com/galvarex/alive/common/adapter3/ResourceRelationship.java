/*
 * Node in a resource relationship graph, holding a resource key plus mutable sets of parent and
 * child nodes. The class does not override equals or hashCode, so set membership is by object
 * identity, and nothing here links the two directions.
 */
package com.galvarex.alive.common.adapter3;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;

public class ResourceRelationship implements Serializable {

    private final ResourceKey resourceKey;

    private final Collection<ResourceRelationship> parents;
    private final Collection<ResourceRelationship> children;

    public ResourceRelationship(ResourceKey resourceKey) {
        this.resourceKey = resourceKey;
        this.parents = new HashSet<ResourceRelationship>();
        this.children = new HashSet<ResourceRelationship>();
    }

    public ResourceKey getResourceKey() {
        return resourceKey;
    }

    public Collection<ResourceRelationship> getParents() {
        return parents;
    }

    public Collection<ResourceRelationship> getChildren() {
        return children;
    }

}
