/*
 * Checks the DOM that makeXMLElement builds for ResourceConfig and CredentialConfig: tag names,
 * attribute names and how values appear as strings. Attributes and groups become child elements,
 * and a group's own attributes nest inside its element.
 */
package com.galvarex.alive.common.adapter3.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ResourceConfigTest {

    @Test
    public void writesXml() {
        ResourceConfig rc = new ResourceConfig(7);
        rc.setInterval(5);
        rc.setAdapterConfigurationName("cfg");
        rc.addResourceAttribute(new ResourceAttributeConfig("uptime", true, 11));
        ResourceGroupConfig cpu = new ResourceGroupConfig("CPU");
        cpu.addResourceAttribute(new ResourceAttributeConfig("usage", false, 12));
        rc.addResourceGroup(cpu);

        // Id, interval and configuration name become attributes of Resource, written as decimal
        // strings.
        Element root = (Element) rc.makeXMLElement();
        assertEquals("Resource", root.getTagName());
        assertEquals("7", root.getAttribute("resourceId"));
        assertEquals("5", root.getAttribute("interval"));
        assertEquals("cfg", root.getAttribute("adapterConfigurationName"));
        NodeList children = root.getChildNodes();
        // One child per top-level attribute and group, so uptime is child 0 and the CPU group
        // child 1.
        assertEquals(2, children.getLength());
        assertAttribute(children.item(0), "uptime", "11", "true");
        Element group = (Element) children.item(1);
        assertEquals("ResourceGroup", group.getTagName());
        assertEquals("CPU", group.getAttribute("key"));
        assertEquals(1, group.getChildNodes().getLength());
        assertAttribute(group.getFirstChild(), "usage", "12", "false");

        // a resource without attributes or groups
        Element empty = (Element) new ResourceConfig(8).makeXMLElement();
        assertEquals("8", empty.getAttribute("resourceId"));
        // A resource with no attributes or groups has no child nodes.
        assertEquals(0, empty.getChildNodes().getLength());
    }

    @Test
    public void writesCredentialXml() {
        CredentialConfig credential = new CredentialConfig();
        credential.setName("admin");
        credential.setCredentialKey("ssh");
        Element root = (Element) credential.makeXMLElement();
        assertEquals("Credential", root.getTagName());
        // The credential's name is written to the "key" attribute.
        assertEquals("admin", root.getAttribute("key"));
        assertEquals("ssh", root.getAttribute("credentialKey"));
    }

    private static void assertAttribute(org.w3c.dom.Node node, String key, String kindId, String monitored) {
        Element attr = (Element) node;
        assertEquals("ResourceAttribute", attr.getTagName());
        assertEquals(key, attr.getAttribute("key"));
        // The kind id is written as a decimal string and the monitored flag as "true" or "false".
        assertEquals(kindId, attr.getAttribute("kindid"));
        assertEquals(monitored, attr.getAttribute("monitored"));
    }
}
