/*
 * Describes one credential kind as a key, a numeric namekey and the ordered list of its credential
 * fields, and converts it to and from DOM. load reads the two attributes and then delegates each
 * CredentialField child to CredentialFieldDescribe.load. It stops at the first child that fails.
 * makeXMLElement builds a CredentialKind element and appends an imported copy of each field's own
 * element.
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

public class CredentialKindDescribe implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger.getLogger(CredentialKindDescribe.class.getName());

	private Integer nameKey = null;
	private String key = null;
	
	private List<CredentialFieldDescribe> credentialFields = new ArrayList<CredentialFieldDescribe>();

	
	public CredentialKindDescribe() {
		
	}
	
	public boolean load(Node credential){
		
		// The field list is replaced on every load. If a later child fails, the fields already
		// added stay in the new list.
		credentialFields = new ArrayList<CredentialFieldDescribe>();

		NamedNodeMap cAttr = credential.getAttributes();
		if (cAttr==null) {
			logger.warn("There is no credential kind attributes");
			return false;
		}
		Node keyAttr = cAttr.getNamedItem("key");
		if (keyAttr ==null){
			logger.warn("Invalid credential kind id");
			return false;
		}
		key = keyAttr.getNodeValue();

		Node nameKeyAttr = cAttr.getNamedItem("namekey");
		// A present but non-numeric namekey fails the load. So does a missing or empty one.
		if ( (nameKeyAttr != null) && (nameKeyAttr.getNodeValue() != null) && (!nameKeyAttr.getNodeValue().equals("")) ){
				try	{
					nameKey = Integer.valueOf(nameKeyAttr.getNodeValue());
				}catch (NumberFormatException nm) {
					logger.warn("Invalid credential name id: "+nm.getMessage());
					return false;
				}
		}
		else{
			logger.warn("Invalid credential name id");
			return false;
		}

		NodeList childList = credential.getChildNodes();
		if (childList != null){
			for (int k = 0; k < childList.getLength(); k++){
				Node child = childList.item(k);
				// The child name is trimmed and compared ignoring case, so cfield or
				// CREDENTIALFIELD also match. Other children are ignored.
				if ("CredentialField".equalsIgnoreCase(child.getNodeName().trim()))	{
					CredentialFieldDescribe temp = new CredentialFieldDescribe();
					if (temp.load(child)){
						credentialFields.add(temp);
					}
					else{
						return false;
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * Returns the same key as getKey.
	 */
	public String getKind(){
		return key;
	}
	
	public Node makeXMLElement(){
		
		Document doc = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder parser = null;
		try{
			parser = factory.newDocumentBuilder();
		}catch (ParserConfigurationException e){
			e.printStackTrace();
			return null;
		}
		doc = parser.newDocument();
		Element root = null; 
		root = doc.createElement(DescribeConstants.TAG_CREDENTIAL_KIND);
		root.setAttribute(DescribeConstants.ATTR_KEY, key);
		// Unlike the field element, a null namekey is omitted here rather than written as an empty
		// attribute.
		if (nameKey != null){
			root.setAttribute(DescribeConstants.ATTR_NAMEKEY, String.valueOf(nameKey));
		}
		for (CredentialFieldDescribe field:credentialFields){
			// Each field element belongs to its own Document, so a deep import is needed before it
			// can be appended to this one.
			root.appendChild(doc.importNode(field.makeXMLElement(), true));
		}
		doc.appendChild(root);
		return root;
	}

	public Integer getNameKey() {
		return nameKey;
	}
	public List<CredentialFieldDescribe> getCredentialFields() {
		return credentialFields;
	}
	public void setCredentialFields(
			List<CredentialFieldDescribe> credentialFields) {
		this.credentialFields = credentialFields;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public void setNameKey(Integer nameKey) {
		this.nameKey = nameKey;
	}
	
	
}
