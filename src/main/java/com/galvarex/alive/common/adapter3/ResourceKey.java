/*
 * Identifies a resource by adapter kind, resource kind and either its name or its uniqueness
 * identifiers. Identifiers are kept in a sorted list as they are added, and a count of those
 * flagged as part of uniqueness selects the identity rule: with a count of zero the name
 * identifies the resource, otherwise the uniqueness identifiers do. compareTo, equals and hashCode
 * all follow that rule and compare kinds and names in upper case, so keys differing only in letter
 * case are equal and hash alike.
 */
package com.galvarex.alive.common.adapter3;

import com.galvarex.alive.common.adapter3.config.ResourceIdentifierConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ResourceKey implements Serializable, Comparable<ResourceKey> {

    private static final long serialVersionUID = -14503321315843636L;

    private String resourceName;
    private String resourceKind;
    private String adapterKind;

    private ResourceIdentifierList identifiers;
    /**
     * Number of listed identifiers marked as part of uniqueness; once above zero it switches
     * compareTo and hashCode from the name to the identifiers.
     */
    private int uniquenessIdentifierCount;

    public static class ResourceIdentifierList extends ArrayList<ResourceIdentifierConfig> implements
            Comparable<ResourceIdentifierList> {

        private static final long serialVersionUID = -7855049492594420204L;

        /**
         * Compares two lists by walking only the identifiers marked as part of uniqueness and
         * pairing them in list order, skipping other entries on both sides. The first unequal pair
         * decides, and the list whose uniqueness entries run out first sorts before the other.
         * Example: [a(u), b, c(u)] against [a(u), c(u)] compares a with a, then c with c, then
         * both run out, giving 0.
         */
        @Override
        public int compareTo(ResourceIdentifierList oth) {
            int result = 0;
            int pos1 = 0;
            int pos2 = 0;

            while (result == 0) {
                ResourceIdentifierConfig iden1 = null;
                ResourceIdentifierConfig iden2 = null;

                // Advances pos1 to the next uniqueness identifier; iden1 is left null when none
                // remain.
                while (pos1 < size()) {
                    iden1 = get(pos1++);
                    if (iden1.isPartOfUniqueness()) {
                        break;
                    }
                    iden1 = null;
                }

                while (pos2 < oth.size()) {
                    iden2 = oth.get(pos2++);
                    if (iden2.isPartOfUniqueness()) {
                        break;
                    }
                    iden2 = null;
                }

                if (iden1 == null && iden2 == null) {
                    break;
                } else if (iden1 != null && iden2 != null) {
                    result = iden1.compareTo(iden2);
                } else {
                    result = iden1 == null ? -1 : 1;
                }
            }

            return result;
        }

    }

    public ResourceKey() {
        this(null, null, null);
    }

    public ResourceKey(String resourceName, String resourceKind, String adapterKind) {
        this.resourceName = resourceName;
        this.resourceKind = resourceKind;
        this.adapterKind = adapterKind;

        this.identifiers = null;
        this.uniquenessIdentifierCount = 0;
    }

    /**
     * @return the resourceName
     */
    public String getResourceName() {
        return resourceName;
    }

    /**
     * @param resourceName
     *            the resourceName to set
     */
    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    /**
     * @return the resourceKind
     */
    public String getResourceKind() {
        return resourceKind;
    }

    /**
     * @param resourceKind
     *            the resourceKind to set
     */
    public void setResourceKind(String resourceKind) {
        this.resourceKind = resourceKind;
    }

    /**
     * @return the adapterKind
     */
    public String getAdapterKind() {
        return adapterKind;
    }

    /**
     * @param adapterKind
     *            the adapterKind to set
     */
    public void setAdapterKind(String adapterKind) {
        this.adapterKind = adapterKind;
    }

    /**
     * Inserts the identifier at its sorted position by ResourceIdentifierConfig order and returns
     * true; an identifier that is null or has a null key or value is ignored and returns false.
     */
    public boolean addIdentifier(ResourceIdentifierConfig resIden) {
        if (resIden != null && resIden.getKey() != null && resIden.getValue() != null) {
            if (identifiers == null) {
                identifiers = new ResourceIdentifierList();
            }

            int pos = 0;
            // go the position of the identifier
            for (ResourceIdentifierConfig identifier : identifiers) {
                if (identifier.getKey().equalsIgnoreCase(resIden.getKey())) {
                    return false;
                }

                if (identifier.compareTo(resIden) > 0) {
                    break;
                }

                pos++;
            }

            if (pos < identifiers.size()) {
                identifiers.add(pos, resIden);
            } else {
                identifiers.add(resIden);
            }

            // Counting only after a successful insert keeps the count equal to the uniqueness
            // entries in the list.
            if (resIden.isPartOfUniqueness()) {
                uniquenessIdentifierCount++;
            }

            return true;
        }

        return false;
    }

    /**
     * Returns true whenever the collection is non-empty, even if each individual add was rejected.
     */
    public boolean addIdentifiers(Collection<ResourceIdentifierConfig> resourceIdentifiers) {
        if (resourceIdentifiers != null && resourceIdentifiers.size() > 0) {
            for (ResourceIdentifierConfig resIden : resourceIdentifiers) {
                addIdentifier(resIden);
            }

            return true;
        }

        return false;
    }

    public List<ResourceIdentifierConfig> getIdentifiers() {

        if (identifiers != null) {
            return identifiers;
        }

        // Returns an immutable empty list while no identifier has been added, so callers need no
        // null check.
        return Collections.emptyList();
    }

    /**
     * Resetting the count together with the list makes the resource name the identity again.
     */
    public void clearIdentifiers() {
        if (identifiers != null) {
            identifiers.clear();
            uniquenessIdentifierCount = 0;
        }
    }

    /**
     * @return the uniquenessIdentifierCount
     */
    public int getUniquenessIdentifierCount() {
        return uniquenessIdentifierCount;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof ResourceKey) {
            ResourceKey oth = (ResourceKey) obj;

            // Equality is compareTo returning 0, so it ignores letter case and, once uniqueness
            // identifiers exist, ignores the resource name.
            return compareTo(oth) == 0;
        }

        return false;
    }

    /**
     * Orders by adapter kind, then resource kind, then identity, comparing each string in upper
     * case with null sorting before non-null. The name is compared only when neither key has
     * uniqueness identifiers; if either has any, the identifier lists are compared instead, and a
     * key with no list sorts first.
     */
    @Override
    public int compareTo(ResourceKey oth) {
        int result = 0;

        if (adapterKind != null && oth.adapterKind != null) {
            result = adapterKind.toUpperCase().compareTo(oth.adapterKind.toUpperCase());
        } else if ((adapterKind == null && oth.adapterKind != null) || (adapterKind != null && oth.adapterKind == null)) {
            result = adapterKind == null ? -1 : 1;
        }

        if (result == 0) {
            if (resourceKind != null && oth.resourceKind != null) {
                result = resourceKind.toUpperCase().compareTo(oth.resourceKind.toUpperCase());
            } else if ((resourceKind == null && oth.resourceKind != null) || (resourceKind != null && oth.resourceKind == null)) {
                result = resourceKind == null ? -1 : 1;
            }
        }

        if (result == 0) {
            if (getUniquenessIdentifierCount() == 0 && oth.getUniquenessIdentifierCount() == 0) {
                if (resourceName != null && oth.resourceName != null) {
                    result = resourceName.toUpperCase().compareTo(oth.resourceName.toUpperCase());
                } else if ((resourceName == null && oth.resourceName != null) || (resourceName != null && oth.resourceName == null)) {
                    result = resourceName == null ? -1 : 1;
                }
            } else {
                if (identifiers != null && oth.identifiers != null) {
                    result = identifiers.compareTo(oth.identifiers);
                } else if ((identifiers == null && oth.identifiers != null) || (identifiers != null && oth.identifiers == null)) {
                    result = identifiers == null ? -1 : 1;
                }
            }
        }

        return result;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        HashCodeBuilder hashBuilder = new HashCodeBuilder(19, 41)
                .append(resourceKind != null ? resourceKind.toUpperCase() : null)
                .append(adapterKind != null ? adapterKind.toUpperCase() : null);

        // Mirrors compareTo by hashing the name when there are no uniqueness identifiers and
        // otherwise the hashes of the uniqueness identifiers, so keys that compare equal hash
        // alike.
        if (getUniquenessIdentifierCount() == 0) {
            // the resource name is essential
            hashBuilder.append(resourceName != null ? resourceName.toUpperCase() : null);
        } else {
            // the resource name is not essential
            for (ResourceIdentifierConfig resIden : identifiers) {
                if (resIden.isPartOfUniqueness()) {
                    hashBuilder.append(resIden.hashCode());
                }
            }
        }

        return hashBuilder.toHashCode();
    }

    @Override
    public String toString() {
        StringBuilder strB = new StringBuilder();
        // Produces e.g.
        // {resourceName=r1&adapterKindKey=A&resourceKindKey=K&identifiers=id::5$$tag::x::false},
        // joining identifiers with $$ and marking non-uniqueness ones with ::false.
        strB.append("{resourceName=").append(resourceName);
        strB.append("&adapterKindKey=").append(adapterKind);
        strB.append("&resourceKindKey=").append(resourceKind);

        if (identifiers != null && !identifiers.isEmpty()) {
            Iterator<ResourceIdentifierConfig> it = identifiers.iterator();
            if (it.hasNext()) strB.append("&identifiers=");
            while (it.hasNext()) {
                ResourceIdentifierConfig riConf = it.next();
                strB.append(riConf.getKey()).append("::").append(riConf.getValue());
                if (!riConf.isPartOfUniqueness()) strB.append("::false");
                if (it.hasNext()) strB.append("$$");
            }
        }

        strB.append("}");
        return strB.toString();
    }

    public boolean isValid() {
        // Valid when both kinds are non-empty and the key has a non-empty name or at least one
        // uniqueness identifier, one for each identity rule used by compareTo.
        if (((!StringUtils.isEmpty(resourceName)) || (uniquenessIdentifierCount > 0)) && (!StringUtils.isEmpty(resourceKind))
                && (!StringUtils.isEmpty(adapterKind))) {
            return true;
        }

        return false;
    }
}
