/*
 * Holds the description of one credential field and converts it to and from a DOM element. load
 * reads the key, the numeric namekey, the type, the display order, the flag attributes and the
 * password settings from the element's attributes. It then splits the element's enum children into
 * one default value and a list of the other values. makeXMLElement writes the same state back as a
 * CredentialField element, with enum children. CredentialKindDescribe creates one instance per
 * CredentialField child, calls load, and keeps it only when load returns true.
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

public class CredentialFieldDescribe implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger.getLogger(CredentialFieldDescribe.class.getName());
	private String key = null;
	private Integer nameKey = null;
	private String type = null;
	/**
	 * The three flags start as false, so a field whose element omits password, required or enum
	 * reads as false rather than null.
	 */
	private Boolean passworded = false;
	private Boolean required = false;
	private Boolean enumarated = false;
	private Integer displayOrder = null;
	/**
	 * Holds the enum values that are not the default; load replaces it with a fresh list on every
	 * call.
	 */
	private List<String> enumValueList = new ArrayList<String>();
	private String defaultValue = null;
	/**
	 * Starts as null rather than false, so an absent IsAutomaticallyManaged attribute stays
	 * distinguishable from an explicit false, and makeXMLElement writes it as an empty attribute.
	 */
	private Boolean isPasswordAutomaticallyManaged = null;
	private String passwordAlphabet;
	private Integer passwordLength;
	
	public CredentialFieldDescribe() {
		
	}
	
	/**
	 * Reads this field from the element's attributes. Returns false only when the attributes or
	 * key are missing, namekey is missing, empty or not a number, or an enum child has no value.
	 * A missing type only logs a warning.
	 */
	public boolean load(Node field){
		
		// Only the enum list is reset here. The other fields keep values from an earlier load when
		// their attributes are absent, and also when a later check returns false part way through.
		enumValueList = new ArrayList<String>();
		NamedNodeMap cAttr = field.getAttributes();
		logger.debug("Node: " + field);
		logger.debug("Attributes: " + cAttr);

		if (cAttr==null) {
			logger.warn("There is no credential field attributes");
			return false;
		}
		Node keyAttr = cAttr.getNamedItem("key");
		if (keyAttr ==null) {
			logger.warn("Invalid credential field id");
			return false;
		}
		// An empty key attribute is accepted, because only the attribute's absence fails the load.
		key = keyAttr.getNodeValue();

		Node nameKeyAttr = cAttr.getNamedItem("namekey");
		if ( (nameKeyAttr != null) && (nameKeyAttr.getNodeValue() != null) && (!nameKeyAttr.getNodeValue().equals(""))){
			// A non-numeric namekey fails the load.
			try	{
				nameKey = Integer.valueOf(nameKeyAttr.getNodeValue());
			}catch (NumberFormatException nm) {
				nm.printStackTrace();			
				return false;
			}
		}
		else {
			logger.warn("Invalid credential field name id");
			return false;
		}
		
		// A missing type does not stop the load, and type keeps its previous value, which is null
		// on a new instance.
		Node typeAttr = cAttr.getNamedItem("type");
		if (typeAttr ==null) {
			logger.warn("Invalid credential field type id");
		}
		else{
			type = typeAttr.getNodeValue();
		}
		Node orderAttr = cAttr.getNamedItem("disporder");
		// Display order is optional. A missing or empty value is only logged at debug level.
		if ( (orderAttr == null) || (orderAttr.getNodeValue() == null) || (orderAttr.getNodeValue().equals(""))){
			logger.debug("Invalid credential field display order");
		
		}else{
			// A non-numeric disporder prints the stack trace and leaves displayOrder unchanged,
			// but the load still continues and can succeed.
			try{
				displayOrder = Integer.valueOf(orderAttr.getNodeValue());
			} catch (NumberFormatException nm) {
				nm.printStackTrace();
			}
			
		}
		
		Node passAttr = cAttr.getNamedItem("password");
		if ( (passAttr == null) || (passAttr.getNodeValue() == null) || (passAttr.getNodeValue().equals(""))) {
			logger.debug("There is no password information");

		}
		else{
			// Any non-empty value other than false, compared ignoring case, turns the flag on. For
			// example "FALSE" gives false, while "no" or "1" gives true. The required, enum and
			// IsAutomaticallyManaged attributes below follow the same rule.
			passworded = !passAttr.getNodeValue().equalsIgnoreCase("false");
		}
		
		Node requiredAttr = cAttr.getNamedItem("required");
		if ( (requiredAttr == null) || (requiredAttr.getNodeValue() == null) || (requiredAttr.getNodeValue().equals(""))) {
			logger.debug("There is no requiredAttr information");
		}
		else{
			required = !requiredAttr.getNodeValue().equalsIgnoreCase("false");
		}

		Node enumAttr = cAttr.getNamedItem("enum");
		if ( (enumAttr == null) || (enumAttr.getNodeValue() == null) || (enumAttr.getNodeValue().equals(""))){
			logger.debug("There is no enum information");
		}
		else {
			enumarated = !enumAttr.getNodeValue().equalsIgnoreCase("false");
		}
		
		Node isPassManaged = cAttr.getNamedItem("IsAutomaticallyManaged");
		if ( (isPassManaged==null)||(isPassManaged.getNodeValue()==null) ||
		     (isPassManaged.getNodeValue().equals("")) ){
			logger.debug("There is no password management information");
		}else{
			isPasswordAutomaticallyManaged = !isPassManaged.getNodeValue().equalsIgnoreCase("false");
		}
		
		Node passAlphabet = cAttr.getNamedItem("PasswordAlphabet");
		if ( (passAlphabet ==null) || (passAlphabet.getNodeValue()==null) || (passAlphabet.getNodeValue().equals("")) ){
			logger.debug("There is no password alphabet information");
		}else{
			passwordAlphabet = passAlphabet.getNodeValue();
		}				
		
		Node passLength = cAttr.getNamedItem("PasswordLength");
		if ( (passLength==null) || (passLength.getNodeValue()==null) || (passLength.getNodeValue().equals("")) ){
			logger.debug("There is no password length information");
		}else{
			try{
				// Like disporder, a non-numeric PasswordLength is printed and skipped without
				// failing the load.
				passwordLength = Integer.parseInt(passLength.getNodeValue());
			} catch (NumberFormatException nm) {
				nm.printStackTrace();
			}
			}
		
		// Only element children whose trimmed name equals enum, ignoring case, are read. Text and
		// comment nodes have names such as #text and are skipped.
		NodeList childList = field.getChildNodes();
		if (childList != null) {
			for (int k =0; k<childList.getLength(); k++){
				Node child = childList.item(k);
				if ("enum".equalsIgnoreCase(child.getNodeName().trim())){
					NamedNodeMap attr = child.getAttributes();
					Node d = attr.getNamedItem("default");
					Node v = attr.getNamedItem("value");
					if (v == null) {
						logger.warn("Invalid credential field enum value");
						// An enum child without a value attribute fails the whole load, even
						// though earlier values have already been added to the list.
						return false;
					}
					// A child marked default="true" goes to defaultValue instead of the list. If
					// several children are marked, the last one wins.
					if ( (d !=null) && (d.getNodeValue().equalsIgnoreCase("true")) ){
						defaultValue = v.getNodeValue();
					}
					else{
						enumValueList.add(v.getNodeValue());
					}
				}
			}
		}
		return true;
	}

	/**
	 * Builds the element in a new, private Document on each call, so callers must import the
	 * returned node before attaching it elsewhere, as CredentialKindDescribe does. Null values are
	 * written as empty attributes. The default enum is written as the first child, followed by the
	 * list values in order, so a round trip can move the default to the front. Returns null if no
	 * DocumentBuilder can be configured.
	 */
	public Node makeXMLElement(){
		
		Document doc = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder parser = null;
		try	{
			parser = factory.newDocumentBuilder();
		}catch (ParserConfigurationException e)	{
			e.printStackTrace();
			return null;
		}
		doc = parser.newDocument();
		Element root = null; 
		root = doc.createElement(DescribeConstants.TAG_CREDENTIAL_FIELD);
		root.setAttribute(DescribeConstants.ATTR_KEY, key);
		if (nameKey != null){
			root.setAttribute(DescribeConstants.ATTR_NAMEKEY, String.valueOf(nameKey));
		}
		else{
			root.setAttribute(DescribeConstants.ATTR_NAMEKEY, "");
		}
		root.setAttribute(DescribeConstants.ATTR_TYPE, type);
		if (passworded != null){
			root.setAttribute(DescribeConstants.ATTR_PASSWORD, String.valueOf(passworded));
		}
		else{
			root.setAttribute(DescribeConstants.ATTR_PASSWORD, "");
		}
		if (enumarated != null){
			root.setAttribute(DescribeConstants.ATTR_ENUMURATION, String.valueOf(enumarated));
		}
		else{
			root.setAttribute(DescribeConstants.ATTR_ENUMURATION, "");
		}
		if (required != null){
			root.setAttribute(DescribeConstants.ATTR_REQUIRED, String.valueOf(required));
		}
		else{
			root.setAttribute(DescribeConstants.ATTR_REQUIRED, "");
		}
		if (displayOrder !=null){
			root.setAttribute(DescribeConstants.ATTR_DISPLEY_ORDER,  String.valueOf(displayOrder));
		} 
		else{
			root.setAttribute(DescribeConstants.ATTR_DISPLEY_ORDER, "");
		}
		if (defaultValue != null){
			// The enum tag name matches the child name that load looks for, so the output can be
			// read back by load.
			Element value = doc.createElement(DescribeConstants.ATTR_ENUMURATION);
			value.setAttribute(DescribeConstants.ATTR_DEFAULT, "true");
			value.setAttribute(DescribeConstants.ATTR_VALUE, defaultValue);
			root.appendChild(value);
		}
		if (enumValueList !=null) {
			for (String v:enumValueList){
				Element value = doc.createElement(DescribeConstants.ATTR_ENUMURATION);
				value.setAttribute(DescribeConstants.ATTR_VALUE, v);
				root.appendChild(value);
			}
		}
		
		if (isPasswordAutomaticallyManaged !=null){
			root.setAttribute(DescribeConstants.ATTR_IS_PASSWORD_AUTOMANAGED,  String.valueOf(isPasswordAutomaticallyManaged));
		} 
		else{
			root.setAttribute(DescribeConstants.ATTR_IS_PASSWORD_AUTOMANAGED, "");
		}
		if (passwordAlphabet !=null){
			root.setAttribute(DescribeConstants.ATTR_PASSWORD_ALPHABET,  passwordAlphabet);
		} 
		else{
			root.setAttribute(DescribeConstants.ATTR_PASSWORD_ALPHABET, "");
		}
		if (passwordLength !=null){
			root.setAttribute(DescribeConstants.ATTR_PASSWORD_LENGTH,  String.valueOf(passwordLength));
		} 
		else{
			root.setAttribute(DescribeConstants.ATTR_PASSWORD_LENGTH, "");
		}

		doc.appendChild(root);
		return root;
	}


	public Boolean isPasswordAutomaticallyManaged() {
		return isPasswordAutomaticallyManaged;
	}

	public void setPasswordAutomaticallyManaged(
			Boolean isPasswordAutomaticallyManaged) {
		this.isPasswordAutomaticallyManaged = isPasswordAutomaticallyManaged;
	}

	public String getPasswordAlphabet() {
		return passwordAlphabet;
	}

	public void setPasswordAlphabet(String passwordAlphabet) {
		this.passwordAlphabet = passwordAlphabet;
	}

	public Integer getPasswordLength() {
		return passwordLength;
	}

	public void setPasswordLength(Integer passwordLength) {
		this.passwordLength = passwordLength;
	}

	public String getDefaultValue() {
		return defaultValue;
	}
	public Integer getDisplayOrder() {
		return displayOrder;
	}
	public Boolean isEnumarated() {
		return enumarated;
	}
	public List<String> getEnumValueList() {
		return enumValueList;
	}
	public String getKey() {
		return key;
	}
	public Integer getNameKey() {
		return nameKey;
	}
	public Boolean isPassworded() {
		return passworded;
	}
	public String getType() {
		return type;
	}
	public void setEnumarated(Boolean enumarated) {
		this.enumarated = enumarated;
	}
	public void setEnumarated(boolean enumarated) {
		this.enumarated = enumarated;
	}
	public void setPassworded(Boolean passworded) {
		this.passworded = passworded;
	}
	public void setPassworded(boolean passworded) {
		this.passworded = passworded;
	}
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	public void setDisplayOrder(Integer displayOrder) {
		this.displayOrder = displayOrder;
	}
	/**
	 * The given list is stored as is, so later changes by the caller show through
	 * getEnumValueList, and so does the return value of makeXMLElement's loop.
	 */
	public void setEnumValueList(List<String> enumValueList) {
		this.enumValueList = enumValueList;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public void setNameKey(Integer nameKey) {
		this.nameKey = nameKey;
	}
	public void setType(String type) {
		this.type = type;
	}
	public Boolean isRequired() {
		return required;
	}
	public void setRequired(Boolean required) {
		this.required = required;
	}

}
