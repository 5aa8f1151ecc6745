package com.galvarex.alive.common.adapter3.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galvarex.alive.common.adapter3.MetricData;
import com.galvarex.alive.common.adapter3.MetricKey;
import com.galvarex.alive.common.adapter3.ResourceKey;
import com.galvarex.alive.common.adapter3.ResourceRelationship;
import com.galvarex.alive.common.adapter3.config.ResourceIdentifierConfig;
import com.galvarex.alive.common.adapter3.events.EventConstants.AlertCriticalityEnum;
import com.galvarex.alive.common.adapter3.events.FaultExternalEvent;
import com.galvarex.alive.common.adapter3.exception.InvalidXMLException;
import com.galvarex.alive.common.adapter3.exception.OpenAPIException;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.rmi.Naming;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang.NullArgumentException;
import org.junit.Test;

/**
 * Runs a client against the open data importer stand-in (stubs/importer) over RMI on this
 * machine, so every argument and result goes through serialization.
 */
public class OpenDataImporter3Test
{
    private static final String KIND = "Shop";

    @Test
    public void pushesAndReadsBackOverRmi() throws Exception
    {
        int port;
        try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress()))
        {
            port = socket.getLocalPort();
        }
        Class.forName("com.galvarex.alive.common.adapter3.openapi.OpenDataImporterStandIn")
            .getMethod("main", String[].class).invoke(null, (Object) new String[] {String.valueOf(port), "inst1"});
        OpenDataImporter3 importer = (OpenDataImporter3) Naming.lookup("rmi://127.0.0.1:" + port + "/" + OpenDataImporter3.DATA_IMPORTER_RMI_NAME);

        ResourceKey web = new ResourceKey("web1", "Host", KIND);
        web.addIdentifier(new ResourceIdentifierConfig("serial", "S-1", true));
        ResourceKey db = new ResourceKey("db1", "Database", KIND);
        MetricKey load = new MetricKey("cpu").add("load");
        ResourceData webData = new ResourceData(web);
        webData.addData(Arrays.asList(new MetricData(load, 1000L, 0.5), new MetricData(load, 2000L, 0.7),
            new MetricData(load, 3000L, 0.9), new MetricData(new MetricKey("os"), 1000L, "Linux")));
        webData.addEvent(new FaultExternalEvent(2000L, AlertCriticalityEnum.ALERT_CRITICALITY_LEVEL_WARNING, "disk full", "open", "disk", "web1", "full", "/", "new", 1));
        ResourceData dbData = new ResourceData(db);
        dbData.addData(Arrays.asList(new MetricData(load, 1000L, 0.1)));
        importer.addResourceData("inst1", Arrays.asList(webData, dbData));

        importer.stopResources("inst1", Arrays.asList(db));
        assertEquals(Arrays.asList(web), new ArrayList<ResourceKey>(importer.getMonitoringResources("inst1")));
        assertEquals(Arrays.asList(db), new ArrayList<ResourceKey>(importer.getStoppedResources("inst1")));
        assertEquals("RESOURCE_STATUS_DATA_RECEIVING", importer.getResourceState("inst1", web));
        assertEquals("RESOURCE_STATUS_NONE", importer.getResourceState("inst1", db));

        Map<Integer, ResourceKey> all = importer.lookupResource(KIND, "*", "*");
        assertEquals(web, all.get(1));
        assertEquals(db, all.get(2));
        assertEquals(2, all.size());
        assertEquals(Collections.singletonMap(2, db), importer.lookupResource(KIND, "*", "DB1"));

        importer.addRelationships("inst1", web, Arrays.asList(db));
        List<ResourceRelationship> nodes = new ArrayList<ResourceRelationship>(importer.getRelationships(db, 0, 10));
        assertEquals(1, nodes.size());
        assertEquals(db, nodes.get(0).getResourceKey());
        assertEquals(web, nodes.get(0).getParents().iterator().next().getResourceKey());
        assertTrue(nodes.get(0).getChildren().isEmpty());

        importer.configBusinessServiceFromXml("<business-service-config><business-service name=\"Checkout\"><tier name=\"front\">"
            + "<resource name=\"web1\" adapter-kind-key=\"Shop\" resource-kind-key=\"Host\"/></tier></business-service></business-service-config>");
        String xml = importer.getBusinessServiceConfigAsXml(new HashSet<String>(Arrays.asList("checkout")));
        BusinessServiceConfig back = new BusinessServiceConfig(DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));
        BusinessServiceConfig.BusinessService service = back.getBusinessServices().iterator().next();
        assertEquals("Checkout", service.getName());
        assertEquals(Collections.singleton(new ResourceKey("web1", "Host", KIND)), service.getTier("front").getResources());

        List<MetricData> points = new ArrayList<MetricData>(importer.getMetricDataAndDT(web, load, 1500L, 3000L, false, true).getMetricData());
        assertEquals(2, points.size());
        assertEquals(2000L, points.get(0).getTimestamp());
        assertEquals(0.9, points.get(1).getValue(), 0.0);

        importer.removeResourcesFromAdapterInstance("inst1", Arrays.asList(db));
        assertNull(importer.getResourceState("inst1", db));
        assertEquals(Collections.singletonMap(1, web), importer.lookupResource(KIND, "*", "*"));

        try
        {
            importer.addResourceData("inst2", Arrays.asList(dbData));
            fail("unknown adapter instance");
        }
        catch (OpenAPIException expected)
        {
        }
        try
        {
            importer.getMonitoringResources("inst2");
            fail("unknown adapter instance");
        }
        catch (OpenAPIException expected)
        {
        }
        try
        {
            importer.stopResources(null, Arrays.asList(db));
            fail("null adapter instance");
        }
        catch (NullArgumentException expected)
        {
        }
        try
        {
            importer.configBusinessServiceFromXml("<business-service-config><business-service/>");
            fail("bad XML");
        }
        catch (InvalidXMLException expected)
        {
        }
    }
}
