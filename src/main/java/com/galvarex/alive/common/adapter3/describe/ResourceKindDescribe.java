/*
 * Models one resource kind read from an XML description: load fills the fields from a DOM node and
 * hands each ResourceIdentifier, ResourceAttribute and ResourceGroup child to that child type's
 * own load, and makeXMLElement turns the fields back into a ResourceKind element. Callers are
 * expected to call load first and check its boolean before using the object, because a failed load
 * can leave it partly filled. Equality, hashing and toString depend on key alone, so objects with
 * the same key are treated as the same resource kind whatever their other fields hold.
 */
package com.galvarex.alive.common.adapter3.describe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResourceKindDescribe implements Serializable {
    private static final long serialVersionUID = -5392830617912238031L;
    private static final Logger logger = Logger.getLogger(ResourceKindDescribe.class);
    private Integer type = null;
	private Integer subType = null;
    private String key = null;
    private Integer nameKey = null;
    /**
     * Starts as an empty growable list; a load with a non-empty CredentialKind attribute replaces
     * it with a fixed-size list.
     */
    private List<String> credentialKinds = new ArrayList<String>();
    /**
     * Defaults to false, which makeXMLElement treats as "write no showTag attribute".
     */
    private Boolean showTag = false;
    private Boolean dynamic = null;
    private List<ResourceIdentifierDescribe> resourceIdentifiers = new ArrayList<ResourceIdentifierDescribe>();
    private List<ResourceGroupDescribe> resourceGroups = new ArrayList<ResourceGroupDescribe>();
    private List<ResourceAttributeDescribe> resourceAttributes = new ArrayList<ResourceAttributeDescribe>();

    /**
     * Fills this object from the node's attributes and children. Returns false when the node has
     * no attributes, has no key, has a missing, empty or non-numeric namekey, or has a child that
     * fails to load. Only the three child lists are reset, so the other fields keep earlier values
     * when their attribute is absent. A false return can leave key and some children already set.
     */
    public boolean load(Node resource) {
        // Fresh lists are needed because calling load twice on the same object would otherwise
        // append the second node's children after the first. Lists handed out earlier by the
        // getters keep their old contents.
        resourceIdentifiers = new ArrayList<ResourceIdentifierDescribe>();
        resourceGroups = new ArrayList<ResourceGroupDescribe>();
        resourceAttributes = new ArrayList<ResourceAttributeDescribe>();
        NamedNodeMap rAttr = resource.getAttributes();
        if (rAttr == null) {
            logger.warn("There is no resource attributes");
            return false;
        } else {
            Node keyAttr = rAttr.getNamedItem("key");
            if (keyAttr == null) {
                logger.warn("Invalid resource id");
                return false;
            } else {
                key = keyAttr.getNodeValue();
            }

            Node nameKeyAttr = rAttr.getNamedItem("namekey");
            if ((nameKeyAttr == null) || (nameKeyAttr.getNodeValue() == null) || (nameKeyAttr.getNodeValue().equals(""))) {
                logger.warn("Invalid resource name id");
                return false;
            } else {
                try {
                    // A non-numeric namekey fails the load.
                    nameKey = Integer.valueOf(nameKeyAttr.getNodeValue());
                } catch (NumberFormatException nm) {
                    // The failure is only printed to standard error, not logged, before load
                    // returns false.
                    nm.printStackTrace();
                    return false;
                }
            }

            Node credential = rAttr.getNamedItem("CredentialKind");
            if (credential == null || credential.getNodeValue().equals("")) {
                logger.debug("There is no resource credential");
            } else {
                String cridList = credential.getNodeValue();
                // The list is fixed-size, so add or remove on getCredentialKinds() throws. Spaces
                // are kept: "a, b" gives "a" and " b". An empty attribute is taken as absent.
                credentialKinds = Arrays.asList(cridList.split(","));
            }
            
            Node showTagAttr = rAttr.getNamedItem("showTag");
            if ((showTagAttr == null) || (showTagAttr.getNodeValue() == null) || (showTagAttr.getNodeValue().equals(""))) {
                logger.debug("There is no resource attribute showTag information ");
            } else {
                // Any value other than "false" in any case counts as true; for example "no" or "0"
                // both give true.
                showTag = !(showTagAttr.getNodeValue().equalsIgnoreCase("false"));
            }

            Node typeAttr = rAttr.getNamedItem("type");
            if ((typeAttr == null) || (typeAttr.getNodeValue() == null) || (typeAttr.getNodeValue().equals(""))) {
                logger.debug("There is no resource attribute type information ");
            } else {
                // Unlike namekey, a non-numeric type is not caught, so NumberFormatException
                // leaves load instead of a false return.
                type = Integer.valueOf(typeAttr.getNodeValue());
            }

            Node subTypeAttr = rAttr.getNamedItem("subType");
            if ((subTypeAttr == null) || (subTypeAttr.getNodeValue() == null) || (subTypeAttr.getNodeValue().equals(""))) {
                logger.debug("There is no resource attribute sub type information ");
            } else {
                // A non-numeric subType likewise throws out of load.
                subType = Integer.valueOf(subTypeAttr.getNodeValue());
            }

            NodeList childList = resource.getChildNodes();
            if (childList != null) {
                for (int k = 0; k < childList.getLength(); k++) {
                    Node child = childList.item(k);
                    // Names are matched case-insensitively after trimming, so "resourceidentifier"
                    // also matches. Text, whitespace and any other nodes are skipped, and the
                    // first failing child stops the loop with the earlier ones already added.
                    if ("ResourceIdentifier".equalsIgnoreCase(child.getNodeName().trim())) {
                        ResourceIdentifierDescribe temp = new ResourceIdentifierDescribe();
                        if (!temp.load(child)) {
                            return false;
                        }
                        resourceIdentifiers.add(temp);
                    } else if ("ResourceAttribute".equalsIgnoreCase(child.getNodeName().trim())) {
                        ResourceAttributeDescribe temp = new ResourceAttributeDescribe();
                        if (!temp.load(child)) {
                            return false;
                        }
                        resourceAttributes.add(temp);
                    } else if ("ResourceGroup".equalsIgnoreCase(child.getNodeName().trim())) {
                        ResourceGroupDescribe temp = new ResourceGroupDescribe();
                        if (!temp.load(child)) {
                            return false;
                        }
                        resourceGroups.add(temp);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Builds a new standalone Document whose root is the ResourceKind element and returns that
     * root. It returns null only when no DocumentBuilder can be created. The returned node belongs
     * to that new document, so a caller adding it to another tree has to import it first.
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
        root = doc.createElement("ResourceKind");
        root.setAttribute("key", key);
        if (nameKey != null) {
            root.setAttribute("namekey", String.valueOf(nameKey));
        } else {
            // A missing nameKey is written as an empty namekey, which load rejects, so such an
            // element does not load back.
            root.setAttribute("namekey", "");
        }
        if (type != null) {
            root.setAttribute("type", String.valueOf(type));
        }
        if (subType != null) {
            root.setAttribute("subType", String.valueOf(subType));
        }

        // Only true is written, which matches load keeping the false default when showTag is
        // absent.
        if (showTag) {
            root.setAttribute("showTag", String.valueOf(showTag));
        }

        // CredentialKind is always set. An empty list gives "", which load treats as absent; ["a",
        // " b"] gives "a, b", which load splits back into the same two entries.
        root.setAttribute("CredentialKind", StringUtils.join(credentialKinds, ","));
        // Children come out grouped as attributes, then groups, then identifiers, whatever order
        // they had in the loaded node. importNode with deep=true copies each child tree into this
        // document, since a node can only be appended inside the document that owns it.
        for (ResourceAttributeDescribe resourceAttribute : resourceAttributes) {
            root.appendChild(doc.importNode(resourceAttribute.makeXMLElement(), true));
        }
        for (ResourceGroupDescribe resourceGroup : resourceGroups) {
            root.appendChild(doc.importNode(resourceGroup.makeXMLElement(), true));
        }
        for (ResourceIdentifierDescribe resourceIdentifier : resourceIdentifiers) {
            root.appendChild(doc.importNode(resourceIdentifier.makeXMLElement(), true));
        }
        // Attaching root makes it the document element, so the returned node has an owner document
        // with a root.
        doc.appendChild(root);
        return root;
    }

    /**
     * @return the credentialKinds
     */
    public List<String> getCredentialKinds() {
        return credentialKinds;
    }

    /**
     * @return the key
     */
    public String getKey() {
        return key;
    }

    /**
     * @return the nameKey
     */
    public Integer getNameKey() {
        return nameKey;
    }

    /**
     * @return the resourceAttributes
     */
    public List<ResourceAttributeDescribe> getResourceAttributes() {
        return resourceAttributes;
    }

    /**
     * @return the resourceGroups
     */
    public List<ResourceGroupDescribe> getResourceGroups() {
        return resourceGroups;
    }

    /**
     * @return the resourceIdentifiers
     */
    public List<ResourceIdentifierDescribe> getResourceIdentifiers() {
        return resourceIdentifiers;
    }

    /**
     * @param key the key to set
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * @param nameKey the nameKey to set
     */
    public void setNameKey(Integer nameKey) {
        this.nameKey = nameKey;
    }

    /**
     * @param resourceIdentifiers the resourceIdentifiers to set
     */
    public void setResourceIdentifiers(List<ResourceIdentifierDescribe> resourceIdentifiers) {
        // The list is stored by reference, not copied, and the next load discards it in favour of
        // a new list.
        this.resourceIdentifiers = resourceIdentifiers;
    }

    /**
     * @param resourceAttributes the resourceAttributes to set
     */
    public void setResourceAttributes(List<ResourceAttributeDescribe> resourceAttributes) {
        this.resourceAttributes = resourceAttributes;
    }

    /**
     * @param resourceGroups the resourceGroups to set
     */
    public void setResourceGroups(List<ResourceGroupDescribe> resourceGroups) {
        this.resourceGroups = resourceGroups;
    }

    /**
     * @param credentialKinds the credentialKinds to set
     */
    public void setCredentialKinds(List<String> credentialKinds) {
        this.credentialKinds = credentialKinds;
    }

    @Override
    public int hashCode() {
        // Only key feeds the hash, which keeps it consistent with equals; two objects with null
        // keys hash alike.
        return new HashCodeBuilder(19, 31).append(key).toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof ResourceKindDescribe)) {
            return false;
        }

        ResourceKindDescribe rhs = (ResourceKindDescribe) obj;
        // Two kinds with the same key are equal even if their nameKey, types or children differ,
        // and two null keys also compare equal.
        return new EqualsBuilder().append(key, rhs.key).isEquals();
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("key", key).toString();
    }

	/**
	 * @return the showTag
	 */
	public Boolean getShowTag()
	{
		return showTag;
	}

	/**
	 * @param showTag the showTag to set
	 */
	public void setShowTag(Boolean showTag)
	{
		this.showTag = showTag;
	}

	public Integer getSubType() {
		return subType;
	}

	public void setSubType(Integer subType) {
		this.subType = subType;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Boolean getDynamic() {
		return dynamic;
	}

	public void setDynamic(Boolean dynamic) {
		this.dynamic = dynamic;
	}

}
