/*
 * Describes one discovery parameter and converts it to and from a DOM element. The parameter has a
 * key, a numeric name key, a type, a default value, a validation regexp, flags for required and
 * password, a display order and optional enumerated values. load reads the attributes and the
 * child "enum" elements of a node. It stops with false when key, namekey, type or disporder is
 * missing, or when namekey is not a number. makeXMLElement writes the same attribute names and the
 * same child layout back, so the two methods mirror each other.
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

public class DiscoveryParamDescribe implements Serializable
{

	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger.getLogger(DiscoveryParamDescribe.class.getName());
	/**
	 * Written to the element even when null; every other attribute is written only when it is set.
	 */
	private String key = null;
	private Integer nameKey = null;
	private String type = null;
	private String defaultValue = null;
	/**
	 * Null when the "regexp" attribute is absent or empty.
	 */
	private String valregexp = null;
	/**
	 * Stays null until set; load stores false when the "required" attribute is absent or empty.
	 */
	private Boolean required = null;
	private Integer displayOrder = null;
	private Boolean password = null;
	/**
	 * Starts as false, unlike the other Boolean flags, so a parameter is non-enumerated unless the
	 * "enum" attribute says otherwise.
	 */
	private Boolean enumarated = false;
	/**
	 * Holds only the non-default enum values; the value marked default="true" goes to
	 * defaultEnumValue instead.
	 */
	private List<String> enumValueList = new ArrayList<String>();
	private String defaultEnumValue = null;

	public String getDefaultValue()
	{
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue)
	{
		this.defaultValue = defaultValue;
	}

	public Integer getDisplayOrder()
	{
		return displayOrder;
	}

	public void setDisplayOrder(Integer displayOrder)
	{
		this.displayOrder = displayOrder;
	}

	public String getKey()
	{
		return key;
	}

	public void setKey(String key)
	{
		this.key = key;
	}

	public Integer getNameKey()
	{
		return nameKey;
	}

	public void setNameKey(Integer nameKey)
	{
		this.nameKey = nameKey;
	}

	public Boolean getRequired()
	{
		return required;
	}

	public void setRequired(Boolean required)
	{
		this.required = required;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getValregexp()
	{
		return valregexp;
	}

	public void setValregexp(String valregexp)
	{
		this.valregexp = valregexp;
	}

	public Boolean getPassword()
	{
		return password;
	}

	public void setPassword(Boolean password)
	{
		this.password = password;
	}

	public String getDefaultEnumValue()
	{
		return defaultEnumValue;
	}

	public void setDefaultEnumValue(String defaultEnumValue)
	{
		this.defaultEnumValue = defaultEnumValue;
	}

	/**
	 * Returns the boxed value, which is null after setEnumarated(null), so unboxing it directly
	 * can throw.
	 */
	public Boolean isEnumarated()
	{
		return enumarated;
	}

	public void setEnumarated(Boolean enumarated)
	{
		this.enumarated = enumarated;
	}

	/**
	 * Returns the live list, so callers that change it change this object.
	 */
	public List<String> getEnumValueList()
	{
		return enumValueList;
	}

	public void setEnumValueList(List<String> enumValueList)
	{
		this.enumValueList = enumValueList;
	}

	/**
	 * Builds a new DOM document on each call and returns its root element, so a caller that puts
	 * the result into another document must import it first. Returns null if no DocumentBuilder
	 * can be created. Numbers and flags are written with String.valueOf, so a displayOrder of 3
	 * becomes disporder="3".
	 */
	public Node makeXMLElement()
	{
		Document doc = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder parser = null;
		try
		{
			parser = factory.newDocumentBuilder();
		}
		catch (ParserConfigurationException e)
		{
			e.printStackTrace();
			return null;
		}

		doc = parser.newDocument();
		Element root = null;
		root = doc.createElement("DiscoveryParam");
		root.setAttribute("key", this.key);

		if (this.nameKey != null)
			root.setAttribute("namekey", String.valueOf(this.nameKey));
		if (this.type != null)
			root.setAttribute("type", this.type);
		if (this.defaultValue != null)
			root.setAttribute("default", this.defaultValue);
		if (this.valregexp != null)
			root.setAttribute("regexp", this.valregexp);
		if (this.required != null)
			root.setAttribute("required", String.valueOf(this.required));
		if (this.displayOrder != null)
			root.setAttribute("disporder", String.valueOf(this.displayOrder));
		if (this.password != null)
			root.setAttribute("password", String.valueOf(this.password));
		// The "enum" attribute is always written; a null flag is written as "false".
		if (this.enumarated != null)
			root.setAttribute("enum", String.valueOf(this.enumarated));
		else
			root.setAttribute("enum", "false");

		//enum value
		if (this.defaultEnumValue != null)
		{
			Element value = doc.createElement("enum");
			value.setAttribute("default", "true");
			value.setAttribute("value", this.defaultEnumValue);
			root.appendChild(value);
		}

		if (this.enumValueList != null)
		{

			for (String v : enumValueList)
			{
				Element value = doc.createElement("enum");
				value.setAttribute("value", v);
				root.appendChild(value);
			}
		}

		// Makes root the document element of doc; the returned node stays owned by doc.
		doc.appendChild(root);

		return root;

	}

	/**
	 * Reads the attributes in a fixed order and returns false at the first required one that is
	 * invalid. Fields set before that point keep their new values. Only enumValueList is reset at
	 * the start. defaultValue and defaultEnumValue keep their earlier values when the node does
	 * not supply them.
	 */
	public boolean load(Node field)
	{
		enumValueList = new ArrayList<String>();
		NamedNodeMap attributes = field.getAttributes();
		if (attributes == null)
		{
			logger.warn("There is no discovery parameter attributes");
			return false;
		}

		Node keyAttr = attributes.getNamedItem("key");
		if (keyAttr == null)
		{
			logger.warn("Invalid discovery parameter id");
			return false;
		}
		else
		{
			key = keyAttr.getNodeValue();
		}

		Node nameKeyAttr = attributes.getNamedItem("namekey");
		// A missing or empty namekey fails. A value that is not a number, such as "12a", fails
		// through the NumberFormatException below.
		if (nameKeyAttr == null || nameKeyAttr.getNodeValue() == null || nameKeyAttr.getNodeValue().equals(""))
		{
			logger.warn("Invalid discovery parameter name id");
			return false;
		}
		else
		{
			try
			{
				nameKey = Integer.valueOf(nameKeyAttr.getNodeValue());
			}
			catch (NumberFormatException nfe)
			{
				logger.warn("Invalid discovery parameter name id: " + nfe.getMessage());
				return false;
			}
		}

		Node typeAttr = attributes.getNamedItem("type");
		if (typeAttr == null || typeAttr.getNodeValue() == null || typeAttr.getNodeValue().equals(""))
		{
			logger.warn("Invalid discovery parameter type");
			return false;
		}
		else
		{
			type = typeAttr.getNodeValue();
		}

		Node defaultAttr = attributes.getNamedItem("default");
		if (defaultAttr == null || defaultAttr.getNodeValue() == null || defaultAttr.getNodeValue().equals(""))
		{
			// Without a default attribute, defaultValue is left as it was rather than cleared,
			// unlike valregexp below.
			logger.debug("There is no deafualt value for discovery parameter");
		}
		else
		{
			defaultValue = defaultAttr.getNodeValue();
		}

		Node regexpAttr = attributes.getNamedItem("regexp");
		if (regexpAttr == null || regexpAttr.getNodeValue() == null || regexpAttr.getNodeValue().equals(""))
		{
			logger.debug("There is no regexp for discovery parameter");
			this.valregexp = null;
		}
		else
		{
			valregexp = regexpAttr.getNodeValue();
		}

		Node requiredAttr = attributes.getNamedItem("required");
		if (requiredAttr == null || requiredAttr.getNodeValue() == null || requiredAttr.getNodeValue().equals(""))
		{
			logger.debug("Invalid required attribute for discovery parameter");
			required = false;
		}
		else
		{
			try
			{
				// Boolean.valueOf gives true only for "true", ignoring case; any other text, such
				// as "yes", gives false.
				required = Boolean.valueOf(requiredAttr.getNodeValue());
			}
			catch (Exception e)
			{
				logger.debug("Could not parse reqexp value from discovery parameter. The parsing value ("
						+ requiredAttr.getNodeValue() + ") should be boolean");
				logger.debug("The reason is " + e.getMessage());
			}
		}

		Node orderAttr = attributes.getNamedItem("disporder");
		if (orderAttr == null || orderAttr.getNodeValue() == null || orderAttr.getNodeValue().equals(""))
		{
			logger.warn("Invalid display order attribute for discovery parameter");
			return false;
		}
		else
		{
			try
			{
				// A disporder that is not a number is logged only at debug level. displayOrder
				// keeps its earlier value and loading goes on to return true.
				displayOrder = Integer.valueOf(orderAttr.getNodeValue());
			}
			catch (Exception e)
			{
				logger.debug("Could not parse displey order value from discovery parameter. The parsing value ("
						+ orderAttr.getNodeValue() + ") should be integer");
				logger.debug("The reason is " + e.getMessage());
			}

			Node passwordAttr = attributes.getNamedItem("password");
			if (passwordAttr == null || passwordAttr.getNodeValue() == null || passwordAttr.getNodeValue().equals(""))
			{
				logger.warn("Invalid password attribute for discovery parameter");
				// A missing password attribute is logged as a warning but does not fail the load.
				password = false;
			}
			else
			{
				try
				{
					password = Boolean.valueOf(passwordAttr.getNodeValue());
				}
				catch (Exception e)
				{
					logger.debug("Could not parse password value from discovery parameter. The parsing value ("
							+ passwordAttr.getNodeValue() + ") should be boolean");
					logger.debug("The reason is " + e.getMessage());

				}
			}

			Node enumAttr = attributes.getNamedItem("enum");
			if (enumAttr == null || enumAttr.getNodeValue() == null || enumAttr.getNodeValue().equals(""))
			{
				// Without an "enum" attribute, enumarated keeps its current value, which is false
				// for a new object.
				logger.debug("There is no enum information");
			}
			else
			{
				try
				{
					enumarated = Boolean.valueOf(enumAttr.getNodeValue());
				}
				catch (Exception e)
				{
					logger.error("enum value should be boolean");
					logger.error("Using default value " + enumarated);
				}
			}
			// Child names are trimmed and compared ignoring case. Text and whitespace nodes fail
			// that name test and are skipped.
			NodeList childList = field.getChildNodes();
			if (childList != null)
			{
				for (int k = 0; k < childList.getLength(); k++)
				{
					Node child = childList.item(k);
					if ("enum".equalsIgnoreCase(child.getNodeName().trim()))
					{
						NamedNodeMap childAttributes = child.getAttributes();
						Node enumDefaultAttr = childAttributes.getNamedItem("default");
						Node enumValueAttr = childAttributes.getNamedItem("value");
						// An enum child without a value attribute fails the whole load. Values
						// added before it stay in the list.
						if (enumValueAttr == null)
						{
							logger.warn("Invalid discovery parameter enum value");
							return false;
						}
						// If several children are marked default, the last one wins. For <enum
						// value="A" default="true"/><enum value="B"/>, defaultEnumValue becomes
						// "A" and the list becomes ["B"].
						if (enumDefaultAttr != null && enumDefaultAttr.getNodeValue().equalsIgnoreCase("true"))
						{
							defaultEnumValue = enumValueAttr.getNodeValue();
						}
						else
						{
							enumValueList.add(enumValueAttr.getNodeValue());
						}
					}
				}
			}
			return true;
		}

	}

}
