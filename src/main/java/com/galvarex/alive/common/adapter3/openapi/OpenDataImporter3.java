package com.galvarex.alive.common.adapter3.openapi;

import com.galvarex.alive.common.adapter3.MetricKey;
import com.galvarex.alive.common.adapter3.ResourceKey;
import com.galvarex.alive.common.adapter3.ResourceRelationship;
import com.galvarex.alive.common.adapter3.exception.InvalidXMLException;
import com.galvarex.alive.common.adapter3.exception.OpenAPIException;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.NullArgumentException;

/**
 * Every method must declare RemoteException. Arguments and results are passed by serialization, so
 * they must be Serializable and arrive as copies. Changes the receiving side makes to a passed
 * collection or ResourceData are not seen by the caller.
 */
public interface OpenDataImporter3 extends Remote
{
    /**
     * Every caller that uses this constant for the RMI name depends on its value, so changing it
     * changes that name for all of them.
     */
    public static final String DATA_IMPORTER_RMI_NAME = "openDataImporter3";

    /**
     * Sends resource data and metrics for the named adapter instance.
     * @param adapterInstanceName
     * @param resourceDatas
     * @throws RemoteException
     * @throws OpenAPIException
     * @throws IllegalArgumentException
     * @throws NullArgumentException
     */
    public void addResourceData(String adapterInstanceName, Collection<ResourceData> resourceDatas) throws RemoteException, OpenAPIException, IllegalArgumentException, NullArgumentException;

    /**
     * Adds new properties (data as strings) to resources.
     * @param adapterInstanceName
     * @param resourceDatas
     * @throws RemoteException
     * @throws OpenAPIException
     * @throws IllegalArgumentException
     * @throws NullArgumentException
     */
    public void addResourcePropertyData(String adapterInstanceName, Collection<ResourceData> resourceDatas) throws RemoteException, OpenAPIException, IllegalArgumentException, NullArgumentException;


    /**
     * Sets a resource's state to RESOURCE_STATUS_DATA_RECEIVING.
     * If the resource is not already being monitored, it is added to the adapter and set to RESOURCE_STATUS_DATA_RECEIVING.
     * @param adapterInstanceName
     * @param resourceDatas
     * @throws RemoteException
     * @throws OpenAPIException
     * @throws IllegalArgumentException
     * @throws NullArgumentException
     */
    public void startResources(String adapterInstanceName, Collection<ResourceData> resourceDatas) throws RemoteException, OpenAPIException, IllegalArgumentException, NullArgumentException;

    /**
     * Sets a resource's state to RESOURCE_STATUS_NONE.  No data will be processed and no Adapter Resources will be matched to these passed in.
     * @param adapterInstanceName
     * @param resources
     * @throws RemoteException
     * @throws OpenAPIException
     * @throws IllegalArgumentException
     * @throws NullArgumentException
     */
    public void stopResources(String adapterInstanceName, Collection<ResourceKey> resources) throws RemoteException, OpenAPIException, IllegalArgumentException, NullArgumentException;


    /**
     * Removes Adapter Resources from an Adapter Instance.
     * @param adapterInstanceName
     * @param resources
     * @throws RemoteException
     * @throws OpenAPIException
     * @throws IllegalArgumentException
     * @throws NullArgumentException
     */
    public void removeResourcesFromAdapterInstance(String adapterInstanceName, Collection<ResourceKey> resources) throws RemoteException, OpenAPIException, IllegalArgumentException, NullArgumentException;


    /**
     * Takes an adapter instance name as its first argument. removeRelationships and
     * setRelationships take an adapter kind key instead.
     */
    public void addRelationships(String adapterInstanceName, ResourceKey parent, Collection<ResourceKey> children) throws RemoteException, OpenAPIException;


    /**
     * The first argument is an adapter kind key, not an adapter instance name.
     */
    public void removeRelationships(String adapterKindKey, ResourceKey parent, Collection<ResourceKey> children) throws RemoteException, OpenAPIException;


    /**
     * The overload below takes the same arguments plus a set of relationship type names.
     */
    public void setRelationships(String adapterKindKey, ResourceKey parent, Collection<ResourceKey> children) throws RemoteException, OpenAPIException;


    public void setRelationships(String adapterKindKey, ResourceKey parent, Collection<ResourceKey> children, Set<String> relTypes) throws RemoteException, OpenAPIException;


    /**
     * Longitude comes before latitude in the parameter list, which is easy to swap. Both are boxed
     * Double, so a caller can pass null.
     */
    public boolean setResourcesGeoLocation(String adapterInstanceName, Double longitude, Double latitude, Collection<ResourceKey> keysOfResourcesToGeoLocate) throws RemoteException, OpenAPIException;


    /**
     * Dynamic threshold and custom threshold configurations are supported... don't use static...
     * 
     * @param resourceKey
     * @param attributeKey
     * @param overrideCommon
     * @param dynamicThreshold
     * @param sendNotifications
     * @param alertImpact
     * @param thresholds
     * @throws RemoteException
     * @throws OpenAPIException
     */
    public void configureAttributeThresholds(ResourceKey resourceKey, String attributeKey, boolean overrideCommon, boolean dynamicThreshold, boolean sendNotifications, String alertImpact, List<AttributeThreshold> thresholds) throws RemoteException, OpenAPIException;

    /**
     * convenience method
     * 
     * @param adapterKindKey
     * @param resourceKindKey
     * @param resourceName
     * @param attributeKey
     * @param overrideCommon
     * @param dynamicThreshold
     * @param sendNotifications
     * @param alertImpact
     * @param thresholds
     * @throws RemoteException
     * @throws OpenAPIException
     */
    public void configureAttributeThresholds(String adapterKindKey, String resourceKindKey, String resourceName, String attributeKey, boolean overrideCommon, boolean dynamicThreshold, boolean sendNotifications, String alertImpact, List<AttributeThreshold> thresholds) throws RemoteException, OpenAPIException;

    /**
     * Business Services may exist for many different adapter instances
     * 
     * @param xml
     * @throws RemoteException
     * @throws OpenAPIException
     * @throws InvalidXMLException
     */
    public void configBusinessServiceFromXml(String xml) throws RemoteException, OpenAPIException, InvalidXMLException;

    /**
     * Returns a Business Service document serialized to XML
     * 
     * @param serviceNames
     * @return String xml
     * @throws RemoteException
     * @throws OpenAPIException
     */
    public String getBusinessServiceConfigAsXml(Set<String> serviceNames) throws RemoteException, OpenAPIException;


    /**
     * This API checks to see if there is an adapter instance with this name, and then returns the resource state for a specific ResourceKey
     * 
     * @param adapterInstanceName
     * @param resourceKey
     * @return String resourceState
     * @throws RemoteException
     * @throws OpenAPIException
     */
    public String getResourceState(String adapterInstanceName, ResourceKey resourceKey) throws RemoteException, OpenAPIException;


    /**
     * Provide the adapterKind, resourceKind and name, and this method will return the resource id, identifiersString, and documented resource kind.
     * Wild card resource kind and resource names are accepted as a "*".
     * 
     * @param adapterKind
     * @param resourceKind - w/ acceptance of wild card: "*"
     * @param resourceName - w/ acceptance of wild card: "*"
     * @return Map resourcesFound = Map<Resource Id, Resource Key>
     * @throws RemoteException
     * @throws OpenAPIException
     */
    public Map<Integer, ResourceKey> lookupResource(String adapterKind, String resourceKind, String resourceName) throws RemoteException, OpenAPIException;


    /**
     * Method to get dynamic threshold information and metric data points.
     * 
     * @param resourceKey
     * @param metricKey
     * @param startTimeEpochMillis
     * @param endTimeEpochMillis
     * @param sendDynamicThresholds
     * @param sendData
     * @return MetricDataResult
     * @throws RemoteException
     * @throws OpenAPIException
     */
    public MetricDataResult getMetricDataAndDT(ResourceKey resourceKey, MetricKey metricKey, long startTimeEpochMillis, long endTimeEpochMillis, boolean sendDynamicThresholds, boolean sendData) throws RemoteException, OpenAPIException;


    /**
     * @param adapterKind
     * @param resourceKind
     * @param resourceIdentifier
     * @param startIndex
     * @param stopIndex
     * @return
     * @throws RemoteException
     * @throws OpenAPIException
     */
    public Collection<ResourceRelationship> getRelationships(String adapterKind, String resourceKind, String resourceIdentifier, int startIndex, int stopIndex) throws RemoteException, OpenAPIException;


    /**
     * @param resourceKey
     * @param startIndex
     * @param stopIndex
     * @return
     * @throws RemoteException
     * @throws OpenAPIException
     */
    public Collection<ResourceRelationship> getRelationships(ResourceKey resourceKey, int startIndex, int stopIndex) throws RemoteException, OpenAPIException;


    /**
     * Takes an adapter instance name, like getStoppedResources below.
     */
    public Collection<ResourceKey>  getMonitoringResources(String adapterInstanceName) throws RemoteException, OpenAPIException;


    public Collection<ResourceKey> getStoppedResources(String adapterInstanceName) throws RemoteException, OpenAPIException;


    /**
     * Looks up by a UUID string and returns a boxed Integer, not an int.
     */
    public Integer getVCResourceId(String resourceUuid) throws RemoteException, OpenAPIException;


    /**
     * Gets all the VC Object Type corresponding to their resource keys
     * 
     * @return
     * @throws RemoteException
     * @throws OpenAPIException
     */
    public Map<String, ResourceKey> getVCResourceKeys() throws RemoteException, OpenAPIException;
}
