/*
 * Describes one attribute of a resource by key, kind id and a three-state monitored flag. It can
 * render itself as a "ResourceAttribute" XML element or as a readable string.
 */
package com.galvarex.alive.common.adapter3.config;

import com.galvarex.alive.common.util.XMLNodeCreator;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.w3c.dom.Node;

/**
 * A class that stores resource attribute related config informations
 * 
 */
public class ResourceAttributeConfig extends ConfigBase {

    private static final long serialVersionUID = 2867554944302641843L;

    public static final String thisElementName = "ResourceAttribute";

    private String key;
    private Boolean monitored;
    private Integer attrKindId;
    
    public ResourceAttributeConfig(String key, Boolean monitored, Integer attrKindId) {
        this.key = key;
        this.monitored = monitored;
        this.attrKindId = attrKindId;
    }

    /**
     * 
     * @return attribute key
     */
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Keeps the null case, which isMonitored below folds into false.
     */
    public Boolean getMonitored() {
        return monitored;
    }

    /**
     * 
     * @return <code>true</code> if the attribute is monitored
     */
    public boolean isMonitored() {
        // Null counts as not monitored, so only an explicit TRUE returns true.
        return monitored != null && monitored;
    }
    
    public void setMonitored(Boolean monitored) {
        this.monitored = monitored;
    }

    
    @Override
    public Node makeXMLElement() {
       XMLNodeCreator x = new XMLNodeCreator();
       x.addRoot(thisElementName);
       x.addRootAttribiute("key", key);
       // String.valueOf on a null Integer or Boolean yields the text "null", so an unset kind id
       // or monitored flag is written as kindid="null" or monitored="null" rather than being left
       // out.
       x.addRootAttribiute("kindid", String.valueOf(attrKindId));
       x.addRootAttribiute("monitored", String.valueOf(monitored));
       x.createStructure();
       return x.getRoot();
    }

    /**
     * @return the attrKindId
     */
    public Integer getAttrKindId() {
        return attrKindId;
    }

    public void setAttrKindId(Integer attrKindId) {
        this.attrKindId = attrKindId;
    }

    @Override
    public String toString() {
        // Built with commons-lang ToStringBuilder and covers the same three fields that the XML
        // output writes.
        return new ToStringBuilder(this).append("key", key)
                .append("monitored", monitored)
                .append("attrKindId", attrKindId)
                .toString();
    }
    
    
}
