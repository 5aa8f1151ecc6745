/*
 * Holds one display name, made of an integer key, a short name and a long description, and
 * converts it to and from a Name element. load requires a numeric key and reads the short name
 * from an attribute and the long description from the first text child. makeXMLElement writes them
 * back in that same layout, inside a new document of its own.
 */
package com.galvarex.alive.common.adapter3.describe;

import java.io.Serializable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class NameDescribe implements Serializable
{
	private final static long serialVersionUID = 1L;
	private final static Logger logger = Logger.getLogger(NameDescribe.class.getName());
	private String shortDescription = null;
	private String longDescription = null;
	private Integer key = null;

	public NameDescribe()
	{
	}

	public NameDescribe(String shortDescription, String longDescription, Integer key)
	{
		this.shortDescription = shortDescription;
		this.longDescription = longDescription;
		this.key = key;
	}

	/**
	 * Returns false only when attributes are absent or key is missing, empty or not a number.
	 */
	public boolean load(Node name)
	{
		// Fields are not reset first, so a short or long description the node does not supply
		// keeps its earlier value.
		NamedNodeMap attributes = name.getAttributes();
		if (attributes == null)
		{
			logger.warn("There is no names attribute");
			return false;
		}

		Node keyAttr = attributes.getNamedItem("key");
		if (keyAttr == null || keyAttr.getNodeValue() == null || keyAttr.getNodeValue().equals(""))
		{
			logger.warn("There is no key");
			return false;
		}
		else
		{
			try
			{
				// Integer.valueOf does not trim, so a value like " 7" fails here.
				key = Integer.valueOf(keyAttr.getNodeValue());
			}
			catch (NumberFormatException nfe)
			{
				nfe.printStackTrace();
				return false;
			}
		}

		Node shortNameAttr = attributes.getNamedItem("shortname");
		if (shortNameAttr == null)
		{
			logger.debug("There is no short description");
		}
		else
		{
			shortDescription = shortNameAttr.getNodeValue();
		}

		NodeList childNodes = name.getChildNodes();
		if (childNodes == null || childNodes.getLength() == 0)
		{
			logger.debug("There is no long description");
		}
		else
		{
			// Only the first child is examined. In <Name key="1" shortname="CPU">Processor
			// usage</Name>, longDescription becomes "Processor usage". A leading comment or
			// element leaves it unchanged.
			Node firstChild = childNodes.item(0);
			if (firstChild instanceof Text)
			{
				longDescription = firstChild.getNodeValue();
			}
		}
		return true;
	}

	public Integer getKey()
	{
		return key;
	}

	public String getLongDescription()
	{
		return longDescription;
	}

	public String getShortDescription()
	{
		return shortDescription;
	}

	/**
	 * Returns null if no DocumentBuilder can be created. A null key is written as an empty "key"
	 * attribute, which load rejects when it reads the element back.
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
		root = doc.createElement("Name");
		if (this.key != null)
			root.setAttribute("key", String.valueOf(this.key));
		else
			root.setAttribute("key", "");

		root.setAttribute("shortname", this.shortDescription);
		Node child = null;
		// A text child is always appended; it is empty when there is no long description.
		if (this.longDescription != null)
		{
			child = doc.createTextNode(this.longDescription);
			root.appendChild(child);
		}
		else
		{
			child = doc.createTextNode("");
			root.appendChild(child);

		}
		doc.appendChild(root);
		return root;

	}

	public void setShortDescription(String shortDescription)
	{
		this.shortDescription = shortDescription;

	}

	public void setKey(Integer key)
	{
		this.key = key;
	}
}
