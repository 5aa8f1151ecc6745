/*
 * Holds the description of one resource attribute, filled from the attributes and ComputeRule
 * children of an XML node by load and written back out as a ResourceAttribute element by
 * makeXMLElement. Both methods share the instance fields, which setters can also change between
 * the two calls. Numeric fields that are null are written as empty attributes, and load treats
 * empty attributes as absent, so a null field survives a round trip. Equality, hashing and the
 * string form depend on the key alone.
 */
package com.galvarex.alive.common.adapter3.describe;

import java.io.Serializable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Two instances are interchangeable in sets and maps whenever their keys match, whatever their
 * thresholds or flags.
 */
public class ResourceAttributeDescribe implements Serializable
{
	private static final long serialVersionUID = -2479517434377979795L;
	private static final Logger logger = Logger.getLogger(ResourceAttributeDescribe.class.getName());
	
	/**
	 * The only attribute whose absence alone makes load fail, and the only field that equals,
	 * hashCode and toString read.
	 */
	private String key = null;
	private Integer nameKey = null;
    private String dataType = null;
    private Double minValue = null;
    private Double maxValue = null;
    private Double defaultHighThreshold = null;
    private Double defaultLowThreshold = null;
    /**
     * Starts as null rather than false, so makeXMLElement writes an empty israte attribute until
     * load or a setter gives it a value.
     */
    private Boolean rated = null;
    /**
     * These four flags start as false, so makeXMLElement writes "false" for them even when load
     * never saw the attribute.
     */
    private Boolean defaultMonitored = false;
    private Integer dashboardOrder = null;
    private Integer defaultAlertLevel = null;
    private Boolean discrete = false;
    private Boolean impact = false;
	private String dtType = null;
	private Boolean property = false;
    /**
     * Stays null unless a ComputeRule child loads successfully, and makeXMLElement adds a rule
     * element only when it is set.
     */
    private ComputeRule computeRule;

    /**
     * Fills the fields from the attributes and ComputeRule children of the given node. It returns
     * false when the node has no attributes, has no key, has a missing, empty or non-numeric
     * namekey, or has a ComputeRule child that fails to load. A false return can leave earlier
     * fields already set. A missing or empty optional attribute keeps the current field value. An
     * optional number that fails to parse prints a stack trace and also keeps the current value.
     */
    public boolean load(Node attribute)
    {
        // DOM returns null attributes for nodes that are not elements, such as text nodes.
        NamedNodeMap attr=attribute.getAttributes();
        if (attr==null){
			logger.warn("There is no resource attributes");
            return false;
        }
        Node keyAttr = attr.getNamedItem("key");
		if(keyAttr==null ){
			logger.warn("Invalid resource attribute key");
			return false;
        }
        
        // The key is stored before the namekey checks. A key attribute present with an empty value
        // is accepted here.
        key=keyAttr.getNodeValue();
        
        Node nameKeyAttr = attr.getNamedItem("namekey");
        if(nameKeyAttr==null || nameKeyAttr.getNodeValue() == null || nameKeyAttr.getNodeValue().equals("") ){
        	//resource attribute name key is mandatory
			logger.warn("Invalid resource attribute name key");
			return false;
        }
        try{
        	
        	// A non-numeric namekey such as "a1" fails the load.
        	nameKey =Integer.valueOf(nameKeyAttr.getNodeValue());

        }catch (NumberFormatException nm){
			nm.printStackTrace();
			return false;
        }
        // Unlike the other optional attributes, there is no empty check here, so datatype="" sets
        // dataType to an empty string.
        Node typeAttr= attr.getNamedItem("datatype");
		if(typeAttr==null ){
			logger.debug("Invalid resource attribute type");
		}else{
			dataType=typeAttr.getNodeValue();
		}
		//NOT A MANDATORY ATTRIBUTE
		Node minAttr = attr.getNamedItem("minval");
		if(minAttr==null || minAttr.getNodeValue() == null || minAttr.getNodeValue().equals("") ){
			logger.debug("There is no resource attribute minimum value");
		}else{
        
		try{
        	// Double.valueOf trims surrounding whitespace and accepts forms such as "1e3", giving
        	// 1000.0; "ten" throws and leaves minValue unchanged.
        	minValue=Double.valueOf(minAttr.getNodeValue());

        }catch (NumberFormatException nm){
			nm.printStackTrace();
        	}
		}
        
		Node maxAttr = attr.getNamedItem("maxval");
		if(maxAttr==null || maxAttr.getNodeValue() == null || maxAttr.getNodeValue().equals("") ){
			logger.debug("There is no resource attribute maximum value");
		}else{
        
			try{
        	
				maxValue=Double.valueOf(maxAttr.getNodeValue());

			}catch (NumberFormatException nm){
				nm.printStackTrace();
			}
		}
        
		Node hightThresholdAttr = attr.getNamedItem("defhighthreshold");
		if(hightThresholdAttr==null || hightThresholdAttr.getNodeValue() == null || hightThresholdAttr.getNodeValue().equals("") ){
			logger.debug("There is no resource attribute default hight threshold ");
		}else{
			try{
				defaultHighThreshold=Double.valueOf( hightThresholdAttr.getNodeValue());

			}catch (NumberFormatException nm){
				nm.printStackTrace();
			}
		}

		Node lowThreshold = attr.getNamedItem("deflowthreshold");
		if(lowThreshold==null|| lowThreshold.getNodeValue() == null || lowThreshold.getNodeValue().equals("") ){
			logger.debug("There is no resource attribute default low threshold ");
		}else{
			try{
				defaultLowThreshold =Double.valueOf(lowThreshold.getNodeValue());

			}catch (NumberFormatException nm){
				nm.printStackTrace();
			}
		}

		Node ratedAttr = attr.getNamedItem("israte");
		if(ratedAttr==null || ratedAttr.getNodeValue() == null || ratedAttr.getNodeValue().equals("")){
			logger.debug("There is no resource attribute rated information ");
		}else{
			// Anything other than "false" in any case counts as true, so "no" or "0" gives rated =
			// true.
			rated=!ratedAttr.getNodeValue().equalsIgnoreCase("false");
		}

		Node monitoredAttr = attr.getNamedItem("defaultmonitored");
		if(monitoredAttr==null || monitoredAttr.getNodeValue() == null || monitoredAttr.getNodeValue().equals("") ){
			logger.debug("There is no resource attribute default monitored");
			logger.debug("Using default value "+defaultMonitored);
		}else{
			try{
				// Boolean.valueOf gives true only for "true" in any case, so "yes" or "1" gives
				// false. This is the reverse of the israte rule above.
				defaultMonitored=Boolean.valueOf(monitoredAttr.getNodeValue());
			}catch(Exception e){
				logger.debug("Resource attribute default monitored value should be boolean");
				logger.debug("Using default value "+defaultMonitored);
			}
		}

		Node dashOrederAttr = attr.getNamedItem("dashboardorder");
		if(dashOrederAttr==null|| dashOrederAttr.getNodeValue() ==null || dashOrederAttr.getNodeValue().equals("") ){
			logger.debug("There is no resource attribute dashboard order");
		}else{
			try{
				// Integer.valueOf does not trim, so " 3" throws and leaves dashboardOrder
				// unchanged, while "3" gives 3.
				dashboardOrder=Integer.valueOf(dashOrederAttr.getNodeValue());

			}catch (NumberFormatException nm){
				nm.printStackTrace();
			}
		}

		Node alertAttr = attr.getNamedItem("defaultalertlevel");
		if(alertAttr==null|| alertAttr.getNodeValue() == null || alertAttr.getNodeValue().equals("") ){
			logger.debug("There is no resource attribute default alert Level");
		}else{
			try{
				defaultAlertLevel=Integer.valueOf(alertAttr.getNodeValue());
			}catch (NumberFormatException nm){
				nm.printStackTrace();
			}
		}

		Node discreteAttr = attr.getNamedItem("isdiscrete");
		if(discreteAttr==null|| discreteAttr.getNodeValue() == null || discreteAttr.getNodeValue().equals("") ){
			logger.debug("There is no resource attribute discrete parameter");
			logger.debug("Using default value "+discrete);
		}else{
			try{
				discrete=Boolean.valueOf(discreteAttr.getNodeValue());
			}catch(Exception e){
				logger.debug("Resource attribute discrete parameter value should be boolean");
				logger.debug("Using default value "+discrete);
			}
		}

		Node impactAttr = attr.getNamedItem("isimpact");
		if(impactAttr==null|| impactAttr.getNodeValue() == null|| impactAttr.getNodeValue().equals("")){
			logger.debug("There is no resource attribute impact parameter");
			logger.debug("Using default value "+impact);
		}else{
			try{
				impact=Boolean.valueOf(impactAttr.getNodeValue());
			}catch(Exception e){
				logger.debug("Resource attribute impact parameter value should be boolean");
				logger.debug("Using default value "+impact);
			}
		}

		// XML attribute names are matched case-sensitively, so only "dtType" is found here;
		// "dttype" is treated as absent.
		Node node = attr.getNamedItem("dtType");
		if(node==null|| node.getNodeValue() == null|| node.getNodeValue().equals("")){
			logger.debug("There is no resource attribute dtType defined");
		}else{
			dtType = node.getNodeValue();
		}
		
		// Read by the literal "isProperty", while makeXMLElement writes the name held in
		// DescribeConstants.ATTR_IS_PROPERTY.
		Node propAttr = attr.getNamedItem("isProperty");
		if(propAttr==null|| propAttr.getNodeValue() == null|| propAttr.getNodeValue().equals("")){
			logger.debug("There is no resource attribute property parameter");
			logger.debug("Using default value "+property);
		}else{
			try{
				property=Boolean.valueOf(propAttr.getNodeValue());
			}catch(Exception e){
				logger.debug("Resource attribute isProperty parameter value should be boolean");
				logger.debug("Using default value "+property);
			}
		}

		// Children are scanned in document order, and names are matched ignoring case and
		// surrounding whitespace. With two good ComputeRule children the last one wins. If the
		// second one fails, load returns false and the first one stays in computeRule.
		NodeList childList = attribute.getChildNodes();
		if (childList != null)
			for (int k = 0; k < childList.getLength(); k++)
			{
				Node child = childList.item(k);
				if ("ComputeRule".equalsIgnoreCase(child.getNodeName().trim()))
				{
					ComputeRule temp = new ComputeRule();
					if (!temp.load(child))
					{
						return false;
					}
					this.computeRule = temp;
				}
			}
        
        return true;
    }
    
    /**
     * Builds a new standalone document on each call and returns its root element, or null if no
     * DOM parser can be configured. Every attribute is written even when it is empty, so the
     * output always has the same set of attribute names.
     */
    public Node makeXMLElement()
    {
        Document doc= null;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder parser= null;
        try
        {
            parser = factory.newDocumentBuilder();
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
            return null;
        }
        doc=parser.newDocument();
        
        Element root = null;
        
        root = doc.createElement("ResourceAttribute");
        root.setAttribute("key", key);
        if(nameKey != null)
        	root.setAttribute("namekey", String.valueOf(nameKey));
        else
        	root.setAttribute("namekey", "");
        root.setAttribute("datatype", dataType);
        // String.valueOf on a Double gives "5.0" for 5, and load parses that back to 5.0.
        if(minValue != null)
        	root.setAttribute("minval", String.valueOf(minValue));
        else
        	root.setAttribute("minval", "");
        if(maxValue != null)
        	root.setAttribute("maxval", String.valueOf(maxValue));
        else
        	root.setAttribute("maxval", "");
        if(defaultHighThreshold != null)
        	root.setAttribute("defhighthreshold", String.valueOf(defaultHighThreshold));
        else
        	root.setAttribute("defhighthreshold", "");
        if(defaultLowThreshold != null)
        	root.setAttribute("deflowthreshold", String.valueOf(defaultLowThreshold));
        else
        	root.setAttribute("deflowthreshold", "");
        if(rated != null)
        	root.setAttribute("israte", String.valueOf(rated));
        else
        	root.setAttribute("israte", "");
        if(defaultMonitored != null)
        	root.setAttribute("defaultmonitored", String.valueOf(defaultMonitored));
        else
        	root.setAttribute("defaultmonitored", "");
        if(dashboardOrder != null)
        	root.setAttribute("dashboardorder", String.valueOf(dashboardOrder));
        else
        	root.setAttribute("dashboardorder", "");
        if(defaultAlertLevel != null)
        	root.setAttribute("defaultalertlevel", String.valueOf(defaultAlertLevel));
        else
        	root.setAttribute("defaultalertlevel", "");
        if(discrete != null)
        	root.setAttribute("isdiscrete", String.valueOf(discrete));
        else
        	root.setAttribute("isdiscrete", "");
        if(impact != null)
        	root.setAttribute("isimpact", String.valueOf(impact));
        else
        	root.setAttribute("isimpact", "");
		if(dtType != null)
        	root.setAttribute("dtType", dtType);
        else
        	root.setAttribute("dtType", "");
        if(property != null)
        	root.setAttribute(DescribeConstants.ATTR_IS_PROPERTY, String.valueOf(property));
        else
        	root.setAttribute(DescribeConstants.ATTR_IS_PROPERTY, "");
        // Only the resource kind, metric key and aggregate function of the rule are written.
        // Anything else the rule holds is not serialised.
        if(computeRule != null)
        {
        	Element rule = doc.createElement(DescribeConstants.TAG_COMPUTE_RULE);
        	rule.setAttribute(DescribeConstants.ATTR_RESOURCE_KIND, computeRule.getResourceKind());
        	rule.setAttribute(DescribeConstants.ATTR_METRIC_KEY, computeRule.getMetricKey());
        	rule.setAttribute(DescribeConstants.ATTR_AGGREGATE_FUNCTION, computeRule.getAggregateFunction());
        	root.appendChild(rule);
        }
        // The returned element belongs to this new document. Adding it to another DOM document
        // needs importNode or adoptNode first, or DOM rejects it with WRONG_DOCUMENT_ERR.
        doc.appendChild(root);
        return root;
    }

    public Integer getDashboardOrder()
    {
        return dashboardOrder;
    }

    public void setDashboardOrder(Integer dashboardOrder)
    {
        this.dashboardOrder = dashboardOrder;
    }

    public String getDataType()
    {
        return dataType;
    }

    public void setDataType(String dataType)
    {
        this.dataType = dataType;
    }

    public Integer getDefaultAlertLevel()
    {
        return defaultAlertLevel;
    }

    public void setDefaultAlertLevel(Integer defaultAlertLevel)
    {
        this.defaultAlertLevel = defaultAlertLevel;
    }

    public Double getDefaultHighThreshold()
    {
        return defaultHighThreshold;
    }

    public void setDefaultHighThreshold(Double defaultHighThreshold)
    {
        this.defaultHighThreshold = defaultHighThreshold;
    }

    public Double getDefaultLowThreshold()
    {
        return defaultLowThreshold;
    }

    public void setDefaultLowThreshold(Double defaultLowThreshold)
    {
        this.defaultLowThreshold = defaultLowThreshold;
    }

    /**
     * Returns the boxed value, which is null after setDefaultMonitored((Boolean) null). A caller
     * that unboxes it would then throw a NullPointerException.
     */
    public Boolean isDefaultMonitored()
    {
        return defaultMonitored;
    }

    /**
     * A primitive argument is autoboxed, so this overload can never store null.
     */
    public void setDefaultMonitored(boolean defaultMonitored)
    {
        this.defaultMonitored = defaultMonitored;
    }

    /**
     * A null literal resolves to this overload. It stores null, which makeXMLElement writes as an
     * empty defaultmonitored attribute.
     */
    public void setDefaultMonitored(Boolean defaultMonitored)
    {
        this.defaultMonitored = defaultMonitored;
    }

    public String getKey()
    {
        return key;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public Double getMaxValue()
    {
        return maxValue;
    }

    public void setMaxValue(Double maxValue)
    {
        this.maxValue = maxValue;
    }

    public Double getMinValue()
    {
        return minValue;
    }

    public void setMinValue(Double minValue)
    {
        this.minValue = minValue;
    }
    
    public Integer getNameKey() 
    {
		return nameKey;
	}

	public void setNameKey(Integer nameKey) 
	{
		this.nameKey = nameKey;
	}

    public Boolean isRated()
    {
        return rated;
    }

    /**
     * The primitive overload always leaves rated non-null. The Boolean overload below can reset it
     * to null, which makes makeXMLElement write an empty israte.
     */
    public void setRated(boolean rated)
    {
        this.rated = rated;
    }

    public void setRated(Boolean rated)
    {
        this.rated = rated;
    }

    public Boolean isDiscrete()
    {
        return discrete;
    }
    
    public void setDiscrete(Boolean discrete)
    {
        this.discrete = discrete;
    }
    
	/**
	 * There is no setter for property, so only load changes it after construction.
	 */
	public Boolean isProperty()
	{
		return property;
	}

    @Override
    public boolean equals(Object obj)
    {
        // The instanceof test also rejects null. Subclass instances with the same key compare
        // equal.
        if (!(obj instanceof ResourceAttributeDescribe)) return false;
        if (this == obj) return true;
        ResourceAttributeDescribe rhs = (ResourceAttributeDescribe) obj;
        // Attributes with the same key but different thresholds are equal. EqualsBuilder also
        // treats two null keys as equal.
        return new EqualsBuilder().append(key,
                rhs.key).isEquals();
    }

    @Override
    public int hashCode()
    {
        // The hash uses only the key, as equals does, so equal objects always hash alike.
        return new HashCodeBuilder(17, 37).append(key).toHashCode();
    }

    @Override
    public String toString()
    {
        return new ToStringBuilder(this).append("key", key).toString();
    }

    public Boolean isImpact()
    {
        return impact;
    }

    public void setImpact(Boolean impact)
    {
        this.impact = impact;
    }
	
	public String getDtType(){
		return dtType;
	}
	
	/**
	 * A null dtType is written by makeXMLElement as an empty dtType attribute.
	 */
	public void setDtType(String dtType){
		this.dtType = dtType;
	}

	/**
	 * Returns the held rule object itself, or null when no ComputeRule child was loaded.
	 */
	public ComputeRule getComputeRule()
	{
		return computeRule;
	}

}
