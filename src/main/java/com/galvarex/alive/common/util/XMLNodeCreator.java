/*
 * Builds a DOM document from config objects: addRoot creates the root element, addSubElement
 * queues collections of ConfigBase, and createStructure turns each into XML and attaches it under
 * the root.
 */
package com.galvarex.alive.common.util;

import com.galvarex.alive.common.adapter3.config.ConfigBase;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XMLNodeCreator
{
	private List<Collection<? extends ConfigBase>> subElements = new LinkedList<Collection<? extends ConfigBase>>();
	private Element root;
	
	private Document document;

	public XMLNodeCreator()
	{
		// If no builder can be configured the stack trace is printed and document stays null.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = null;
		try
		{
			builder = factory.newDocumentBuilder();
			document = builder.newDocument();
		}
		catch (ParserConfigurationException e)
		{
			e.printStackTrace();
		}
	}
	
	public Element addRoot(String name) 
	{
		root = document.createElement(name);
		return root;
	}

	public void addRootAttribiute(String name, String value)
	{
		root.setAttribute(name, value);
	}
	
	public void addSubElement(Collection<? extends ConfigBase> subElement) 
	{
		subElements.add(subElement);
	}
	
	/**
	 * Requires addRoot first; collections are walked in the order added, and each element made by
	 * makeXMLElement is adopted into this document before appending, with null results skipped.
	 */
	public void createStructure() 
	{
		Node e;
		Node adoptedNode;
		for (Collection<? extends ConfigBase> t : subElements) 
		{
			for (ConfigBase q : t)
			{
				e = q.makeXMLElement();
				adoptedNode = document.adoptNode(e);
				if (e != null) 
					root.appendChild(adoptedNode);
			}
		}					
		document.appendChild(root);
		
	}

	public Node getRoot() 
	{
		return root;
	}
	
	public Document getDocument() {
		return document;
	}
}
