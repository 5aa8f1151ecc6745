/*
 * Configuration of one monitored resource. Its identity is the ResourceKey, which is never null
 * and to which equals, hashCode and compareTo all delegate; name, kind and adapter kind are read
 * and written straight through that key. Around it sit settings such as interval, credential,
 * metric info, property data and state, plus attribute and group collections that start null and
 * are created on the first add. makeXMLElement writes only the id, the interval, the adapter
 * configuration name and the attribute and group sub-elements.
 */
package com.galvarex.alive.common.adapter3.config;

import com.galvarex.alive.common.adapter3.MetricData;
import com.galvarex.alive.common.adapter3.MetricKey;
import com.galvarex.alive.common.adapter3.ResourceKey;
import com.galvarex.alive.common.util.CommonConstants;
import com.galvarex.alive.common.util.XMLNodeCreator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Node;

/**
 * This class stores config information about a resource.
 * 
 */
public class ResourceConfig extends ConfigBase implements Comparable<ResourceConfig> {

    private static final long serialVersionUID = 7060329126987862307L;
    
    public static final String thisElementName = "Resource";

    private final ResourceKey resourceKey;
    private Integer resourceId;
    private Integer type;
    private String information;
    
    private Integer interval;
    private String adapterConfigurationName;
    /**
     * May stay null; only the constructors taking it and setMetricInfo fill it.
     */
    private MetricInfo metricInfo;

    private Map<MetricKey, MetricData> propertyData;
    
    private Boolean earlyWarningAlertEnabled;
    private Boolean dtEnabled;
    
    /**
     * credential configuration
     */
    private CredentialConfig credential;
    
    /**
     * resource attributes in the resource structure
     */
    private List<ResourceAttributeConfig> resourceAttributes;
    
    /**
     * resource groups in the resource structure
     */
    private Set<ResourceGroupConfig> resourceGroups;
    
    private Long maintainUntil = null;
    
    /**
     * Transient, so a maintenance config does not survive serialization and reads back as null.
     */
    private transient Object maintananceConfig = null;
    
    private CommonConstants.ResourceStateEnum state = null;
    
    /** Credential Id of Resource */
    private Integer credentialId;
    
    /** Package Id of Resource */
    private Integer packageId;

    private Integer smPackageId;

    /**
     * For internal use: if set, the resource should be monitored.
     */
    private boolean toBeMonitored = false;
    
    /**
     * Set initial values to all collections. They are NULL. <br>
     * If you use the adder functions the collection will be instantiated in case of the first add()
     * call
     */
    public ResourceConfig() {
        // Every constructor funnels into the three-argument one, which supplies a fresh
        // ResourceKey when none is given.
        this(null, null, null);
    }
    
    public ResourceConfig(Integer resourceId) {
        this(resourceId, null, null);
    }
    
    public ResourceConfig(ResourceKey resourceKey) {
        this(null, null, resourceKey);
    }
    
    public ResourceConfig(Integer resourceId, MetricInfo metricInfo) {
        this(resourceId, metricInfo, null);
    }

    public ResourceConfig(Integer resourceId, MetricInfo metricInfo, ResourceKey resourceKey) {
        resourceAttributes = null;
        resourceGroups = null;
        
        this.resourceId = resourceId;
        this.metricInfo = metricInfo;
        // Substituting an empty key keeps resourceKey non-null. Equals, hashCode, compareTo,
        // toString and the name and kind accessors all rely on this, since they call it without
        // checks.
        this.resourceKey = resourceKey != null ? resourceKey : new ResourceKey();
    }

    public ResourceKey getResourceKey() {
        return resourceKey;
    }

    public String getResourceName() {
        return resourceKey.getResourceName();
    }

    /**
     * Changes the key that equals and hashCode use, so set name, kind and adapter kind before
     * adding the config to a hashed or sorted collection; changing them afterwards leaves it filed
     * under the old key.
     */
    public void setResourceName(String name) {
        this.resourceKey.setResourceName(name);
    }

    public String getResourceKind() {
        return resourceKey.getResourceKind();
    }

    public void setResourceKind(String resourceKind) {
        resourceKey.setResourceKind(resourceKind);
    }

    public String getAdapterKind() {
        return resourceKey.getAdapterKind();
    }

    public void setAdapterKind(String adapterKind) {
        resourceKey.setAdapterKind(adapterKind);
    }

    public List<ResourceIdentifierConfig> getResourceIdentifiers() {

        return resourceKey.getIdentifiers();
    }

    /**
     * Returns whatever ResourceKey.addIdentifier reports; the identifier is stored in the key, not
     * in this object.
     */
    public boolean addResourceIdentifier(ResourceIdentifierConfig resIdent) {

        return resourceKey.addIdentifier(resIdent);
    }

    public void setMetricInfo(MetricInfo metricInfo) {
        this.metricInfo = metricInfo;
    }

    public MetricInfo getMetricInfo() {
        return metricInfo;
    }

    /**
     * Returns the field as it is, which stays null until setPropertyData runs; unlike the
     * attribute and group getters, there is no empty default.
     */
    public Map<MetricKey, MetricData> getPropertyData() {
        return propertyData;
    }

    public void setPropertyData(Map<MetricKey, MetricData> propertyData) {
        this.propertyData = propertyData;
    }

    public void setResourceCredential(CredentialConfig credential) {
        this.credential = credential;
    }
    
    public CredentialConfig getResourceCredential() {
        return credential;
    }

    public Integer getResourceId() {
        return resourceId;
    }

    /**
     * 
     * @return the resource type
     */
    public Integer getType() {
        return type;
    }

    public Integer getInterval() {
        return interval;
    }

    public String getAdapterConfigurationName() {
        return adapterConfigurationName;
    }

    public void setAdapterConfigurationName(String adapterConfigurationName) {
        this.adapterConfigurationName = adapterConfigurationName;
    }

    public void setResourceId(Integer entityId) {
        this.resourceId = entityId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setInterval(Integer interval) {
        this.interval = interval;
    }

    /**
     * Before any add, or after setResourceAttributes(null), this returns Collections.emptyList(),
     * which rejects additions; use addResourceAttribute to grow the list.
     */
    public List<ResourceAttributeConfig> getResourceAttributes() {
        if(resourceAttributes != null) {
            return resourceAttributes;
        } else {
            return Collections.emptyList();
        }
    }
    
    public void setResourceAttributes(List<ResourceAttributeConfig> resourceAttributes) {
        this.resourceAttributes = resourceAttributes;
    }

    /**
     * Accepts null and duplicate entries alike, since nothing is checked before adding to the
     * ArrayList.
     */
    public void addResourceAttribute(ResourceAttributeConfig resourceAttribute) {
        if(resourceAttributes == null) {
            resourceAttributes = new ArrayList<ResourceAttributeConfig>();
        }
        
        resourceAttributes.add(resourceAttribute);
    }

    public Set<ResourceGroupConfig> getResourceGroups() {
        if(resourceGroups != null) {
            return resourceGroups;
        } else {
            return Collections.emptySet();
        }
    }
    
    public void setResourceGroups(Set<ResourceGroupConfig> resourceGroups) {
        this.resourceGroups = resourceGroups;
    }

    /**
     * Groups go into a HashSet, so a group equal to one already held is not added again.
     */
    public void addResourceGroup(ResourceGroupConfig resourceGroup) {
        if(resourceGroups == null) {
            resourceGroups = new HashSet<ResourceGroupConfig>();
        }
        
        resourceGroups.add(resourceGroup);
    }

    @Override
    public Node makeXMLElement() {
       XMLNodeCreator x = new XMLNodeCreator();
       x.addRoot(thisElementName);
       // String.valueOf turns an unset id or interval into the text "null", e.g.
       // resourceId="null".
       x.addRootAttribiute("resourceId", String.valueOf(resourceId));
       x.addRootAttribiute("interval", String.valueOf(interval));
       x.addRootAttribiute("adapterConfigurationName", adapterConfigurationName);
       // Passing the getters rather than the fields means the sub-element calls always receive a
       // collection, empty when nothing was added.
       x.addSubElement(getResourceAttributes());
       x.addSubElement(getResourceGroups());
       x.createStructure();
       return x.getRoot();
    }

    /** 
     * A resource is equal if and only if they have the same resource key.<br>
     * Obtains the equals of the resourceKey
     */
    @Override
    public boolean equals(Object obj) {
        
        if(this == obj) {
            return true;
        }
        // The instanceof check also accepts subclasses. Every other field, such as resource id and
        // interval, is ignored, so two configs with equal keys but different ids are equal.
        if(obj instanceof ResourceConfig) {
            ResourceConfig oth = (ResourceConfig)obj;
            return resourceKey.equals(oth.resourceKey);
        }
        return false;
    }

    @Override
    public int compareTo(ResourceConfig oth) {
        // Expects a non-null argument, since its key is read directly; the ordering is whatever
        // ResourceKey defines.
        return resourceKey.compareTo(oth.resourceKey);
    }

    /** Obtain hashcode of the resourcekey */
    @Override
    public int hashCode() {
        return resourceKey.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(128);
        
        // Example output: {resId=7, resName=db1, resKind=Host, adKind=Agent}; an unset id prints
        // as null.
        sb.append("{resId=").append(resourceId)
          .append(", resName=").append(resourceKey.getResourceName())
          .append(", resKind=").append(resourceKey.getResourceKind())
          .append(", adKind=").append(resourceKey.getAdapterKind()).append("}");
        
        return sb.toString();
    }

    public Integer getCredentialId() {
        return credentialId;
    }

    public void setCredentialId(Integer credentialId) {
        this.credentialId = credentialId;
    }

    public Integer getPackageId() {
        return packageId;
    }

    public void setPackageId(Integer packageId) {
        this.packageId = packageId;
    }

    public Integer getSmPackageId() {
        return smPackageId;
    }

    public void setSmPackageId(Integer smPackageId) {
        this.smPackageId = smPackageId;
    }

    public boolean isToBeMonitored() {
        return toBeMonitored;
    }

    public void setToBeMonitored(boolean toBeMonitored) {
        this.toBeMonitored = toBeMonitored;
    }

    public void setInformation(String information) {
        this.information = information;
        
    }

    public Object getMaintananceConfig() {
        return maintananceConfig;
    }

    public void setMaintananceConfig(Object maintananceConfig) {
        this.maintananceConfig = maintananceConfig;
    }

    public String getInformation() {
        return information;
    }

    public Long getMaintainUntil() {
        return maintainUntil;
    }

    public void setMaintainUntil(Long maintainUntil) {
        this.maintainUntil = maintainUntil;
    }

    public CommonConstants.ResourceStateEnum getState() {
        return state;
    }

    public void setState(CommonConstants.ResourceStateEnum state) {
        this.state = state;
    }

    public void setEarlyWarningAlertEnabled(Boolean earlyWarningAlertEnabled) {
        this.earlyWarningAlertEnabled = earlyWarningAlertEnabled;
    }

    public Boolean getEarlyWarningAlertEnabled() {
        return earlyWarningAlertEnabled;
    }

    public void setDtEnabled(Boolean dtEnabled){
        this.dtEnabled = dtEnabled;
    }

    public Boolean getDtEnabled(){
        return dtEnabled;
    }
}
