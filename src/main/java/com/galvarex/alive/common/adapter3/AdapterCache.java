package com.galvarex.alive.common.adapter3;

import com.galvarex.alive.common.adapter3.DiscoveryResult.DiscoveryResultItem;
import com.galvarex.alive.common.adapter3.DiscoveryResult.StateChangeEnum;
import com.galvarex.alive.common.adapter3.MetricKey.NodeList;
import com.galvarex.alive.common.adapter3.config.AdapterConfig;
import com.galvarex.alive.common.adapter3.config.ResourceAttributeConfig;
import com.galvarex.alive.common.adapter3.config.ResourceConfig;
import com.galvarex.alive.common.adapter3.config.ResourceGroupConfig;
import com.galvarex.alive.common.adapter3.config.ResourceGroupInstanceConfig;
import com.galvarex.alive.common.adapter3.config.ResourceIdentifierConfig;
import com.galvarex.alive.common.util.InstanceLoggerFactory;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Saves resources information in internal cache of the adapter. The resources are located on external system (the new ones, removed,
 * or updated). Similar to the adapter instance resource saves information about monitoring resource collections,
 * metric patterns, resource kinds and identifiers.
 */
public class AdapterCache {
	/**
	 * Each resource is held in both the by-id and by-key map of its state, and the two maps are
	 * kept in step.
	 */
	private final Logger logger;
	/** configuration of the adapter instance */
	private final AdapterConfig adapterConfig;

	/** resource kinds with their identifiers by adapter kind */
	private final Map<String, Map<String, List<ResourceIdentifierConfig>>> resourceKinds;
	/** all resources that contains in adapter instance */
	private Map<Integer, ResourceConfig> monitoringResourcesById;
	private Map<ResourceKey, ResourceConfig> monitoringResourcesByKey;
	/** all resources that are stopped */
	private Map<Integer, ResourceConfig> stoppedResourcesById;
	private Map<ResourceKey, ResourceConfig> stoppedResourcesByKey;
	
	/** the list of resource metrics whose value has changed */
	private DiscoveryResult adapterPropertyChanges;
	/** metric patterns by resource kind and adapter configuration name **/
	private Map<String, MetricPattern> metricPatternMap;
	
	public AdapterCache(InstanceLoggerFactory loggerFactory) {
		logger = loggerFactory.getLogger(AdapterCache.class);

		// This object is never replaced. Updates copy fields into it.
		adapterConfig = new AdapterConfig(null, null);
		resourceKinds = new TreeMap<String, Map<String, List<ResourceIdentifierConfig>>>(String.CASE_INSENSITIVE_ORDER);
		monitoringResourcesById = new HashMap<Integer, ResourceConfig>();
		monitoringResourcesByKey = new HashMap<ResourceKey, ResourceConfig>();
		stoppedResourcesById = new HashMap<Integer, ResourceConfig>();
		stoppedResourcesByKey = new HashMap<ResourceKey, ResourceConfig>();
		this.metricPatternMap = new HashMap<String, MetricPattern>();
		// This stays null until an update carries an adapter instance resource. Property-change
		// handling and resource removal dereference it, so such an update must come first.
		adapterPropertyChanges = null;
	}

	/**
	 * Returns configuration of the adapter instance.
	 *
	 * @return configuration of the adapter instance
	 */
	public AdapterConfig getAdapterConfig() {
		return adapterConfig;
	}

	/**
	 * Returns adapter instance resource.
	 *
	 * @return adapter instance resource
	 */
	public ResourceConfig getAdapterInstResource() {
		return adapterConfig.getAdapterInstResource();
	}

	/**
	 * Updates the cache from <code>AdapterConfig</code>.
	 *
	 * @param adConf  config object that contains resources
	 */
	public void update(AdapterConfig adConf) {
		// This check runs only when assertions are enabled.
		assert adapterConfig != null && adConf != null;

		// An auto-discovery response is handled on its own, and every other collection in this
		// config is ignored for this call.
		if (adConf.getAutoDiscoveryResponse() != null) {
			processAutoDiscoveryResponse(adConf.getAutoDiscoveryResponse());
			return;
		}
		Collection<ResourceConfig> monitoringResources = adConf.getMonitoringResources();
		Collection<ResourceConfig> stoppedResources = adConf.getStoppedResources();
		Collection<ResourceConfig> removedResources = adConf.getRemovedResources();

		// process adapter instance resource
		if (adConf.getAdapterInstResource() != null) {
			// refresh adapter instance resource props
			ResourceConfig adapterInstResource = adConf.getAdapterInstResource();
			adapterConfig.setAdapterInstResource(adapterInstResource);
			adapterConfig.setAdapterKindKey(adConf.getAdapterKindKey());
			adapterConfig.setAdapterType(adConf.getAdapterType());
			// clear other information collected earlier
			monitoringResourcesById.clear();
			monitoringResourcesById = new HashMap<Integer, ResourceConfig>(monitoringResources.size());
			monitoringResourcesByKey.clear();
			monitoringResourcesByKey = new HashMap<ResourceKey, ResourceConfig>(monitoringResources.size());
			stoppedResourcesById.clear();
			stoppedResourcesById = new HashMap<Integer, ResourceConfig>(stoppedResources.size());
			stoppedResourcesByKey.clear();
			stoppedResourcesByKey = new HashMap<ResourceKey, ResourceConfig>(stoppedResources.size());
			metricPatternMap.clear();
			metricPatternMap = new HashMap<String, MetricPattern>();
			// A full reset happens only when the update carries an adapter instance resource.
			// Without one, the update below is applied on top of the existing cache. The adapter
			// instance resource gets a pattern like any other resource, but it is not stored in
			// the monitoring maps.
			metricPatternMap.put(toAttrPkg(adapterInstResource), getMetricPatternForResource(adapterInstResource));
			resourceKinds.clear();
			addResourceKind(adapterInstResource);
			// reset discovered resources
			adapterPropertyChanges = new DiscoveryResult(adConf.getAdapterKindKey(), adapterInstResource.getResourceId());
		}

		// process stopped resources (in priority monitoring)
		for (ResourceConfig resConf : stoppedResources) {
			// Stopped resources are handled first, removals next and monitoring resources last. A
			// resource listed both as stopped and as monitoring therefore ends up monitoring, and
			// so does one listed both as removed and as monitoring.
			removeMonitoringResource(resConf);
			addStoppedResource(resConf);
			// Stopped resources register their resource kind but get no metric pattern.
			addResourceKind(resConf);

		}

		// process removal of resources
		for (ResourceConfig resConf : removedResources) {
			removeMonitoringResource(resConf);
			removeStoppedResource(resConf);
		}

		// process monitoring resources
		Set<String> updatedPackages = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		for (ResourceConfig resConf : monitoringResources) {
			removeStoppedResource(resConf);
			addMonitoringResource(resConf);
			String attrPkg = toAttrPkg(resConf);
			// Within one update, the pattern for each kind|configuration pair is built from the
			// first resource that has it, and later resources with the same pair reuse it. A pair
			// that is absent from this update keeps the pattern from earlier calls.
			if (!updatedPackages.contains(attrPkg)) {
				metricPatternMap.put(attrPkg, getMetricPatternForResource(resConf));
				updatedPackages.add(attrPkg);
			}
			addResourceKind(resConf);
		}

	}

	/**
	 * Merges property changes from a collect result into the cache. Unless storeChangesOnly is
	 * set, it then copies every cached change back into the result. A change is therefore re-sent
	 * on each collect until an auto-discovery response reports an equal value for it, or until its
	 * resource is removed or stopped.
	 */
	public void updatePropertyChanges(CollectResult collectResult, boolean storeChangesOnly) {
		DiscoveryResult discoveryResult = collectResult.getDiscoveryResult();
		if (discoveryResult != null) {
			for (Entry<String, DiscoveryResultItem> adEntry : discoveryResult.getDiscoveryMap().entrySet()) {
				String adapterKind = adEntry.getKey();
				DiscoveryResultItem itemDiscover = adEntry.getValue();
				// Adapter kinds without property changes are skipped, and no cache entry is
				// created for them.
				if (itemDiscover.getPropertyChanges() == null || itemDiscover.getPropertyChanges().isEmpty()) continue;
	
				DiscoveryResultItem itemExisting = adapterPropertyChanges.getDiscoveryMap().get(adapterKind);
				if (itemExisting == null) {
					itemExisting = new DiscoveryResultItem();
					adapterPropertyChanges.getDiscoveryMap().put(adapterKind, itemExisting);
				}
				for (Entry<Integer, Map<MetricKey, MetricData>> resEntry : itemDiscover.getPropertyChanges().entrySet()) {
					Integer resourceId = resEntry.getKey();
					Collection<MetricData> resMetricData = resEntry.getValue().values();
					for (MetricData metricData : resMetricData) {
						itemExisting.addPropertyChange(resourceId, metricData);
					}
				}
			}
		}
		
		if (!storeChangesOnly) {
			for (Entry<String, DiscoveryResultItem> adEntry : adapterPropertyChanges.getDiscoveryMap().entrySet()) {
				String adapterKind = adEntry.getKey();
				DiscoveryResultItem itemExisting = adEntry.getValue();
				if (itemExisting.getPropertyChanges() == null || itemExisting.getPropertyChanges().isEmpty()) continue;
				DiscoveryResultItem itemDiscover = null;
				for (Entry<Integer, Map<MetricKey, MetricData>> resEntry : itemExisting.getPropertyChanges().entrySet()) {
					Integer resourceId = resEntry.getKey();
					Collection<MetricData> resMetricData = resEntry.getValue().values();
					for (MetricData metricData : resMetricData) {
						// The discovery result is fetched only once there is a change to copy, so
						// an adapter kind with no pending changes adds nothing to the collect
						// result.
						if (itemDiscover == null) {
							discoveryResult = collectResult.getDiscoveryResult(true);
							itemDiscover = discoveryResult.getDiscoveryMap().get(adapterKind);
							if (itemDiscover == null) {
								itemDiscover = new DiscoveryResultItem();
								discoveryResult.getDiscoveryMap().put(adapterKind, itemDiscover);
							}
						}
						assert (itemDiscover != null);
						itemDiscover.addPropertyChange(resourceId, metricData);
					}
				}
			}
		}
	}
	
	private void processAutoDiscoveryResponse(DiscoveryResult response) {
		processPropertyChangesResponse(response);
		processNotExistingResponse(response);
		
	}

	private void processPropertyChangesResponse(DiscoveryResult response) {
		logger.debug("processPropertyChangesResponse");
		for (Entry<String, DiscoveryResultItem> adEntry : response.getDiscoveryMap().entrySet()) {
			String adapterKind = adEntry.getKey();
			DiscoveryResultItem itemResponse = adEntry.getValue();
			
			DiscoveryResultItem itemExisting = adapterPropertyChanges.getDiscoveryMap().get(adapterKind);
			
			// Values are compared only when both the response and the cache hold changes for this
			// adapter kind. The same rule applies per resource below.
			if (itemResponse == null || itemResponse.getPropertyChanges() == null || itemResponse.getPropertyChanges().isEmpty());
			else if (itemExisting == null || itemExisting.getPropertyChanges() == null || itemExisting.getPropertyChanges().isEmpty());
			else {
				for (Entry<Integer, Map<MetricKey, MetricData>> resEntry : itemResponse.getPropertyChanges().entrySet()) {
					Integer resourceId = resEntry.getKey();
					Map<MetricKey, MetricData> propertiesResponse = resEntry.getValue();
					Map<MetricKey, MetricData> propertiesExisting = itemExisting.getPropertyChanges().get(resourceId);
					if (propertiesResponse == null || propertiesResponse.isEmpty());
					else if (propertiesExisting == null || propertiesExisting.isEmpty());
					else {
						for (Entry<MetricKey, MetricData> metEntry : propertiesResponse.entrySet()) {
							MetricKey metricKey = metEntry.getKey();
							MetricData metricDataResponse = metEntry.getValue();
							MetricData metricDataExisting = propertiesExisting.get(metricKey);
							// A change leaves the cache only when the response value equals the
							// cached one, so a differing value stays pending. equalValues is false
							// when the cached entry is null, so metricDataExisting is never null
							// here. Removal touches propertiesExisting while the loop walks
							// propertiesResponse, so the iteration is not disturbed.
							if (equalValues(metricDataResponse, metricDataExisting)) {
								propertiesExisting.remove(metricKey);
								if (logger.isDebugEnabled()) {
									String value = (metricDataExisting.getValue() != null ?
											metricDataExisting.getValue().toString() : metricDataExisting.getStringValue()); 
									logger.debug("The property '" + metricKey + "' for resId="+resourceId + " was successfully saved to alive DB," +  
												"  value=" + value);
								}
							}
						}
					}
				}
			}
		}
		
		// Sums pending changes over all adapter kinds and resources, counting each metric once.
		if (logger.isInfoEnabled()) {
			int numberOfChanges = 0;
			for (DiscoveryResultItem item : adapterPropertyChanges.getDiscoveryMap().values()) {
				if (item.getPropertyChanges() != null) {
					for (Map<MetricKey, MetricData> properties : item.getPropertyChanges().values()) {
						numberOfChanges += properties.size();
					}
				}
			}
			logger.info("Number of property changes in adapter cache: " + numberOfChanges);
		}
	}

	/**
	 * Only NOTEXIST state changes are acted on. A resource is looked up among monitoring resources
	 * first and among stopped ones only when it is not found there.
	 */
	private void processNotExistingResponse(DiscoveryResult response) {
		logger.debug("processNotExistingResponse");
		for (Entry<String, DiscoveryResultItem> adEntry : response.getDiscoveryMap().entrySet()) {
			DiscoveryResultItem itemResponse = adEntry.getValue();
			if (itemResponse.getResourceStateChanges() != null) {
				for (Entry<Integer, StateChangeEnum> entry : itemResponse.getResourceStateChanges().entrySet()) {
					if (entry.getValue() == StateChangeEnum.NOTEXIST) {
						Integer resId = entry.getKey();
						ResourceConfig resConf = getMonitoringResource(resId);
						if (resConf != null) {
							removeMonitoringResource(resConf);
							if (logger.isInfoEnabled()) {
								logger.info("Removed monitoring resource " + resConf + " from this adapter instance.");
							}
						}
						else {
							resConf = getStoppedResource(resId);
							if (resConf != null) {
								removeStoppedResource(resConf);
								if (logger.isInfoEnabled()) {
									logger.info("Removed stopped resource " + resConf + " from this adapter instance.");
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Either side being null gives false. The typed value is compared first, and the string value
	 * only when the first has no typed value. When neither is set, the result is false.
	 */
	private boolean equalValues(MetricData metricData1, MetricData metricData2) {
		if (metricData1 == null || metricData2 == null) return false;
		if (metricData1 == metricData2) return true;
		if (metricData1.getValue() != null) {
			return metricData1.getValue().equals(metricData2.getValue());
		}
		else if (metricData1.getStringValue() != null) {
			return metricData1.getStringValue().equals(metricData2.getStringValue());
		}
		else {
			return false;
		}
	}
	
	/**
	 * Converts resource configuration to pack of attributes.
	 *
	 * @param resConf resource configuration
	 * @return pack of attributes
	 */
	private String toAttrPkg(ResourceConfig resConf) {
		// For example, resource kind "Host" with configuration name "cfg" gives "Host|cfg". A null
		// part becomes the text "null".
		return resConf.getResourceKind() + "|" + resConf.getAdapterConfigurationName();
	}

	/**
	 * Creates resource kind information for the specified resource, and store it.
	 * resource kind has a list of identifiers.
	 *
	 * @param resConf resource
	 */
	private void addResourceKind(ResourceConfig resConf) {
		// get the resource kinds known for the adapter kind of the resource
		Map<String, List<ResourceIdentifierConfig>> resKinds = resourceKinds.get(resConf.getAdapterKind());
		// Adapter kinds and resource kinds are matched regardless of case. The first resource seen
		// for a kind supplies its identifier list, and later ones do not replace it until a full
		// reset.
		if (resKinds == null) {
			resKinds = new TreeMap<String, List<ResourceIdentifierConfig>>(String.CASE_INSENSITIVE_ORDER);
			resourceKinds.put(resConf.getAdapterKind(), resKinds);
		}

		// store the identifiers of the resource kind if it is not known yet
		if (!resKinds.containsKey(resConf.getResourceKind())) {
			resKinds.put(resConf.getResourceKind(), resConf.getResourceIdentifiers());
		}
	}

	/**
	 * Adds the specified resource to the monitoring list of resources of the adapter instance.
	 *
	 * @param resConf resource that is being monitoring
	 */
	private void addMonitoringResource(ResourceConfig resConf) {
		monitoringResourcesById.put(resConf.getResourceId(), resConf);
		monitoringResourcesByKey.put(resConf.getResourceKey(), resConf);
	}

	/**
	 * Removes the specified resource from the monitoring list of resources of the adapter instance.
	 *
	 * @param resConf resource that is being deleted from monitoring resources
	 */
	private void removeMonitoringResource(ResourceConfig resConf) {
		// The key map entry is removed using the stored configuration's key, not the argument's. A
		// resource whose key has changed since it was added is still removed from both maps.
		ResourceConfig oldConf = monitoringResourcesById.remove(resConf.getResourceId());
		if (oldConf != null) {
			monitoringResourcesByKey.remove(oldConf.getResourceKey());
		}
		
		// removes property changes of the resource
		for (DiscoveryResultItem item : adapterPropertyChanges.getDiscoveryMap().values()) {
			// Pending property changes are dropped for any resource passed in, even one that was
			// not in the monitoring maps. Stopping a resource therefore also discards its pending
			// changes.
			if (item.getPropertyChanges() != null) item.getPropertyChanges().remove(resConf.getResourceId());
		}
	}

	/**
	 * Adds the specified resource to the stopped list of resources of the adapter instance.
	 *
	 * @param resConf resource that is being stopped
	 */
	private void addStoppedResource(ResourceConfig resConf) {
		stoppedResourcesById.put(resConf.getResourceId(), resConf);
		stoppedResourcesByKey.put(resConf.getResourceKey(), resConf);
	}

	/**
	 * Removes the specified resource from the stopped list of resources of the adapter instance.
	 *
	 * @param resConf resource that is being deleted from stopped resources
	 */
	private void removeStoppedResource(ResourceConfig resConf) {
		ResourceConfig oldConf = stoppedResourcesById.remove(resConf.getResourceId());
		if (oldConf != null) {
			stoppedResourcesByKey.remove(oldConf.getResourceKey());
		}
	}

	/**
	 * Returns metric pattern for the specified resource.
	 * 
	 * @param resConf  the specified resource of the adapter instance
	 * @return metric pattern of the resource
	 */
	private MetricPattern getMetricPatternForResource(ResourceConfig resConf) {
		MetricPattern metricPattern = new MetricPattern();

		for (ResourceGroupConfig grConf : resConf.getResourceGroups()) {
			// Both passes walk the same groups: the first records monitored attributes and the
			// second records unmonitored ones.
			addMonitoringMetricsForGroup(metricPattern, grConf, null);
			addStoppedMetricsForGroup(metricPattern, grConf, null);
		}
		for (ResourceAttributeConfig attrConf : resConf.getResourceAttributes()) {
			// Top-level attributes carry no group path and are recorded with their own monitored
			// flag either way.
			metricPattern.addMetricKey(new MetricKey(attrConf.getKey()), attrConf.isMonitored());
		}

		return metricPattern;
	}

	/**
	 * Adds metric pattern information for the specified resource group with all its
	 * underlying group to the specified list of metrics that should be collected.
	 *
	 * @param metricPattern  pattern of resource metrics
	 * @param grConf  resource group configuration
	 * @param parentNodes  parent nodes
	 */
	private void addMonitoringMetricsForGroup(MetricPattern metricPattern, ResourceGroupConfig grConf, NodeList parentNodes) {
		// When a group has instances, each instance gets its own path of parent nodes plus (group
		// key, instance name), and only monitored attributes are recorded under it. Without
		// instances, the path is extended by the group key alone.
		NodeList nodes = new NodeList(parentNodes);
		if (grConf.getInstances().size() > 0) {
			// create separate metric state for each instance
			for (ResourceGroupInstanceConfig instConf : grConf.getInstances()) {
				// add group key and instance in the node lists
				NodeList instNodes = new NodeList(parentNodes);
				instNodes.add(grConf.getKey(), instConf.getName());
				// add all metrics for the underlying resource groups of the instance
				for (ResourceGroupConfig grChild : grConf.getResourceGroups()) {
					addMonitoringMetricsForGroup(metricPattern, grChild, instNodes);
				}
				// add all metrics for the resource attributes of the instance
				for (ResourceAttributeConfig attrConf : grConf.getResourceAttributes()) {
					if (attrConf.isMonitored()) {
						metricPattern.addMetricKey(new MetricKey(instNodes).add(attrConf.getKey()), true);
					}
				}
			}
		}
		else {
			// add group key in the node lists
			nodes.add(grConf.getKey());
			// add all metrics for the underlying resource groups
			for (ResourceGroupConfig grChild : grConf.getResourceGroups()) {
				addMonitoringMetricsForGroup(metricPattern, grChild, nodes);
			}
			// add all metrics for the resource attributes
			for (ResourceAttributeConfig attrConf : grConf.getResourceAttributes()) {
				if (attrConf.isMonitored()) {
					metricPattern.addMetricKey(new MetricKey(nodes).add(attrConf.getKey()), true);
				}
			}
		}
	}

	/**
	 * Adds metric pattern information for the specified resource group with all its
	 * underlying group to the specified list of metrics that should not be collected.
	 *
	 * @param metricPattern  pattern of resource metrics
	 * @param grConf  resource group configuration
	 * @param parentNodes  parent nodes
	 */
	private void addStoppedMetricsForGroup(MetricPattern metricPattern, ResourceGroupConfig grConf, NodeList parentNodes) {
		// Unmonitored attributes are keyed by group keys alone, without instance names, even when
		// the group has instances.
		NodeList nodes = new NodeList(parentNodes);
		// add group key in the node lists
		nodes.add(grConf.getKey());
		// add all metrics for the underlying resource groups
		for (ResourceGroupConfig grChild : grConf.getResourceGroups()) {
			addStoppedMetricsForGroup(metricPattern, grChild, nodes);
		}
		// add all metrics for the resource attributes
		for (ResourceAttributeConfig attrConf : grConf.getResourceAttributes()) {
			if (!attrConf.isMonitored()) {
				metricPattern.addMetricKey(new MetricKey(nodes).add(attrConf.getKey()), false);
			}
		}
	}

	/**
	 * Verifies identifiers in the specified resource key with the actual identifiers of
	 * the resource kind, the resource key was calculated for. And correct resource key
	 * if it is necessary.
	 *
	 * @param resKey  key of the resource with auto-collected identifiers
	 * @return true if involved identifiers were fixed in the resource key
	 */
	public boolean verifyResourceIdentifiers(ResourceKey resKey) {
		// Returns false, leaving the key untouched, when the adapter kind or resource kind is
		// missing or not in the cache.
		if (resKey == null || resKey.getAdapterKind() == null || resKey.getResourceKind() == null) return false;

		Map<String, List<ResourceIdentifierConfig>> resKindIdent = resourceKinds.get(resKey.getAdapterKind());
		if (resKindIdent != null) {
			List<ResourceIdentifierConfig> originalItents = resKindIdent.get(resKey.getResourceKind());
			if (originalItents != null) {
				List<ResourceIdentifierConfig> resIdents = resKey.getIdentifiers();
				// compare the auto-collected identifiers with the actual identifiers of the resource
				// actual identifiers have been configured earlier (or there are too many or too few identifiers)
				if (originalItents.size() != resIdents.size()) {
					synchronizeResourceIdentifiers(originalItents, resKey);
					return true;
				}
				for (int i = 0; i < originalItents.size(); i++) {
					ResourceIdentifierConfig iden1 = originalItents.get(i);
					ResourceIdentifierConfig iden2 = resIdents.get(i);
					// Identifier keys are compared regardless of case.
					if (!iden1.getKey().equalsIgnoreCase(iden2.getKey()) ||
							iden1.isPartOfUniqueness() != iden2.isPartOfUniqueness()) {
						synchronizeResourceIdentifiers(originalItents, resKey);
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Synchronizes identifiers in the specified resource key with the actual identifiers of
	 * the resource kind, the resource key was calculated for.
	 *
	 * @param originalItents  actual list of identifiers for the resource kind, the resource key was calculated for
	 * @param resKey  key of the resource with auto-collected identifiers
	 */
	private void synchronizeResourceIdentifiers(List<ResourceIdentifierConfig> originalItents, ResourceKey resKey) {
		// Rebuilds the identifiers in configured order, keeping values matched by key regardless
		// of case. For example, configured [a (unique), b] and a key holding [B=2, c=3] become
		// [a="", b="2"]. The c identifier is dropped, and the uniqueness flags come from the
		// configuration. If a key repeats in resKey, its last value wins.
		Map<String, String> identValues = null;
		for (ResourceIdentifierConfig iden : resKey.getIdentifiers()) {
			if (identValues == null) {
				identValues = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
			}
			identValues.put(iden.getKey(), iden.getValue());
		}
		// The values must be gathered before this clear, because it empties the list they are read
		// from.
		resKey.clearIdentifiers();
		for (ResourceIdentifierConfig iden : originalItents) {
			String value = (identValues != null ? identValues.get(iden.getKey()) : null);
			resKey.addIdentifier(new ResourceIdentifierConfig(iden.getKey(), (value != null ? value : ""), iden.isPartOfUniqueness()));
		}
		logger.warn("Resource identifiers were fixed for resource " + resKey);
	}

	// ==========================================================================
	// resources access methods
	// ==========================================================================

	/**
	 * Returns set of resource kinds for the specified adapter kind.
	 *
	 * @param adapterKind  the specified adapter kind
	 * @return set of resource kinds
	 */
	public Set<String> getResourceKinds(String adapterKind) {
		if (adapterKind != null) {
			Map<String, List<ResourceIdentifierConfig>> resKinds = resourceKinds.get(adapterKind);
			// Returns the live, case-insensitive key set, or null for a null or unknown adapter
			// kind.
			return (resKinds != null ? resKinds.keySet() : null);
		}
		return null;
	}

	/**
	 * Returns monitoring resource for the specified resource ID, or <code>null</code>.
	 *
	 * @param resId  the specified resource ID
	 * @return the resource, found by ID
	 */
	public ResourceConfig getMonitoringResource(Integer resId) {
		// The adapter instance resource is checked first because it is not held in the monitoring
		// maps.
		ResourceConfig adapterInstResource = adapterConfig.getAdapterInstResource();
		if (adapterInstResource != null && adapterInstResource.getResourceId().equals(resId)) {
			return adapterInstResource;
		}
		return monitoringResourcesById.get(resId);
	}

	/**
	 * Returns monitoring resource for the specified resource Key, or <code>null</code>.
	 *
	 * @param resKey  the specified resource Key
	 * @return the resource, found by Key
	 */
	public ResourceConfig getMonitoringResource(ResourceKey resKey) {
		// The key is corrected in place before the lookup, so the caller's key object is changed.
		// This also applies to getStoppedResource and to every check below that takes a
		// ResourceKey.
		verifyResourceIdentifiers(resKey);
		ResourceConfig adapterInstResource = adapterConfig.getAdapterInstResource();
		if (adapterInstResource != null && adapterInstResource.getResourceKey().equals(resKey)) {
			return adapterInstResource;
		}
		return monitoringResourcesByKey.get(resKey);
	}

	/**
	 * Returns stopped resource for the specified resource ID, or <code>null</code>.
	 *
	 * @param resId  the specified resource ID
	 * @return the resource, found by ID
	 */
	public ResourceConfig getStoppedResource(Integer resId) {
		return stoppedResourcesById.get(resId);
	}

	/**
	 * Returns stopped resource for the specified resource Key, or <code>null</code>.
	 *
	 * @param resKey  the specified resource Key
	 * @return the resource, found by Key
	 */
	public ResourceConfig getStoppedResource(ResourceKey resKey) {
		verifyResourceIdentifiers(resKey);
		return stoppedResourcesByKey.get(resKey);
	}

	/**
	 * Returns list of monitoring resources for the adapter instance.
	 *
	 * @return list of monitoring resources
	 */
	public Collection<ResourceConfig> getMonitoringResources() {
		// This is a view of the current map. A full reset replaces the map, so a view taken
		// earlier no longer follows the cache.
		return monitoringResourcesById.values();
	}

	/**
	 * Returns list of stopped resources for the adapter instance.
	 *
	 * @return list of stopped resources
	 */
	public Collection<ResourceConfig> getStoppedResources() {
		return stoppedResourcesById.values();
	}

	// ==========================================================================
	// resources state methods
	// ==========================================================================

	/**
	 * Returns <code>true</code> if the specified metric is being monitored, otherwise <code>false</code>.
	 *
	 * @param resId resource
	 * @param metricKey metric key
	 * @return <code>true</code> if the specified metric is monitoring
	 */
	public boolean isMetricMonitoring(Integer resId, MetricKey metricKey) {
		ResourceConfig resConf = getMonitoringResource(resId);
		if (resConf != null) {
			MetricPattern metricPattern = metricPatternMap.get(toAttrPkg(resConf));
			// Only monitoring resources and the adapter instance resource have patterns consulted,
			// so a stopped resource always gives false. The pattern is matched on the metric's
			// attribute.
			return (metricPattern != null && metricPattern.isMonitoring(metricKey.getAttribute()));
		}
		return false;
	}

	/**
	 * Returns <code>true</code> if the specified metric is being monitored, otherwise <code>false</code>.
	 *
	 * @param resKey resource
	 * @param metricKey metric key
	 * @return <code>true</code> if the specified metric is monitoring
	 */
	public boolean isMetricMonitoring(ResourceKey resKey, MetricKey metricKey) {
		ResourceConfig resConf = getMonitoringResource(resKey);
		if (resConf != null) {
			MetricPattern metricPattern = metricPatternMap.get(toAttrPkg(resConf));
			return (metricPattern != null && metricPattern.isMonitoring(metricKey.getAttribute()));
		}
		return false;
	}

	/**
	 * Returns <code>true</code> if the specified metric is stopped (should not collect involved metrics),
	 * otherwise <code>false</code>.
	 *
	 * @param resId resource
	 * @param metricKey metric key
	 * @return <code>true</code> if the specified metric is stopped
	 */
	public boolean isMetricStopped(Integer resId, MetricKey metricKey) {
		ResourceConfig resConf = getMonitoringResource(resId);
		if (resConf != null) {
			MetricPattern metricPattern = metricPatternMap.get(toAttrPkg(resConf));
			return (metricPattern != null && metricPattern.isStopped(metricKey.getAttribute()));
		}
		return false;
	}

	/**
	 * Returns <code>true</code> if the specified metric is stopped (should not collect involved metrics),
	 * otherwise <code>false</code>.
	 *
	 * @param resKey resource
	 * @param metricKey metric key
	 * @return <code>true</code> if the specified metric is stopped
	 */
	public boolean isMetricStopped(ResourceKey resKey, MetricKey metricKey) {
		ResourceConfig resConf = getMonitoringResource(resKey);
		if (resConf != null) {
			MetricPattern metricPattern = metricPatternMap.get(toAttrPkg(resConf));
			return (metricPattern != null && metricPattern.isStopped(metricKey.getAttribute()));
		}
		return false;
	}

	/**
	 * Returns <code>true</code> if the specified metric should be collected (monitoring and not stopped),
	 * otherwise <code>false</code>.
	 *
	 * @param resId resource
	 * @param metricKey metric key
	 * @param isDynamicAllowed dynamic configuration capability
	 * @return <code>true</code> if the specified metric should be collected
	 */
	public boolean shouldCollect(Integer resId, MetricKey metricKey, boolean isDynamicAllowed) {
		ResourceConfig resConf = getMonitoringResource(resId);
		if (resConf != null) {
			MetricPattern metricPattern = metricPatternMap.get(toAttrPkg(resConf));
			return (metricPattern != null && metricPattern.shouldCollect(metricKey, isDynamicAllowed));
		}
		return false;
	}

	/**
	 * Returns <code>true</code> if the specified metric should be collected (monitoring and not stopped),
	 * otherwise <code>false</code>.
	 *
	 * @param resKey resource
	 * @param metricKey metric key
	 * @param isDynamicAllowed dynamic configuration capability
	 * @return <code>true</code> if the specified metric should be collected
	 */
	public boolean shouldCollect(ResourceKey resKey, MetricKey metricKey, boolean isDynamicAllowed) {
		ResourceConfig resConf = getMonitoringResource(resKey);
		if (resConf != null) {
			MetricPattern metricPattern = metricPatternMap.get(toAttrPkg(resConf));
			return (metricPattern != null && metricPattern.shouldCollect(metricKey, isDynamicAllowed));
		}
		return false;
	}

}
