/*
 * Describes one discovery as a key, a numeric namekey and an ordered list of
 * DiscoveryParamDescribe entries, and converts it to and from DOM. load validates the two
 * attributes and hands each DiscoveryParam child to DiscoveryParamDescribe.load, stopping at the
 * first that returns false. makeXMLElement does the reverse: it builds a Discovery element and
 * appends an imported copy of each parameter's element. The structure mirrors
 * CredentialKindDescribe.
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

public class DiscoveryDescribe implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger.getLogger(DiscoveryDescribe.class.getName());
	private String key = null;
	private Integer nameKey = null;
	private List<DiscoveryParamDescribe> discoveryKindParams = new ArrayList<DiscoveryParamDescribe>();
	
	public DiscoveryDescribe() {
		
	}
	
	public List<DiscoveryParamDescribe> getDiscoveryKindParams()	{
		return discoveryKindParams;
	}

	public void setDiscoveryKindParams( List<DiscoveryParamDescribe> discoveryKindParams){
		this.discoveryKindParams = discoveryKindParams;
	}
	
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Integer getNameKey() {
		return nameKey;
	}

	public void setNameKey(Integer nameKey) {
		this.nameKey = nameKey;
	}
	
	public boolean load(Node discovery){
		
		// The parameter list is replaced on each load. When a later child fails, the parameters
		// already added remain in it.
		discoveryKindParams = new ArrayList<DiscoveryParamDescribe>();
		NamedNodeMap cAttr = discovery.getAttributes();
		if (cAttr==null){
			logger.warn("There is no discovery attributes");
			return false;
		}
		Node keyAttr = cAttr.getNamedItem("key");
		if (keyAttr==null){
			logger.warn("Invalid discovery id");
			return false;
		}
		key = keyAttr.getNodeValue();

		Node nameKeyAttr = cAttr.getNamedItem("namekey");
		// A namekey that is missing, empty or not an integer fails the load, and the reason is
		// logged as a warning.
		if ( (nameKeyAttr != null) && (nameKeyAttr.getNodeValue() != null) && (!nameKeyAttr.getNodeValue().equals("")) ){
			try	{
				nameKey = Integer.valueOf(nameKeyAttr.getNodeValue());
			}catch (NumberFormatException nm)	{
				logger.warn("Invalid discovery name id: "+nm.getMessage());
				return false;
			}
		}
		else{
			logger.warn("Invalid discovery name id");
			return false;
		}
		
		NodeList childList = discovery.getChildNodes();
		if (childList != null){
			for (int k =0; k< childList.getLength(); k++){
				Node child = childList.item(k);
				// Child names are trimmed and compared ignoring case. Any other children,
				// including text nodes, are skipped.
				if ("DiscoveryParam".equalsIgnoreCase(child.getNodeName().trim())){
					DiscoveryParamDescribe temp = new DiscoveryParamDescribe();
					if (temp.load(child)){
						discoveryKindParams.add(temp);
					}
					else{
						return false;
					}
				}
			}
		}
		return true;
	}
	
	public Node makeXMLElement(){
		
		Document doc = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder parser = null;
		try	{
			parser = factory.newDocumentBuilder();
		}catch (ParserConfigurationException e){
			e.printStackTrace();
			return null;
		}
		doc = parser.newDocument();
	
		Element root = null; 
		root = doc.createElement(DescribeConstants.TAG_DISCOVERY);
		root.setAttribute(DescribeConstants.ATTR_KEY, key);
		// A null namekey is left out of the element instead of being written as empty.
		if (nameKey != null){
			root.setAttribute(DescribeConstants.ATTR_NAMEKEY, String.valueOf(nameKey));
		}
		for (DiscoveryParamDescribe field:discoveryKindParams){
			// Each parameter's element is imported deeply, because makeXMLElement returns a node
			// owned by a different Document.
			root.appendChild(doc.importNode(field.makeXMLElement(), true));
		}

		doc.appendChild(root);
		return root;
	}

}
