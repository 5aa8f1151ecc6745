/*
 * Loads a metric template from an XML resource on the classpath. The parser has external entity
 * resolution turned off, and the root element must be MetricTemplate. load reads the template key
 * into MetricTemplateEnum and builds one object for each ResourceGroup and each Names child.
 * initComputeRuleMap then walks the resource group tree and maps each attribute's pipe-joined path
 * to its compute rule. initComputeRuleMap must run after load, because it reads resourceGroups,
 * which load fills. Parse and load failures return null. A missing resource or a duplicate metric
 * path throws RuntimeException.
 */
package com.galvarex.alive.common.adapter3.describe;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MetricTemplate implements Serializable
{

	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger.getLogger(MetricTemplate.class.getName());

	/**
	 * Parsed with MetricTemplateEnum.valueOf, so the attribute must match a constant name exactly.
	 */
	private MetricTemplateEnum key;
	private List<ResourceGroupDescribe> resourceGroups = new ArrayList<ResourceGroupDescribe>();
	private List<MultiLanguageDescriptionsDescribe> namesMap = new ArrayList<MultiLanguageDescriptionsDescribe>();
	/**
	 * Keys look like "group|subgroup|attribute". Values are the attributes' compute rules and may
	 * be null.
	 */
	private Map<String, ComputeRule> metricKey2ComputeRuleMap = new HashMap<String, ComputeRule>();

	/**
	 * filePath is resolved by the class loader, so it is relative to the classpath root. Returns
	 * null for a wrong root element, a failed load, or a parse, configuration or I/O error.
	 */
	public static MetricTemplate loadDocument(String filePath)
	{
		InputStream input = MetricTemplate.class.getClassLoader().getResourceAsStream(filePath);
		if (input == null)
		{
			logger.error("Cannot open file for reading : " + filePath);
			throw new RuntimeException();
		}
		// The stream is closed on every exit from the block, including the early null returns.
		try (input)
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// Either setFeature call throws ParserConfigurationException if the parser does not
			// support the feature; the catch below then returns null.
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(input);
			Element root = doc.getDocumentElement();
			// The root name is trimmed and compared ignoring case, so "metrictemplate" is also
			// accepted.
			if (root == null || !"MetricTemplate".equalsIgnoreCase(root.getNodeName().trim()))
			{
				logger.error("Invalid metric template file format");
				return null;
			}
			MetricTemplate metricTemplate = new MetricTemplate();
			if (!metricTemplate.load(root))
			{
				return null;
			}
			// The RuntimeException for a duplicate metric key is not caught by any catch here, so
			// it propagates out of loadDocument.
			metricTemplate.initComputeRuleMap();

			if (logger.isDebugEnabled())
				logger.debug(String.format("Successfully created MetricTemplate, key %s", metricTemplate.getKey()));
			return metricTemplate;
		}
		catch (ParserConfigurationException e)
		{
			logger.error(String.format("Parse configuration exception encountered while loading file %s", filePath), e);
			e.printStackTrace();
			return null;
		}
		catch (FactoryConfigurationError e)
		{
			logger.error(String.format("XML document creation error encountered while loading file %s", filePath), e);
			e.printStackTrace();
			return null;
		}
		catch (SAXException e)
		{
			logger.error(String.format("Parsing error encountered while loading adapter file %s", filePath), e);
			e.printStackTrace();
			return null;
		}
		catch (IOException e)
		{
			logger.error(String.format("I/O error encountered while loading file %s", filePath), e);
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * A key that names no enum constant makes valueOf throw IllegalArgumentException. The generic
	 * catch below logs it and returns false. Children other than ResourceGroup and Names are
	 * ignored. Any child that fails to load aborts the whole template.
	 */
	private boolean load(Node metricTemplateNode)
	{
		try
		{
			NamedNodeMap attributes = metricTemplateNode.getAttributes();
			if (attributes == null)
			{
				logger.warn("There are no template attributes");
				return false;
			}

			Node keyAttr = attributes.getNamedItem("key");
			if (keyAttr != null && keyAttr.getNodeValue() != null && keyAttr.getNodeValue().length() > 0)
			{
				key = MetricTemplateEnum.valueOf(keyAttr.getNodeValue());
				if (logger.isDebugEnabled())
					logger.debug(String.format("Loaded metric template key %s", key));
			}
			else
			{
				logger.error("Invalid template key");
				return false;
			}

			NodeList childList = metricTemplateNode.getChildNodes();

			if (childList != null)
			{
				for (int k = 0; k < childList.getLength(); k++)
				{
					Node child = childList.item(k);

					if ("ResourceGroup".equalsIgnoreCase(child.getNodeName().trim()))
					{
						ResourceGroupDescribe temp = new ResourceGroupDescribe();
						if (!temp.load(child))
						{
							return false;
						}
						resourceGroups.add(temp);
					}
					else if ("Names".equalsIgnoreCase(child.getNodeName().trim()))
					{
						MultiLanguageDescriptionsDescribe temp = new MultiLanguageDescriptionsDescribe();
						if (!temp.load(child))
						{
							logger.warn("No display names specified");
							return false;
						}
						namesMap.add(temp);
						logger.debug(String.format("Loaded display names %s", temp.getLang()));
					}
				}
				// Returns true even when no ResourceGroup was found, which leaves the compute rule
				// map empty.
				return true;
			}
			logger.error("There are no metric definitions");
		}
		catch (NumberFormatException nfe)
		{
			logger.error("Can't load template. Reason:" + nfe.getMessage());
		}
		catch (Exception e)
		{
			logger.error("Exception :" + e.getMessage());
		}
		return false;
	}

	private void initComputeRuleMap()
	{
		if (resourceGroups == null)
			return;
		if (logger.isDebugEnabled())
			logger.debug("initComputeRuleMap : start");
		for (ResourceGroupDescribe resourceGroup : resourceGroups)
		{
			// Each top-level group starts with a null prefix, so its own key becomes the first
			// segment of the path.
			traverseMetricHierarchy(resourceGroup, null);
		}
		if (logger.isDebugEnabled())
			logger.debug("initComputeRuleMap : end");
	}

	/**
	 * Builds the path by appending this group's key, then recurses into child groups before adding
	 * this group's own attributes. For a group "cpu" whose child group "core" holds attribute
	 * "load", and which also holds attribute "usage" directly, the keys are "cpu|core|load" and
	 * "cpu|usage". keyBuilder is a local String, so sibling groups each start from the same parent
	 * prefix.
	 */
	private void traverseMetricHierarchy(ResourceGroupDescribe resourceGroup, String keyBuilder)
	{
		if (keyBuilder == null)
		{
			keyBuilder = resourceGroup.getKey();
		}
		else
		{
			keyBuilder += "|" + resourceGroup.getKey();
		}

		List<ResourceGroupDescribe> childGroups = resourceGroup.getChildGroups();
		if (childGroups != null)
		{
			for (ResourceGroupDescribe childGroup : childGroups)
			{
				traverseMetricHierarchy(childGroup, keyBuilder);
			}
		}

		List<ResourceAttributeDescribe> childAttributes = resourceGroup.getChildAttributes();
		if (childAttributes != null)
		{
			for (ResourceAttributeDescribe childAttribute : childAttributes)
			{
				// The left operand is a String, so '|' is appended as a character, not as its
				// numeric code.
				String metricKey = keyBuilder + '|' + childAttribute.getKey();
				if (metricKey2ComputeRuleMap.containsKey(metricKey))
				{
					logger.error("Duplicate metric key entry : " + metricKey);
					throw new RuntimeException();
				}
				metricKey2ComputeRuleMap.put(metricKey, childAttribute.getComputeRule());
				if (logger.isDebugEnabled())
				{
					ComputeRule computeRule = childAttribute.getComputeRule();
					logger.debug("Added computeRuleMap entry : " + metricKey + " => "
							+ (computeRule == null ? null : (computeRule.getResourceKind() + " "
							+ computeRule.getMetricKey() + " " + computeRule.getAggregateFunction())));
				}
			}
		}
	}

	public MetricTemplateEnum getKey()
	{
		return key;
	}

	public List<ResourceGroupDescribe> getResourceGroups()
	{
		return resourceGroups;
	}

	public List<MultiLanguageDescriptionsDescribe> getNamesMap()
	{
		return namesMap;
	}

	public Map<String, ComputeRule> getMetricKey2ComputeRuleMap()
	{
		return metricKey2ComputeRuleMap;
	}

	/**
	 * Returns the map's live key set; removing a key from it also removes that entry from the map.
	 */
	public Set<String> getMetricKeys()
	{
		return metricKey2ComputeRuleMap.keySet();
	}
}
