package com.galvarex.alive.common.adapter3;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

/**
 * Holds relationship changes as a list of items kept in the order the add, remove and set calls
 * were made. Nothing is merged or deduplicated, so one parent can appear in several items.
 */
public class Relationships implements Serializable {

    private static final long serialVersionUID = -806487462294651846L;

    /**
     * This is an inner (non-static) class, so each item keeps a reference to its enclosing
     * Relationships, and serializing an item also serializes that enclosing object.
     */
    public class RelationshipItem implements Serializable {
        private static final long serialVersionUID = 4614643252986182911L;

        private final ResourceKey parent;
        /**
         * Stored as given, so later changes to the caller's collection show through in this item.
         */
        private final Collection<ResourceKey> children;
        private final boolean add;
        private final boolean clearFirst;
        /**
         * This is null when the four-argument constructor is used.
         */
        private final Set<String> childKindsToClear;

        /**
         * The flags encode the operation: add=true and clearFirst=false is an add, add=false is a
         * remove, and both true is a set.
         */
        public RelationshipItem(ResourceKey parent, Collection<ResourceKey> children, boolean add, boolean clearFirst) {
            this(parent, children, add, clearFirst, null);
        }

        public RelationshipItem(ResourceKey parent, Collection<ResourceKey> children, boolean add, boolean clearFirst, Set<String> childKindsToClear) {
            this.parent = parent;
            this.children = children;
            this.add = add;
            this.clearFirst = clearFirst;
            this.childKindsToClear = childKindsToClear;
        }

        public ResourceKey getParent() {
            return parent;
        }

        public Collection<ResourceKey> getChildren() {
            return children;
        }

        public boolean isAdd() {
            return add;
        }

        public boolean isClearFirst() {
            return clearFirst;
        }

        public Set<String> getChildKindsToClear() {
            return childKindsToClear;
        }
    }

    private final Collection<RelationshipItem> relationshipItems;

    /**
     * Stays null until setTimestamp is called.
     */
    private Long timestamp;

    /**
     * Constructor
     */
    public Relationships() {
        this.relationshipItems = new ArrayList<RelationshipItem>();

        this.timestamp = null;
    }

    public Collection<RelationshipItem> getRelationshipItems() {
        return relationshipItems;
    }

    /**
     * Set timestamp of the Relationships
     *
     * @param timestamp
     *            the timestamp of the Relationships
     */
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Get the timestamp of the Relationships
     *
     * @return timestamp
     */
    public Long getTimestamp() {
        return timestamp;
    }

    /**
     * Add relationships for a parent
     *
     * @param parent
     *            the parent where the relationions should be added
     * @param children
     *            the list of children
     */
    public void addRelationships(ResourceKey parent, Collection<ResourceKey> children) {
        relationshipItems.add(new RelationshipItem(parent, children, true, false));
    }

    /**
     * Remove relationships from a parent
     *
     * @param parent
     *            the parent from which the relationions should be removed
     * @param children
     *            the list of children
     */
    public void removeRelationships(ResourceKey parent, Collection<ResourceKey> children) {
        relationshipItems.add(new RelationshipItem(parent, children, false, false));
    }

    /**
     * Set relationships for a parent
     *
     * @param parent
     *            the parent for which the relationions should be set
     * @param children
     *            the list of children
     */
    public void setRelationships(ResourceKey parent, Collection<ResourceKey> children) {
        // A set is recorded as add=true with clearFirst=true. None of the methods here ever create
        // an item with add=false and clearFirst=true.
        relationshipItems.add(new RelationshipItem(parent, children, true, true));
    }

    /**
     * Set relationships for a parent
     *
     * @param parent
     *            the parent for which the relationions should be set
     * @param children
     *            the list of children
     * @param childKindsToClear
     *            the set of child resource kinds to clear
     */
    public void setRelationships(ResourceKey parent, Collection<ResourceKey> children, Set<String> childKindsToClear) {
        // Uses the same flags as the two-argument set, plus the child kinds to clear; the
        // two-argument set leaves that field null.
        relationshipItems.add(new RelationshipItem(parent, children, true, true, childKindsToClear));
    }

    public boolean isEmpty() {
        return relationshipItems.isEmpty();
    }

    public void addRelationships(Relationships relationships) {
        // Appends the other batch's item objects themselves, so both batches then share them. The
        // items' enclosing reference still points to the other batch.
        this.relationshipItems.addAll(relationships.getRelationshipItems());
    }

    public void clear() {
        this.relationshipItems.clear();
    }
}
