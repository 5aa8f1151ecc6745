package com.galvarex.alive.common.adapter3.config;

/**
 * A class that stores one identifier of a resource: a key, its value and whether it takes part in
 * the uniqueness of the resource. Ordering, equality and hashing go by key, then value, both
 * ignoring case.
 * 
 */
public class ResourceIdentifierConfig extends ConfigBase implements Comparable<ResourceIdentifierConfig> {

    private static final long serialVersionUID = -3380715524046416785L;

    private final String key;
    private final String value;
    private final boolean isPartOfUniqueness;

    public ResourceIdentifierConfig(String key, String value, boolean isPartOfUniqueness) {
        this.key = key;
        this.value = value;
        this.isPartOfUniqueness = isPartOfUniqueness;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public boolean isPartOfUniqueness() {
        return isPartOfUniqueness;
    }

    @Override
    public int compareTo(ResourceIdentifierConfig oth) {
        int result = compareIgnoreCase(key, oth.key);
        return result != 0 ? result : compareIgnoreCase(value, oth.value);
    }

    private static int compareIgnoreCase(String s1, String s2) {
        // A null text sorts before a non-null one.
        if (s1 == null || s2 == null) {
            return s1 == s2 ? 0 : (s1 == null ? -1 : 1);
        }
        return s1.compareToIgnoreCase(s2);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ResourceIdentifierConfig && compareTo((ResourceIdentifierConfig) obj) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * (key != null ? key.toUpperCase().hashCode() : 0) + (value != null ? value.toUpperCase().hashCode() : 0);
    }

    @Override
    public String toString() {
        return key + "=" + value + (isPartOfUniqueness ? "" : " (not unique)");
    }
}
