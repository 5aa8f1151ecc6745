/*
 * Keeps one map of resources per adapter instance named at start, each resource holding its
 * status, metric points, events and geolocation, while ids (numbered from 1 in the order keys are
 * first seen) and parent-to-children links are shared by all instances. Calls that go through
 * instance() throw OpenAPIException for a name not given at start. Adding data or starting a
 * resource sets it receiving, stopping sets RESOURCE_STATUS_NONE, and the monitoring and stopped
 * lists split on that status. Relationship queries build one node per key with its parents and
 * children, then return the nodes from startIndex up to stopIndex, both clamped to the list size.
 */
package com.galvarex.alive.common.adapter3.openapi;

import com.galvarex.alive.common.adapter3.MetricData;
import com.galvarex.alive.common.adapter3.MetricKey;
import com.galvarex.alive.common.adapter3.ResourceKey;
import com.galvarex.alive.common.adapter3.ResourceRelationship;
import com.galvarex.alive.common.adapter3.config.ResourceIdentifierConfig;
import com.galvarex.alive.common.adapter3.events.ExternalEvent;
import com.galvarex.alive.common.adapter3.exception.InvalidXMLException;
import com.galvarex.alive.common.adapter3.exception.OpenAPIException;
import com.galvarex.alive.common.util.CommonConstants.ResourceStatusEnum;

import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang.NullArgumentException;
import org.xml.sax.InputSource;

/**
 * A plain stand-in for the platform's open data importer, which these machines don't have. It
 * serves OpenDataImporter3 over RMI on this machine and keeps in memory what it is sent, per
 * adapter instance, answering each call from that. It holds no analytics (no dynamic thresholds)
 * and none of the objects that getVCResourceId and getVCResourceKeys look up.
 * <p>
 * Start: <code>OpenDataImporterStandIn PORT ADAPTER_INSTANCE_NAME...</code>
 */
public class OpenDataImporterStandIn implements OpenDataImporter3
{
    /**
     * One resource of an adapter instance.
     */
    private static class Resource
    {
        private final ResourceKey key;
        private ResourceStatusEnum status = ResourceStatusEnum.RESOURCE_STATUS_DATA_RECEIVING;
        private final List<MetricData> data = new ArrayList<MetricData>();
        private final List<ExternalEvent> events = new ArrayList<ExternalEvent>();
        private Double[] geoLocation;

        private Resource(ResourceKey key)
        {
            this.key = key;
        }
    }

    /** resources by key, in the order first seen, by adapter instance name */
    private final Map<String, Map<ResourceKey, Resource>> instances = new HashMap<String, Map<ResourceKey, Resource>>();
    /** resource ids, given in the order resources were first seen */
    private final Map<ResourceKey, Integer> ids = new LinkedHashMap<ResourceKey, Integer>();
    /** children by parent */
    private final Map<ResourceKey, Set<ResourceKey>> children = new LinkedHashMap<ResourceKey, Set<ResourceKey>>();
    private final Map<String, BusinessServiceConfig.BusinessService> businessServices = new TreeMap<String, BusinessServiceConfig.BusinessService>(String.CASE_INSENSITIVE_ORDER);
    /** thresholds by resource key and attribute key */
    private final Map<List<Object>, List<AttributeThreshold>> thresholds = new HashMap<List<Object>, List<AttributeThreshold>>();

    public OpenDataImporterStandIn(Collection<String> adapterInstanceNames)
    {
        for (String name : adapterInstanceNames)
            instances.put(name, new LinkedHashMap<ResourceKey, Resource>());
    }

    /**
     * Starts an RMI registry on the given port of localhost and binds a stand-in for the named
     * adapter instances under DATA_IMPORTER_RMI_NAME. Returns once bound; RMI keeps the process
     * running.
     */
    public static void main(String[] args) throws Exception
    {
        if (args.length < 2)
        {
            System.err.println("usage: OpenDataImporterStandIn PORT ADAPTER_INSTANCE_NAME...");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        if (System.getProperty("java.rmi.server.hostname") == null)
            System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        RMIServerSocketFactory loopback = p -> new ServerSocket(p, 0, InetAddress.getLoopbackAddress());

        List<String> names = Arrays.asList(args).subList(1, args.length);
        OpenDataImporterStandIn importer = new OpenDataImporterStandIn(names);
        Registry registry = LocateRegistry.createRegistry(port, null, loopback);
        registry.rebind(DATA_IMPORTER_RMI_NAME, UnicastRemoteObject.exportObject(importer, 0, null, loopback));
        System.out.println("Open data importer stand-in bound as " + DATA_IMPORTER_RMI_NAME + " on 127.0.0.1:" + port
            + " for " + names);
    }

    private Map<ResourceKey, Resource> instance(String adapterInstanceName) throws OpenAPIException
    {
        Map<ResourceKey, Resource> resources = instances.get(adapterInstanceName);
        if (resources == null)
            throw new OpenAPIException("Unknown adapter instance: " + adapterInstanceName);
        return resources;
    }

    private Map<ResourceKey, Resource> instance(String adapterInstanceName, Collection<?> arg) throws OpenAPIException
    {
        if (adapterInstanceName == null)
            throw new NullArgumentException("adapterInstanceName");
        if (arg == null)
            throw new NullArgumentException("resources");
        return instance(adapterInstanceName);
    }

    /**
     * Returns the instance's resource of this key, added (and started) when new.
     */
    private Resource resource(Map<ResourceKey, Resource> resources, ResourceKey key)
    {
        Resource res = resources.get(key);
        if (res == null)
        {
            res = new Resource(key);
            resources.put(key, res);
            if (!ids.containsKey(key))
                ids.put(key, ids.size() + 1);
        }
        return res;
    }

    private Collection<ResourceKey> resourcesWithStatus(String adapterInstanceName, boolean stopped) throws OpenAPIException
    {
        List<ResourceKey> result = new ArrayList<ResourceKey>();
        for (Resource res : instance(adapterInstanceName).values())
        {
            if ((res.status == ResourceStatusEnum.RESOURCE_STATUS_NONE) == stopped)
                result.add(res.key);
        }
        return result;
    }

    private Resource findResource(ResourceKey key)
    {
        for (Map<ResourceKey, Resource> resources : instances.values())
        {
            if (resources.containsKey(key))
                return resources.get(key);
        }
        return null;
    }

    @Override
    public synchronized void addResourceData(String adapterInstanceName, Collection<ResourceData> resourceDatas) throws OpenAPIException
    {
        Map<ResourceKey, Resource> resources = instance(adapterInstanceName, resourceDatas);
        for (ResourceData resData : resourceDatas)
        {
            Resource res = resource(resources, resData.getResourceKey());
            res.status = ResourceStatusEnum.RESOURCE_STATUS_DATA_RECEIVING;
            res.data.addAll(resData.getMetricObservations());
            res.events.addAll(resData.getEvents());
        }
    }

    @Override
    public void addResourcePropertyData(String adapterInstanceName, Collection<ResourceData> resourceDatas) throws OpenAPIException
    {
        addResourceData(adapterInstanceName, resourceDatas);
    }

    @Override
    public synchronized void startResources(String adapterInstanceName, Collection<ResourceData> resourceDatas) throws OpenAPIException
    {
        Map<ResourceKey, Resource> resources = instance(adapterInstanceName, resourceDatas);
        for (ResourceData resData : resourceDatas)
            resource(resources, resData.getResourceKey()).status = ResourceStatusEnum.RESOURCE_STATUS_DATA_RECEIVING;
    }

    @Override
    public synchronized void stopResources(String adapterInstanceName, Collection<ResourceKey> keys) throws OpenAPIException
    {
        Map<ResourceKey, Resource> resources = instance(adapterInstanceName, keys);
        for (ResourceKey key : keys)
        {
            Resource res = resources.get(key);
            if (res != null)
                res.status = ResourceStatusEnum.RESOURCE_STATUS_NONE;
        }
    }

    @Override
    public synchronized void removeResourcesFromAdapterInstance(String adapterInstanceName, Collection<ResourceKey> keys) throws OpenAPIException
    {
        instance(adapterInstanceName, keys).keySet().removeAll(keys);
    }

    @Override
    public synchronized void addRelationships(String adapterInstanceName, ResourceKey parent, Collection<ResourceKey> childKeys) throws OpenAPIException
    {
        instance(adapterInstanceName);
        Set<ResourceKey> kept = children.get(parent);
        if (kept == null)
        {
            kept = new LinkedHashSet<ResourceKey>();
            children.put(parent, kept);
        }
        kept.addAll(childKeys);
    }

    @Override
    public synchronized void removeRelationships(String adapterKindKey, ResourceKey parent, Collection<ResourceKey> childKeys)
    {
        Set<ResourceKey> kept = children.get(parent);
        if (kept != null)
            kept.removeAll(childKeys);
    }

    @Override
    public synchronized void setRelationships(String adapterKindKey, ResourceKey parent, Collection<ResourceKey> childKeys)
    {
        children.put(parent, new LinkedHashSet<ResourceKey>(childKeys));
    }

    /**
     * The stand-in keeps one type of relationship, parent to child, so the types change nothing.
     */
    @Override
    public void setRelationships(String adapterKindKey, ResourceKey parent, Collection<ResourceKey> childKeys, Set<String> relTypes)
    {
        setRelationships(adapterKindKey, parent, childKeys);
    }

    @Override
    public synchronized boolean setResourcesGeoLocation(String adapterInstanceName, Double longitude, Double latitude, Collection<ResourceKey> keys) throws OpenAPIException
    {
        Map<ResourceKey, Resource> resources = instance(adapterInstanceName);
        boolean allKnown = true;
        for (ResourceKey key : keys)
        {
            Resource res = resources.get(key);
            if (res != null)
                res.geoLocation = new Double[] {longitude, latitude};
            else
                allKnown = false;
        }
        return allKnown;
    }

    @Override
    public synchronized void configureAttributeThresholds(ResourceKey resourceKey, String attributeKey, boolean overrideCommon, boolean dynamicThreshold, boolean sendNotifications, String alertImpact, List<AttributeThreshold> attributeThresholds)
    {
        thresholds.put(Arrays.<Object>asList(resourceKey, attributeKey), new ArrayList<AttributeThreshold>(attributeThresholds));
    }

    @Override
    public void configureAttributeThresholds(String adapterKindKey, String resourceKindKey, String resourceName, String attributeKey, boolean overrideCommon, boolean dynamicThreshold, boolean sendNotifications, String alertImpact, List<AttributeThreshold> attributeThresholds)
    {
        configureAttributeThresholds(new ResourceKey(resourceName, resourceKindKey, adapterKindKey), attributeKey, overrideCommon, dynamicThreshold, sendNotifications, alertImpact, attributeThresholds);
    }

    @Override
    public synchronized void configBusinessServiceFromXml(String xml) throws InvalidXMLException
    {
        BusinessServiceConfig config;
        try
        {
            config = new BusinessServiceConfig(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml))));
        }
        catch (InvalidXMLException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new InvalidXMLException(e.getMessage());
        }
        for (BusinessServiceConfig.BusinessService service : config.getBusinessServices())
            businessServices.put(service.getName(), service);
    }

    @Override
    public synchronized String getBusinessServiceConfigAsXml(Set<String> serviceNames) throws OpenAPIException
    {
        BusinessServiceConfig config = new BusinessServiceConfig();
        for (String name : serviceNames)
        {
            if (businessServices.containsKey(name))
                config.addBusinessService(businessServices.get(name));
        }
        try
        {
            StringWriter xml = new StringWriter();
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(config.toXml()), new StreamResult(xml));
            return xml.toString();
        }
        catch (Exception e)
        {
            throw new OpenAPIException(e.getMessage());
        }
    }

    @Override
    public synchronized String getResourceState(String adapterInstanceName, ResourceKey resourceKey) throws OpenAPIException
    {
        Resource res = instance(adapterInstanceName).get(resourceKey);
        return res != null ? res.status.name() : null;
    }

    @Override
    public synchronized Map<Integer, ResourceKey> lookupResource(String adapterKind, String resourceKind, String resourceName)
    {
        Map<Integer, ResourceKey> found = new LinkedHashMap<Integer, ResourceKey>();
        for (Map.Entry<ResourceKey, Integer> entry : ids.entrySet())
        {
            ResourceKey key = entry.getKey();
            if (findResource(key) != null && matches(adapterKind, key.getAdapterKind())
                && matches(resourceKind, key.getResourceKind()) && matches(resourceName, key.getResourceName()))
                found.put(entry.getValue(), key);
        }
        return found;
    }

    private static boolean matches(String wanted, String value)
    {
        return "*".equals(wanted) || (wanted != null && wanted.equalsIgnoreCase(value));
    }

    @Override
    public synchronized MetricDataResult getMetricDataAndDT(ResourceKey resourceKey, MetricKey metricKey, long startTimeEpochMillis, long endTimeEpochMillis, boolean sendDynamicThresholds, boolean sendData)
    {
        List<MetricData> result = new ArrayList<MetricData>();
        Resource res = findResource(resourceKey);
        if (res != null && sendData)
        {
            for (MetricData md : res.data)
            {
                if (md.getMetricKey().equals(metricKey) && md.getTimestamp() >= startTimeEpochMillis && md.getTimestamp() <= endTimeEpochMillis)
                    result.add(md);
            }
        }
        return new MetricDataResult(result);
    }

    /**
     * Answers for the kept resources and relationship ends of that adapter kind and resource kind
     * whose name or an identifier's value is resourceIdentifier.
     */
    @Override
    public synchronized Collection<ResourceRelationship> getRelationships(String adapterKind, String resourceKind, String resourceIdentifier, int startIndex, int stopIndex)
    {
        Set<ResourceKey> known = new LinkedHashSet<ResourceKey>(ids.keySet());
        for (Map.Entry<ResourceKey, Set<ResourceKey>> entry : children.entrySet())
        {
            known.add(entry.getKey());
            known.addAll(entry.getValue());
        }
        List<ResourceKey> keys = new ArrayList<ResourceKey>();
        for (ResourceKey key : known)
        {
            boolean named = resourceIdentifier.equalsIgnoreCase(key.getResourceName());
            for (ResourceIdentifierConfig iden : key.getIdentifiers())
                named |= resourceIdentifier.equalsIgnoreCase(iden.getValue());
            if (named && adapterKind.equalsIgnoreCase(key.getAdapterKind()) && resourceKind.equalsIgnoreCase(key.getResourceKind()))
                keys.add(key);
        }
        return relationships(keys, startIndex, stopIndex);
    }

    @Override
    public synchronized Collection<ResourceRelationship> getRelationships(ResourceKey resourceKey, int startIndex, int stopIndex)
    {
        return relationships(Arrays.asList(resourceKey), startIndex, stopIndex);
    }

    /**
     * A node per key, holding nodes of its parents and children; those from startIndex up to (not
     * including) stopIndex.
     */
    private List<ResourceRelationship> relationships(List<ResourceKey> keys, int startIndex, int stopIndex)
    {
        List<ResourceRelationship> nodes = new ArrayList<ResourceRelationship>();
        for (ResourceKey key : keys)
        {
            ResourceRelationship node = new ResourceRelationship(key);
            for (Map.Entry<ResourceKey, Set<ResourceKey>> entry : children.entrySet())
            {
                if (entry.getValue().contains(key))
                    node.getParents().add(new ResourceRelationship(entry.getKey()));
            }
            if (children.containsKey(key))
            {
                for (ResourceKey child : children.get(key))
                    node.getChildren().add(new ResourceRelationship(child));
            }
            nodes.add(node);
        }
        int from = Math.max(0, Math.min(startIndex, nodes.size()));
        return new ArrayList<ResourceRelationship>(nodes.subList(from, Math.max(from, Math.min(stopIndex, nodes.size()))));
    }

    @Override
    public synchronized Collection<ResourceKey> getMonitoringResources(String adapterInstanceName) throws OpenAPIException
    {
        return resourcesWithStatus(adapterInstanceName, false);
    }

    @Override
    public synchronized Collection<ResourceKey> getStoppedResources(String adapterInstanceName) throws OpenAPIException
    {
        return resourcesWithStatus(adapterInstanceName, true);
    }

    @Override
    public Integer getVCResourceId(String resourceUuid)
    {
        return null;
    }

    @Override
    public Map<String, ResourceKey> getVCResourceKeys()
    {
        return new HashMap<String, ResourceKey>();
    }
}
