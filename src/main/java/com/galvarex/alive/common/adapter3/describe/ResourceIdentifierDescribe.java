/*
 * Maps a ResourceIdentifier XML element to a serializable description and back. load reads the
 * element's attributes into fields, requiring key and a numeric namekey, and collects the values
 * of its enum child elements, setting aside the one marked default. makeXMLElement writes the
 * fields back as attributes of an element in a fresh DOM document, followed by one enum child per
 * stored value. Instances compare by identity, as the class does not override equals.
 */
package com.galvarex.alive.common.adapter3.describe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResourceIdentifierDescribe implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger.getLogger(ResourceIdentifierDescribe.class.getName());
	private String key = null;
    private Integer nameKey = null;
    private String type = null;
    private Integer length = null;
    /**
     * Starts null, unlike the group's instanceRequired, and stays null unless a non-empty required
     * attribute is read or a setter runs.
     */
    private Boolean required = null;
    private Integer displayOrder = null;
	private String defaultValue;
	/**
	 * Set from the enum attribute, independently of whether any enum children exist.
	 */
	private Boolean enumerated = false;
	/**
	 * load adds to this list without clearing it first, so loading twice into one object repeats
	 * the values.
	 */
	private List<String> enumValueList = new ArrayList<>();
	private String defaultEnumValue = null;
	private Integer identType = null;

	/**
	 * Fills this object from a ResourceIdentifier node. Returns false only when the node has no
	 * attributes, no key, an absent, empty or non-numeric namekey, or an enum child without a
	 * value; every other attribute is optional. A non-numeric identType, disporder or length
	 * prints a stack trace and keeps the field's previous value.
	 */
	public boolean load(Node ident) {
		
		NamedNodeMap attr = ident.getAttributes();
		if (attr == null) {
			logger.warn("There is no resource identifier attributes");
			return false;
		}
		
        Node keyAttr = attr.getNamedItem("key");
        if (keyAttr == null) {
        	logger.warn("Invalid resource identifier key");
        	return false;
        }
        // An empty key passes; only a missing attribute fails.
        this.key = keyAttr.getNodeValue();        

        Node nameKeyAttr = attr.getNamedItem("namekey");
        if (nameKeyAttr == null || nameKeyAttr.getNodeValue()==null || nameKeyAttr.getNodeValue().equals("")) {
        	logger.warn("Invalid resource identifier name key");
        	return false;
        }
        try {
        	// Example: namekey="7" stores 7, while a non-numeric value prints the trace and fails
        	// the load, unlike disporder or length.
        	this.nameKey = Integer.valueOf(nameKeyAttr.getNodeValue());
        } catch (NumberFormatException nm) {
        	nm.printStackTrace();
        	return false;
        }

        Node typeAttr = attr.getNamedItem("type");
        if (typeAttr == null) {
        	logger.debug("Invalid resource identifier data type");
        } else {
        	// type is copied as text with no check, so an empty attribute stores an empty string.
        	this.type = typeAttr.getNodeValue();
        }
        
        Node identTypeAttr = attr.getNamedItem("identType");
        if (identTypeAttr == null) {
        	logger.debug("Invalid resource identifier type");
        } else {
        	// Only absence is checked here, so an empty identType reaches Integer.valueOf and
        	// throws; the trace is printed and the field keeps its value.
        	try {
            	this.identType = Integer.valueOf(identTypeAttr.getNodeValue());
            } catch (NumberFormatException nm) {
            	nm.printStackTrace();
            }
        } 
        
        Node defaultValueAttr = attr.getNamedItem("default");
        if (defaultValueAttr == null) {
        	logger.debug("No default value for resource identifier");
        } else {
        	this.defaultValue = defaultValueAttr.getNodeValue();
        } 
        
        Node orderAttr = attr.getNamedItem("disporder");
        if (orderAttr == null || orderAttr.getNodeValue()==null || orderAttr.getNodeValue().equals("")) {
        	logger.debug("Invalid resource identifier display order");
        } else {
        	try {
            	this.displayOrder = Integer.valueOf(orderAttr.getNodeValue());
            } catch (NumberFormatException nm) {
            	nm.printStackTrace();
            }
        } 

        Node reqAttr = attr.getNamedItem("required");
        if (reqAttr == null || reqAttr.getNodeValue()==null || reqAttr.getNodeValue().equals("")) {
        	logger.debug("There is no 'required' information");
        } else {
            // Any non-empty value other than "false", in any case, gives true: required="yes"
            // stores true.
            this.required = !reqAttr.getNodeValue().equalsIgnoreCase("false");        	
        }
        
        Node lenghtAttr = attr.getNamedItem("length");
        if (lenghtAttr == null || lenghtAttr.getNodeValue()==null || lenghtAttr.getNodeValue().equals("")) {
        	logger.debug("Invalid resource identifier length");
        } else {
        	try {
            	this.length = Integer.valueOf(lenghtAttr.getNodeValue());
            } catch (NumberFormatException nm) {
            	nm.printStackTrace();
            }
        }
        
        Node enumAttr = attr.getNamedItem("enum");
        if (enumAttr == null || enumAttr.getNodeValue()==null || enumAttr.getNodeValue().equals("")) {
        	logger.debug("There is no enum information");
        } else {
            try {
				// Boolean.valueOf gives true only for "true" in any case, so enum="yes" stores
				// false, the opposite of the rule for required.
				this.enumerated = Boolean.valueOf(enumAttr.getNodeValue());
            }catch(Exception exception) {
            	logger.error("enum value should be boolean");
            	logger.error("Using default value "+ enumerated);
            }
        }
        
        NodeList childList = ident.getChildNodes();
        if (childList != null) {
            for (int i = 0; i < childList.getLength(); i++) {
                Node child = childList.item(i);
                // Child names are trimmed and matched ignoring case, and other children are
                // ignored. An enum child without a value fails the load after earlier enum values
                // have already been added.
                if ("enum".equalsIgnoreCase(child.getNodeName().trim())) {
                	NamedNodeMap cattr = child.getAttributes();
                	Node defaultAttr = cattr.getNamedItem("default");
                	Node valueAttr = cattr.getNamedItem("value");
                	if (valueAttr == null) {
                		logger.warn("Invalid resource identifier enum value");
                		return false;
                	}
                    // A default value is stored apart and not added to the list, and if several
                    // children are marked default, the last one wins. Example: children a, b
                    // (default), c give the list [a, c] and default b.
                    if(defaultAttr!=null && defaultAttr.getNodeValue().equalsIgnoreCase("true")) {
                    	defaultEnumValue = valueAttr.getNodeValue();
                    }
                    else {
                    	enumValueList.add(valueAttr.getNodeValue());
                    }
                }
            }
         }
		return true;
	}

	/**
	 * Builds a new DOM document and returns its root element, already attached to it, so a caller
	 * must import it into its own document. Returns null if no DocumentBuilder can be configured.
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
    	root = doc.createElement("ResourceIdentifier");
		root.setAttribute("key",this.key);
		// namekey, length, required, disporder and enum are always written, using an empty string
		// for null values and "false" for a null enumerated; identType and default only when set.
		if (nameKey != null)
			root.setAttribute("namekey",String.valueOf(nameKey));
		else
			root.setAttribute("namekey","");
		// type is set even when null, unlike identType and default below.
		root.setAttribute("type",this.type);
		if (identType != null)
			root.setAttribute("identType",String.valueOf(identType));
		if (defaultValue != null)
			root.setAttribute("default",defaultValue);
		if (length != null) 
			root.setAttribute("length",String.valueOf(length));
		else
			root.setAttribute("length","");
		if (required != null)
			root.setAttribute("required",String.valueOf(required));
		else
			root.setAttribute("required","");
		if (displayOrder != null) 
			root.setAttribute("disporder",String.valueOf(displayOrder));
		else
			root.setAttribute("disporder","");
		if(enumerated != null) 
			root.setAttribute("enum", String.valueOf(enumerated));
		else
			root.setAttribute("enum", "false");
		
		// The default enum child is written first, then the list in order, so children a, b
		// (default), c come back as b, a, c. Loading that output again restores the same list and
		// default.
		if(defaultEnumValue != null) {
			Element value = doc.createElement("enum");
			value.setAttribute("default", "true");
			value.setAttribute("value", defaultEnumValue);
			root.appendChild(value);
		}
		if(enumValueList != null){
			for(String enumValue:enumValueList) {
				Element value = doc.createElement("enum");
				value.setAttribute("value", enumValue);
				root.appendChild(value);
			}
		}

		doc.appendChild(root);
		return root;
	}


	public Integer getDisplayOrder() {
		return displayOrder;
	}


	public void setDisplayOrder(Integer displayOrder) {
		this.displayOrder = displayOrder;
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
	 * @return the length
	 */
	public Integer getLength() {
		return length;
	}


	/**
	 * @param length the length to set
	 */
	public void setLength(Integer length) {
		this.length = length;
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
	 * @return the required
	 */
	public Boolean isRequired() {
		return required;
	}


	/**
	 * @param required the required to set
	 */
	public void setRequired(boolean required) {
		this.required = required;
	}


	/**
	 * @param required the required to set
	 */
	public void setRequired(Boolean required) {
		this.required = required;
	}


	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}


	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}


	/**
	 * @return the defaultValue
	 */
	public String getDefaultValue() {
		return defaultValue;
	}


	/**
	 * @param defaultValue the defaultValue to set
	 */
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}


	/**
	 * @return the enumerated
	 */
	public Boolean isEnumerated() {
		return enumerated;
	}


	/**
	 * @param enumerated the enumerated to set
	 */
	public void setEnumerated(Boolean enumerated) {
		this.enumerated = enumerated;
	}


	/**
	 * @return the enumValueList
	 */
	public List<String> getEnumValueList() {
		// Returns the live list, so changes made through it show up in makeXMLElement output;
		// setEnumValueList likewise keeps the caller's list rather than a copy.
		return enumValueList;
	}


	/**
	 * @param enumValueList the enumValueList to set
	 */
	public void setEnumValueList(List<String> enumValueList) {
		this.enumValueList = enumValueList;
	}


	/**
	 * @return the defaultEnumValue
	 */
	public String getDefaultEnumValue() {
		// Holds the value of the last enum child marked default, or null if none was marked.
		return defaultEnumValue;
	}


	/**
	 * @param defaultEnumValue the defaultEnumValue to set
	 */
	public void setDefaultEnumValue(String defaultEnumValue) {
		this.defaultEnumValue = defaultEnumValue;
	}


	public Integer getIdentType() {
		return identType;
	}


	public void setIdentType(Integer identType) {
		this.identType = identType;
	}

}
