/*
 * Tests BusinessServiceConfig, which builds business services from a DOM, each with named tiers of
 * resources keyed by name, resource kind and adapter kind, and writes them back with toXml. The
 * round-trip test parses XML, writes it and parses the output again before checking names, order
 * and resources. The other tests check that service and tier names are the same when they differ
 * only in case, and that blank or missing names and attributes raise InvalidXMLException.
 */
package com.galvarex.alive.common.adapter3.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

import com.galvarex.alive.common.adapter3.ResourceKey;
import com.galvarex.alive.common.adapter3.exception.InvalidXMLException;
import com.galvarex.alive.common.adapter3.openapi.BusinessServiceConfig.BusinessService;
import com.galvarex.alive.common.adapter3.openapi.BusinessServiceConfig.Tier;

public class BusinessServiceConfigTest
{
    /**
     * Parses an XML string, encoded as UTF-8 bytes, into the DOM form that the
     * BusinessServiceConfig constructor takes.
     */
    private static Document parse(String xml) throws Exception
    {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void aConfigReadWrittenAndReadBackKeepsServicesTiersAndResources() throws Exception
    {
        BusinessServiceConfig read = new BusinessServiceConfig(parse("<business-service-config>"
                + "<business-service name='web'><tier name='front'>"
                + "<resource name='host1' adapter-kind-key='OPEN_API' resource-kind-key='Host'/>"
                + "<resource name='host2' adapter-kind-key='OPEN_API' resource-kind-key='Host'/></tier>"
                + "<tier name='db'><resource name='pg' adapter-kind-key='SQL' resource-kind-key='Database'/></tier></business-service>"
                + "<business-service name='Billing'/></business-service-config>"));
        // Reading the output of toXml tests the write path as well: anything that toXml drops or
        // misnames fails the checks that follow.
        BusinessServiceConfig config = new BusinessServiceConfig(read.toXml());

        // The expected order differs from document order: Billing comes before web, and db before
        // front, as in name order.
        List<BusinessService> services = new ArrayList<BusinessService>(config.getBusinessServices());
        assertEquals(2, services.size());
        assertEquals("Billing", services.get(0).getName());
        assertEquals(0, services.get(0).getTiers().size());
        BusinessService web = services.get(1);
        assertEquals("web", web.getName());
        List<Tier> tiers = new ArrayList<Tier>(web.getTiers());
        assertEquals(2, tiers.size());
        assertEquals("db", tiers.get(0).getName());
        // ResourceKey takes name, resource kind and adapter kind in that order, while the XML
        // gives adapter-kind-key before resource-kind-key.
        assertEquals(new HashSet<ResourceKey>(Arrays.asList(new ResourceKey("pg", "Database", "SQL"))), tiers.get(0).getResources());
        assertEquals("front", tiers.get(1).getName());
        assertEquals(new HashSet<ResourceKey>(Arrays.asList(new ResourceKey("host1", "Host", "OPEN_API"),
                new ResourceKey("host2", "Host", "OPEN_API"))), tiers.get(1).getResources());
    }

    @Test
    public void namesDifferingOnlyInCaseAreOneServiceOrTier()
    {
        // Equality of BusinessService and of Tier ignores case, so each HashSet keeps one of its
        // pair.
        assertEquals(1, new HashSet<BusinessService>(Arrays.asList(new BusinessService("Web"), new BusinessService("web"))).size());
        assertEquals(1, new HashSet<Tier>(Arrays.asList(new Tier("DB"), new Tier("db"))).size());

        BusinessService web = new BusinessService("web");
        web.addTier(new Tier("db"));
        // A tier whose name differs only in case is not added a second time; getTier("db") returns
        // the very instance that is stored.
        web.addTier(new Tier("DB"));
        assertEquals(1, web.getTiers().size());
        assertSame(web.getTier("db"), web.getTiers().iterator().next());
    }

    @Test
    public void aBlankOrMissingNameThrowsInvalidXMLException() throws Exception
    {
        // Each case is wrapped in the root element. A name of a single space counts as blank, and
        // the last case lacks resource-kind-key, which fails just as a missing name does.
        for (String xml : new String[] {
                "<business-service name=' '/>",
                "<business-service/>",
                "<business-service name='web'><tier name=''/></business-service>",
                "<business-service name='web'><tier name='db'><resource name='pg' adapter-kind-key='SQL'/></tier></business-service>" })
        {
            try
            {
                new BusinessServiceConfig(parse("<business-service-config>" + xml + "</business-service-config>"));
                fail("accepted " + xml);
            }
            catch (InvalidXMLException expected)
            {
            }
        }
    }
}
