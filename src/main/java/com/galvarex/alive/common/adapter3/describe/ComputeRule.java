package com.galvarex.alive.common.adapter3.describe;

import java.io.Serializable;

import org.apache.log4j.Logger;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * How a metric is computed from the metric of another resource kind: the resource kind, the
 * metric key and the aggregate function, read from a ComputeRule element.
 */
public class ComputeRule implements Serializable
{
	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger.getLogger(ComputeRule.class.getName());
	private String resourceKind = null;
	private String metricKey = null;
	private String aggregateFunction = null;

	/**
	 * Returns false when the node has no attributes or when the resource kind, metric key or
	 * aggregate function is missing or empty.
	 */
	public boolean load(Node ruleNode)
	{
		NamedNodeMap attr = ruleNode.getAttributes();
		if (attr == null)
		{
			logger.warn("There are no compute rule attributes");
			return false;
		}

		Node resourceKindAttr = attr.getNamedItem(DescribeConstants.ATTR_RESOURCE_KIND);
		if (resourceKindAttr == null || resourceKindAttr.getNodeValue() == null || resourceKindAttr.getNodeValue().equals(""))
		{
			logger.warn("Invalid compute rule resource kind");
			return false;
		}
		resourceKind = resourceKindAttr.getNodeValue();

		Node metricKeyAttr = attr.getNamedItem(DescribeConstants.ATTR_METRIC_KEY);
		if (metricKeyAttr == null || metricKeyAttr.getNodeValue() == null || metricKeyAttr.getNodeValue().equals(""))
		{
			logger.warn("Invalid compute rule metric key");
			return false;
		}
		metricKey = metricKeyAttr.getNodeValue();

		Node functionAttr = attr.getNamedItem(DescribeConstants.ATTR_AGGREGATE_FUNCTION);
		if (functionAttr == null || functionAttr.getNodeValue() == null || functionAttr.getNodeValue().equals(""))
		{
			logger.warn("Invalid compute rule aggregate function");
			return false;
		}
		aggregateFunction = functionAttr.getNodeValue();

		return true;
	}

	public String getResourceKind()
	{
		return resourceKind;
	}

	public String getMetricKey()
	{
		return metricKey;
	}

	public String getAggregateFunction()
	{
		return aggregateFunction;
	}
}
