/*
 * Groups NameDescribe entries under one language code, read from or written as a Names element
 * with a "lang" attribute and Name children. load rebuilds the name list from a node.
 * makeXMLElement builds each child through NameDescribe and imports it into its own document.
 * getOrAddName looks up a name by its descriptions or gives it the next free integer key. Equality
 * and hashing use only the language code.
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

public class MultiLanguageDescriptionsDescribe implements Serializable
{

	private static final long serialVersionUID = -5438459084946883155L;
	private static final Logger logger = Logger.getLogger(MultiLanguageDescriptionsDescribe.class);

	private String langCode = null;
	private List<NameDescribe> names = new ArrayList<NameDescribe>();

	public MultiLanguageDescriptionsDescribe()
	{
		this("en");
	}

	public MultiLanguageDescriptionsDescribe(String lang)
	{
		this(lang, null);
	}

	public MultiLanguageDescriptionsDescribe(String lang, List<NameDescribe> names)
	{
		this.langCode = lang;
		// Copies the given list, so later changes to the caller's list do not reach this object.
		this.names = names != null ? new ArrayList<NameDescribe>(names) : new ArrayList<NameDescribe>();
	}

	/**
	 * Starts a new name list and stops at the first Name child that fails to load, keeping the
	 * names added before it. Without a "lang" attribute, the existing language code is kept ("en"
	 * for the no-arg constructor).
	 */
	public boolean load(Node name)
	{

		names = new ArrayList<NameDescribe>();
		NamedNodeMap attributes = name.getAttributes();
		if (attributes == null)
		{
			logger.warn("There is no names attribute");
			return false;
		}

		Node langAttr = attributes.getNamedItem("lang");
		if (langAttr == null)
		{
			logger.debug("There is no language information");
		}
		else
		{
			langCode = langAttr.getNodeValue();
		}

		NodeList childList = name.getChildNodes();

		if (childList != null)
		{

			for (int k = 0; k < childList.getLength(); k++)
			{
				Node child = childList.item(k);

				if ("Name".equalsIgnoreCase(child.getNodeName().trim()))
				{
					NameDescribe temp = new NameDescribe();
					if (!temp.load(child))
					{
						return false;
					}
					names.add(temp);
				}

			}
		}

		return true;
	}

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
		root = doc.createElement("Names");
		root.setAttribute("lang", this.langCode);

		for (NameDescribe n : this.names)
		{
			// Each NameDescribe builds its element in a separate document, so it must be imported
			// here; appending it directly would raise a DOM wrong-document error. The deep import
			// also copies the text child.
			root.appendChild(doc.importNode(n.makeXMLElement(), true));
		}

		doc.appendChild(root);
		return root;
	}

	public String getLang()
	{
		return langCode;
	}

	public void setLang(String lang)
	{
		this.langCode = lang;
	}

	public List<NameDescribe> getNames()
	{
		return names;
	}

	/**
	 * Stores the caller's list itself, unlike the constructor, which copies it.
	 */
	public void setNames(List<NameDescribe> names)
	{
		this.names = names;
	}

	public void addName(NameDescribe name)
	{
		if (name != null)
		{
			names.add(name);
		}
	}

	/**
	 * A stored name matches when its short description equals shortName and its long description
	 * equals longName, or both are null. Otherwise the new key is one more than the largest
	 * existing key. With keys 1, 4 and 2 the new name gets 5; with an empty list it gets 1.
	 */
	public Integer getOrAddName(String shortName, String longName)
	{
		int next = 0;
		for (NameDescribe name : names)
		{
			if (name.getShortDescription().equals(shortName))
			{
				if ((longName == null && name.getLongDescription() == null) ||
					(longName != null && name.getLongDescription() != null &&
					name.getLongDescription().equals(longName)))
				{
					return name.getKey();
				}
			}
			next = Math.max(next, name.getKey());
		}
		++next;
		NameDescribe newName = new NameDescribe(shortName, longName, next);
		names.add(newName);
		return next;
	}

	/**
	 * Uses only langCode, which keeps it consistent with equals.
	 */
	@Override
	public int hashCode()
	{
		return langCode != null ? langCode.hashCode() : 0;
	}

	/**
	 * Two objects with the same language code are equal whatever names they hold. Two objects with
	 * a null code are equal only if they are the same object.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj instanceof MultiLanguageDescriptionsDescribe)
		{
			MultiLanguageDescriptionsDescribe other = (MultiLanguageDescriptionsDescribe) obj;
			return langCode != null && other.langCode != null && langCode.equals(other.langCode);
		}
		return false;
	}
}
