/*
 * Maps a ResourceGroup XML element to a serializable tree of group descriptions and back. load
 * reads the element's attributes into fields and recurses into ResourceAttribute and ResourceGroup
 * children, building child objects that load themselves the same way. makeXMLElement walks the
 * same tree in the other direction: each level builds its element in a fresh DOM document and
 * imports its children's elements into it. equals, hashCode and toString rest on key alone, so two
 * groups with the same key compare equal whatever their children hold.
 */
package com.galvarex.alive.common.adapter3.describe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResourceGroupDescribe implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger.getLogger(ResourceGroupDescribe.class.getName());
	private String key = null;	
    private Integer nameKey = null;	
    /**
     * Starts false, and load sets it back to false when the instanceRequired attribute is absent
     * or empty, whereas instanced keeps its current value in that case.
     */
    private Boolean instanceRequired = false;
    private Boolean instanced = false;
    private String validation = null;
    private Integer instanceNameKey = null;
    private String instanceType = null;
    private Integer instanceLength = null;
    private Integer type = null;
    /**
     * Both lists are non-null at construction, but the setters accept any list, including null,
     * which makeXMLElement skips.
     */
    private List<ResourceGroupDescribe> childGroups = new ArrayList<>();
    private List<ResourceAttributeDescribe> childAttributes = new ArrayList<>();

	/**
	 * Fills this object from a ResourceGroup node. Returns false when the node has no attributes,
	 * no key, or an absent, empty or non-numeric namekey, or when any child fails to load; fields
	 * read before the failure stay set. A non-numeric instnamekey or instlen does not fail the load:
	 * the stack trace is printed and the field keeps its previous value.
	 */
	public boolean load(Node group) {
        
		// The lists are replaced rather than cleared, so a list handed out earlier by a getter
		// keeps the old children, and a repeated load does not append to them.
		this.childGroups = new ArrayList<ResourceGroupDescribe>();
		this.childAttributes = new ArrayList<ResourceAttributeDescribe>();
		
		NamedNodeMap attr = group.getAttributes();
		if (attr == null) {
			logger.warn("There is no resource group attributes");
			return false;
		}
		
        Node keyAttr = attr.getNamedItem("key");
        if (keyAttr == null) {
        	logger.warn("Invalid resource group key");
        	return false;
        }
        // An empty key passes; only a missing key attribute fails the load.
        this.key = keyAttr.getNodeValue();        

        Node nameKeyAttr = attr.getNamedItem("namekey");
        if (nameKeyAttr == null || nameKeyAttr.getNodeValue()==null || nameKeyAttr.getNodeValue().equals("")) {
        	logger.warn("Invalid resource group name key");
        	return false;
        }
        // Example: namekey="12" stores 12, while namekey="x" prints the trace and fails the whole
        // load, unlike the optional numeric attributes below.
        try {
        	this.nameKey = Integer.valueOf(nameKeyAttr.getNodeValue());
        } catch (NumberFormatException nm) {
        	nm.printStackTrace();
        	return false;
        }
        
        Node insAttr = attr.getNamedItem("instanced");
        if (insAttr == null || insAttr.getNodeValue()==null || insAttr.getNodeValue().equals("")) {
        	logger.debug("There is no resource group instanced information ");
        } else {
            // Any non-empty value other than "false", in any case, counts as true, so "no" or "0"
            // gives true.
            this.instanced = !insAttr.getNodeValue().equalsIgnoreCase("false");        
        }
        
        Node insNameKeyAttr = attr.getNamedItem("instnamekey");
        if (insNameKeyAttr == null || insNameKeyAttr.getNodeValue()==null || insNameKeyAttr.getNodeValue().equals("")) {
        	logger.debug("There is no resource group instance name key information ");
        } else {
        	try {
            	this.instanceNameKey = Integer.valueOf(insNameKeyAttr.getNodeValue());
            } catch (NumberFormatException nm) {
            	nm.printStackTrace();
            }
        }

        Node instTypeAttr = attr.getNamedItem("insttype");
        if (instTypeAttr == null) {
        	logger.debug("There is no resource group instance type information ");
        } else {
        	// An empty insttype is stored as the empty string; only a missing attribute leaves the
        	// field untouched.
        	this.instanceType = instTypeAttr.getNodeValue();        	
        }
        
        Node instLenAttr = attr.getNamedItem("instlen");
        if (instLenAttr == null || instLenAttr.getNodeValue() == null || instLenAttr.getNodeValue().equals("")) {
        	logger.debug("There is no resource group instance lenght information ");
        } else {
        	try {
            	this.instanceLength = Integer.valueOf(instLenAttr.getNodeValue());
            } catch (NumberFormatException nm) {
            	nm.printStackTrace();
            }        	
        }
        
        Node insRequiredAttr = attr.getNamedItem("instanceRequired");
        if (insRequiredAttr == null || insRequiredAttr.getNodeValue() == null || insRequiredAttr.getNodeValue().equals("")) {
        	logger.debug("There is no resource group instance required information. Setting to false by default.");
        	this.instanceRequired = false;
        } else {
            this.instanceRequired = !insRequiredAttr.getNodeValue().equalsIgnoreCase("false");        
        }
        
        Node validAttr = attr.getNamedItem("validation");
        if (validAttr == null) {
        	logger.debug("There is no resource group validation information ");
        } else {
        	this.validation = validAttr.getNodeValue();        	
        }

        Node typeAttr = attr.getNamedItem("type");
        if (typeAttr == null) {
        	logger.debug("There is no resource group type information ");
        } else {
        	// Any exception is caught here and only logged, so a bad type keeps the earlier value
        	// without printing a stack trace.
        	try { 
        		this.type = Integer.valueOf(typeAttr.getNodeValue());
        	} catch(Exception e) {
        		logger.warn("Resource group type attribute is not an integer value");
        	}
        }

		
		// Only children whose trimmed names match ResourceAttribute or ResourceGroup, ignoring
		// case, are loaded; text, comments and other elements are skipped. A failing child stops
		// the scan at once, and the children already added stay in place.
		NodeList childList = group.getChildNodes();
		if (childList != null) {
			for (int i = 0; i < childList.getLength(); i++) {
			    Node child = childList.item(i);
			    if ("ResourceAttribute".equalsIgnoreCase(child.getNodeName().trim())) {
			    	ResourceAttributeDescribe temp = new ResourceAttributeDescribe();
			    	if(!temp.load(child)) {
			    		return false;
			    	}
			    	this.childAttributes.add(temp);			    	
			    } else if ("ResourceGroup".equalsIgnoreCase(child.getNodeName().trim())) {
			    	// Nested groups load recursively through this same method.
			    	ResourceGroupDescribe temp = new ResourceGroupDescribe();
			    	if(!temp.load(child)) {
			    		return false;
			    	}
			    	this.childGroups.add(temp);
			    }
			}
		}
		return true;
	}

	/**
	 * Builds a new DOM document for this group and returns its root element, already attached as
	 * that document's element, so callers bring it into their own tree with importNode, as the
	 * loops below do. Returns null if no DocumentBuilder can be configured.
	 */
	public Node makeXMLElement() {

    	Document doc = null;
    	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    	DocumentBuilder parser = null;
		try {
			parser = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			return null;
		}
    	doc = parser.newDocument();
		
    	Element root = null;
    	root = doc.createElement("ResourceGroup");
		// A null nameKey is written as namekey="", which load rejects, so nameKey must be set for
		// the output to load again.
		root.setAttribute("key",this.key);
		if (nameKey != null)
			root.setAttribute("namekey",String.valueOf(nameKey));
		else
			root.setAttribute("namekey","");
		
		if (instanced != null)
			root.setAttribute("instanced",String.valueOf(instanced));
		else
			root.setAttribute("instanced","");
		
        // instnamekey, insttype and instlen are written only when set, mirroring how load treats
        // them as optional.
        if (instanceNameKey != null)
            root.setAttribute("instnamekey",String.valueOf(instanceNameKey));

        if (instanceType != null)
            root.setAttribute("insttype",instanceType);
  
        if (instanceLength != null)
            root.setAttribute("instlen",String.valueOf(instanceLength));
        if (instanceRequired != null) {
        	root.setAttribute("instanceRequired", String.valueOf(instanceRequired));
        }
        // validation is written on every call, unlike insttype.
        root.setAttribute("validation",this.validation);
		
//Properties
		if(childAttributes != null) {
			// Attribute children are appended before group children, whatever their interleaving
			// in the loaded element. importNode with deep true copies each child's whole subtree
			// into this document.
			for (ResourceAttributeDescribe attribute : childAttributes) {
				root.appendChild(doc.importNode(attribute.makeXMLElement(), true));
			}
		}
//Group
		if(childGroups != null) {
			for(ResourceGroupDescribe group : childGroups) {
				root.appendChild(doc.importNode(group.makeXMLElement(), true));
			}
		}

		// type is added after the children; as an attribute, its place in the call order does not
		// change the element's content.
		if(type != null) {			
			root.setAttribute("type", String.valueOf(type));
		}		
		
		doc.appendChild(root);
		return root;
	}
	
    /**
     * Returns the live list, so changes made through it alter this group; the setters likewise
     * keep the caller's list itself.
     */
    public List<ResourceAttributeDescribe> getChildAttributes() {
		return childAttributes;
	}
	public void setChildAttributes(List<ResourceAttributeDescribe> childAttributes) {
		this.childAttributes = childAttributes;
	}
	public List<ResourceGroupDescribe> getChildGroups() {
		return childGroups;
	}
	public void setChildGroups(List<ResourceGroupDescribe> childGroups) {
		this.childGroups = childGroups;
	}
	/**
	 * Returns null after setInstanced((Boolean) null); makeXMLElement then writes instanced="".
	 */
	public Boolean isInstanced() {
		return instanced;
	}
	public void setInstanced(boolean instanced) {
		this.instanced = instanced;
	}
	

	/**
	 * @param instanced the instanced to set
	 */
	public void setInstanced(Boolean instanced) {
		this.instanced = instanced;
	}

	/**
	 * @return the key
	 */
	public String getKey() {
		return key;
	}

	/**
	 * @param key the key to set
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * @return the nameKey
	 */
	public Integer getNameKey() {
		return nameKey;
	}

	/**
	 * @param nameKey the nameKey to set
	 */
	public void setNameKey(Integer nameKey) {
		this.nameKey = nameKey;
	}

	/**
	 * @return the instanceLenght
	 */
	public Integer getInstanceLength() {
		return instanceLength;
	}

	/**
	 * @param instanceLenght the instanceLenght to set
	 */
	public void setInstanceLength(Integer instanceLenght) {
		this.instanceLength = instanceLenght;
	}

	/**
	 * @return the instanceNameKey
	 */
	public Integer getInstanceNameKey() {
		return instanceNameKey;
	}

	/**
	 * @param instanceNameKey the instanceNameKey to set
	 */
	public void setInstanceNameKey(Integer instanceNameKey) {
		this.instanceNameKey = instanceNameKey;
	}

	/**
	 * @return the instanceType
	 */
	public String getInstanceType() {
		return instanceType;
	}

	/**
	 * @param instanceType the instanceType to set
	 */
	public void setInstanceType(String instanceType) {
		this.instanceType = instanceType;
	}

	/**
	 * @return the validation
	 */
	public String getValidation() {
		return validation;
	}

	/**
	 * @param validation the validation to set
	 */
	public void setValidation(String validation) {
		this.validation = validation;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	@Override
	public boolean equals(Object obj) {

		if (!(obj instanceof ResourceGroupDescribe))
			return false;
		if (this == obj)
			return true;

		ResourceGroupDescribe rhs = (ResourceGroupDescribe) obj;

		return new EqualsBuilder()
				.append(key, rhs.key)
				.isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(19, 41)
				.append(key)
				.toHashCode();
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this)
				.append("key", key)
				.toString();
	}

	public Boolean isInstanceRequired() {
		return instanceRequired;
	}

	public void setInstanceRequired(Boolean instanceRequired) {
		this.instanceRequired = instanceRequired;
	}

}
