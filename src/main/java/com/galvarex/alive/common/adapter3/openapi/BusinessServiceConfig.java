/*
 * Holds a set of business services, each grouping named tiers of resource keys, and converts
 * between that model and an XML DOM. The Document constructor walks business-service-config, then
 * business-service, tier and resource elements, building BusinessService and Tier objects and
 * adding each ResourceKey to its tier. toXml walks the same three levels back out using the same
 * element and attribute names. Services live in a TreeSet and tiers in a map keyed ignoring case,
 * so both ordering and duplicate handling compare names without regard to case. The XMLConstants
 * names are shared by both directions, so changing one changes the read and written format
 * together.
 */
package com.galvarex.alive.common.adapter3.openapi;

import com.galvarex.alive.common.adapter3.ResourceKey;
import com.galvarex.alive.common.adapter3.exception.InvalidXMLException;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BusinessServiceConfig implements Serializable
{
    private static final long serialVersionUID = -6793538953745591122L;

    /**
     * Ordered by BusinessService.compareTo, that is by name ignoring case; add keeps the first of
     * two services whose names differ only in case, e.g. adding "Web" then "WEB" leaves "Web".
     */
    private final Set<BusinessService> businessServices = new TreeSet<BusinessService>();

    /**
     * Starts with no services; they are added through addBusinessService.
     */
    public BusinessServiceConfig()
    {
    }
    

    @SuppressWarnings("boxing")
    public BusinessServiceConfig(Document document) throws InvalidXMLException
    {
        // Only top-level element children named business-service-config are read; a document whose
        // root element has another name yields an empty config rather than an error.
        NodeList rootChildNodes = document.getChildNodes();

        for (int rootIndex=0; rootIndex < rootChildNodes.getLength(); rootIndex++)
        {
            Node rootChildNode = rootChildNodes.item(rootIndex);

            if (Node.ELEMENT_NODE == rootChildNode.getNodeType() && XMLConstants.BUSINESS_SERVICE_CONFIG_NODE_NAME.equals(rootChildNode.getNodeName()))
            {
                NodeList businessServiceNodes = rootChildNode.getChildNodes();

                for (int i=0; i < businessServiceNodes.getLength(); i++)
                {
                    Node businessServiceNode = businessServiceNodes.item(i);

                    // Text, comment and other-named children are skipped at every level, so
                    // whitespace between elements and unknown tags are ignored without error.
                    if (Node.ELEMENT_NODE == businessServiceNode.getNodeType() && XMLConstants.BUSINESS_SERVICE_NODE_NAME.equals(businessServiceNode.getNodeName()))
                    {
                        Node businessServiceNameNode = businessServiceNode.getAttributes().getNamedItem(XMLConstants.BUSINESS_SERVICE_NAME_ATTR);

                        // Missing and blank names are both rejected here as InvalidXMLException,
                        // so the IllegalArgumentException check in the BusinessService constructor
                        // is not reached from XML.
                        if (businessServiceNameNode == null)
                            throw new InvalidXMLException(String.format("Required attribute named '%s' not encountered in <%s>", XMLConstants.BUSINESS_SERVICE_NAME_ATTR, XMLConstants.BUSINESS_SERVICE_NODE_NAME));

                        String businessServiceName = businessServiceNameNode.getNodeValue();
                        if (StringUtils.isBlank(businessServiceName))
                            throw new InvalidXMLException(String.format("Attribute named '%s' in <%s> cannot be blank", XMLConstants.BUSINESS_SERVICE_NAME_ATTR, XMLConstants.BUSINESS_SERVICE_NODE_NAME));

                        BusinessService businessService = new BusinessService(businessServiceName);
                        // The service is added to the set before its tiers are parsed; when its
                        // name matches an earlier service ignoring case, the set keeps the earlier
                        // one and the tiers filled in below go only to this unstored object.
                        businessServices.add(businessService);

                        NodeList tierNodes = businessServiceNode.getChildNodes();

                        for (int j=0; j < tierNodes.getLength(); j++)
                        {
                            Node tierNode = tierNodes.item(j);

                            if (Node.ELEMENT_NODE == tierNode.getNodeType() && XMLConstants.TIER_NODE_NAME.equals(tierNode.getNodeName()))
                            {
                                Node tierNameNode = tierNode.getAttributes().getNamedItem(XMLConstants.TIER_NAME_ATTR);
                                if (tierNameNode == null)
                                    throw new InvalidXMLException(String.format("Required attribute named '%s' not encountered in <%s>", XMLConstants.TIER_NAME_ATTR, XMLConstants.TIER_NODE_NAME));

                                String tierName = tierNameNode.getNodeValue();
                                if (StringUtils.isBlank(tierName))
                                    throw new InvalidXMLException(String.format("Attribute named '%s' in <%s> cannot be blank", XMLConstants.TIER_NAME_ATTR, XMLConstants.TIER_NODE_NAME));

                                Tier tier = new Tier(tierName);
                                // addTier replaces a same-named tier, so a repeated tier element
                                // with the same name ignoring case keeps only the resources listed
                                // under the last one.
                                businessService.addTier(tier);

                                NodeList resourceNodes = tierNode.getChildNodes();

                                for (int k=0; k < resourceNodes.getLength(); k++)
                                {
                                    Node resourceNode = resourceNodes.item(k);

                                    if (Node.ELEMENT_NODE == resourceNode.getNodeType() && XMLConstants.RESOURCE_NODE_NAME.equals(resourceNode.getNodeName()))
                                    {
                                        Node resourceNameNode = resourceNode.getAttributes().getNamedItem(XMLConstants.RESOURCE_NAME_ATTR);
                                        if (resourceNameNode == null)
                                            throw new InvalidXMLException(String.format("Required attribute named '%s' not encountered in <%s>", XMLConstants.RESOURCE_NAME_ATTR, XMLConstants.RESOURCE_NODE_NAME));

                                        // All three resource attributes must be present, but
                                        // unlike service and tier names their values are not
                                        // checked for blank, so an empty string is accepted.
                                        Node adapterKindKeyNode =  resourceNode.getAttributes().getNamedItem(XMLConstants.ADAPTER_KIND_KEY_ATTR);
                                        if (adapterKindKeyNode == null)
                                            throw new InvalidXMLException(String.format("Required attribute named '%s' not encountered in <%s>", XMLConstants.ADAPTER_KIND_KEY_ATTR, XMLConstants.RESOURCE_NODE_NAME));

                                        Node resourceKindKeyNode = resourceNode.getAttributes().getNamedItem(XMLConstants.RESOURCE_KIND_KEY_ATTR);
                                        if (resourceKindKeyNode == null)
                                            throw new InvalidXMLException(String.format("Required attribute named '%s' not encountered in <%s>", XMLConstants.RESOURCE_KIND_KEY_ATTR, XMLConstants.RESOURCE_NODE_NAME));

                                        String resourceName = resourceNameNode.getNodeValue();
                                        String adapterKindKey = adapterKindKeyNode.getNodeValue();
                                        String resourceKindKey = resourceKindKeyNode.getNodeValue();

                                        // ResourceKey takes resource kind before adapter kind, the
                                        // reverse of the order in which the attributes are read
                                        // above.
                                        tier.addResource(new ResourceKey(resourceName, resourceKindKey, adapterKindKey));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Follows the set's case-insensitive duplicate rule: a service equal by name to one already
     * held is not stored.
     */
    public void addBusinessService(BusinessService businessService)
    {
        businessServices.add(businessService);
    }

    public Set<BusinessService> getBusinessServices()
    {
        // Returns a new sorted set, so adding or removing entries does not alter this config, but
        // the BusinessService objects are the same instances and changes to their tiers are seen
        // here.
        Set<BusinessService> result = new TreeSet<BusinessService>();
        result.addAll(businessServices);
        return result;
    }

    public Document toXml()
    {
        // A fresh DOM is built on each call, so the returned document is not tied to this object.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        Document document = null;

        try
        {
            DocumentBuilder builder = factory.newDocumentBuilder();
            document = builder.newDocument();

            Element root = document.createElement(XMLConstants.BUSINESS_SERVICE_CONFIG_NODE_NAME);
            document.appendChild(root);

            // Services come out in case-insensitive name order and tiers in the order of
            // Tier.compareTo; resources come from a HashSet, so their order within a tier is not
            // fixed.
            for (BusinessService businessService : businessServices)
            {
                Element businessServiceNode = document.createElement(XMLConstants.BUSINESS_SERVICE_NODE_NAME);
                businessServiceNode.setAttribute(XMLConstants.BUSINESS_SERVICE_NAME_ATTR, businessService.getName());

                for (Tier tier : businessService.getTiers())
                {
                    Element tierNode = document.createElement(XMLConstants.TIER_NODE_NAME);
                    tierNode.setAttribute(XMLConstants.TIER_NAME_ATTR, tier.getName());

                    for (ResourceKey resourceKey : tier.getResources())
                    {
                        Element resourceNode = document.createElement(XMLConstants.RESOURCE_NODE_NAME);
                        // Writes the same three attributes the Document constructor requires, so
                        // the output can be read back by it.
                        resourceNode.setAttribute(XMLConstants.RESOURCE_NAME_ATTR, resourceKey.getResourceName());
                        resourceNode.setAttribute(XMLConstants.ADAPTER_KIND_KEY_ATTR, resourceKey.getAdapterKind());
                        resourceNode.setAttribute(XMLConstants.RESOURCE_KIND_KEY_ATTR, resourceKey.getResourceKind());

                        tierNode.appendChild(resourceNode);
                    }

                    businessServiceNode.appendChild(tierNode);
                }

                root.appendChild(businessServiceNode);
            }
        }
        catch (ParserConfigurationException pce)
        {
            // If no DocumentBuilder can be created, the exception is only printed and the method
            // returns null, since document is still unassigned.
            pce.printStackTrace();
        }

        return document;
    }


    @Override
    public String toString()
    {
        return new ToStringBuilder(this).
            append("businessServices", businessServices).
            toString();
    }


    /**
     * Element and attribute names used by both parsing and toXml; the name attribute is the same
     * string for services, tiers and resources.
     */
    private class XMLConstants
    {
        public static final String BUSINESS_SERVICE_CONFIG_NODE_NAME = "business-service-config";
        public static final String BUSINESS_SERVICE_NODE_NAME = "business-service";
            public static final String BUSINESS_SERVICE_NAME_ATTR = "name";
        public static final String TIER_NODE_NAME = "tier";
            public static final String TIER_NAME_ATTR = "name";
        public static final String RESOURCE_NODE_NAME = "resource";
            public static final String RESOURCE_NAME_ATTR = "name";
            public static final String RESOURCE_KIND_KEY_ATTR = "resource-kind-key";
            public static final String ADAPTER_KIND_KEY_ATTR = "adapter-kind-key";
    }

    /**
     * A named service whose identity, ordering and hash all use the name ignoring case, so it
     * behaves alike in the outer TreeSet and in hash-based collections.
     */
    public static class BusinessService implements Serializable, Comparable<BusinessService>
    {
        private static final long serialVersionUID = 6032606771125587755L;

        private final String businessServiceName;

        /**
         * Keys are compared with CASE_INSENSITIVE_ORDER, so "App" and "app" map to one entry and
         * getTier finds either spelling.
         */
        private final Map<String, Tier> tiers = new TreeMap<String, Tier>(String.CASE_INSENSITIVE_ORDER);


        public BusinessService(String businessServiceName)
        {
            this.businessServiceName = businessServiceName;

            // The field is set before the check, but the exception stops construction so no
            // instance with a blank name is returned; null, empty and whitespace-only names are
            // all rejected.
            if (StringUtils.isBlank(businessServiceName))
                throw new IllegalArgumentException(String.format("BusinessService name cannot be blank: '%s'", businessServiceName));
        }

        public String getName()
        {
            return businessServiceName;
        }

        /**
         * Keyed by the name ignoring case, so a later tier with the same name replaces the earlier
         * one along with any resources already added to it.
         */
        public void addTier(Tier tier)
        {
            tiers.put(tier.getName(), tier);
        }

        public Set<Tier> getTiers()
        {
            // Returns a new set ordered by Tier.compareTo, holding the same Tier instances as the
            // map.
            return new TreeSet<Tier>(tiers.values());
        }

        public Tier getTier(String tierName)
        {
            // Lookup ignoring case that returns null when no tier has this name.
            return tiers.get(tierName);
        }

        @Override
        public int compareTo(BusinessService businessService)
        {
            return businessServiceName.compareToIgnoreCase(businessService.businessServiceName);
        }

        @Override
        public boolean equals(Object obj)
        {
            // instanceof is false for null, so equals(null) returns false before any cast.
            if (!(obj instanceof BusinessService))
                return false;

            if (this == obj)
                return true;

            BusinessService rhs = (BusinessService) obj;
            return businessServiceName.equalsIgnoreCase(rhs.businessServiceName);
        }

        @Override
        public int hashCode()
        {
            // Lowercases with Locale.ROOT so names equal ignoring case, such as "Web" and "WEB",
            // give the same hash, matching equals.
            return businessServiceName.toLowerCase(Locale.ROOT).hashCode();
        }

        @Override
        public String toString()
        {
            return new ToStringBuilder(this).
                append("businessServiceName", businessServiceName).
                append("tiers", tiers).
                toString();
        }
    }

    /**
     * A named group of resource keys; like BusinessService it compares, tests equality and hashes
     * on its name ignoring case.
     */
    public static class Tier implements Serializable, Comparable<Tier>
    {
        private static final long serialVersionUID = -6803565040379320787L;

        private final String name;

        /**
         * Whether two resource keys count as duplicates here depends on ResourceKey's own equals
         * and hashCode.
         */
        private final Set<ResourceKey> resources = new HashSet<ResourceKey>();


        public Tier(String name)
        {
            this.name = name;

            // Null, empty and whitespace-only names are rejected with IllegalArgumentException.
            if (StringUtils.isBlank(name))
                throw new IllegalArgumentException(String.format("Tier name cannot be blank: '%s'", name));
        }

        public String getName()
        {
            return name;
        }

        public void addResource(ResourceKey resourceKey)
        {
            resources.add(resourceKey);
        }

        public Set<ResourceKey> getResources()
        {
            // A copy of the set, so callers cannot add to the tier through it; the ResourceKey
            // instances themselves are shared.
            Set<ResourceKey> result = new HashSet<ResourceKey>();
            result.addAll(resources);
            return result;
        }

        @Override
        public int compareTo(Tier tier)
        {
            return name.compareToIgnoreCase(tier.name);
        }

        @Override
        public boolean equals(Object obj)
        {
            if (!(obj instanceof Tier))
                return false;

            if (this == obj)
                return true;

            Tier rhs = (Tier) obj;
            return name.equalsIgnoreCase(rhs.name);
        }

        @Override
        public int hashCode()
        {
            return name.toLowerCase(Locale.ROOT).hashCode();
        }

        @Override
        public String toString()
        {
            return new ToStringBuilder(this).
                append("name", name).
                append("resources", resources).
                toString();
        }
    }
}
