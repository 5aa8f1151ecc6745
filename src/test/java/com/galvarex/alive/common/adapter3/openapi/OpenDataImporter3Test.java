/*
 * Exercises OpenDataImporter3 end to end over RMI. OpenDataImporterStandIn is started in this JVM
 * on a free loopback port and looked up by name. The test pushes metric data for one resource
 * under the instance id inst1, then reads back the monitored resources, a time range of numeric
 * points and a text point. Last, it loads a business-service config from XML and fetches it again
 * as XML for a single service name.
 */
package com.galvarex.alive.common.adapter3.openapi;

import static org.junit.Assert.assertEquals;

import com.galvarex.alive.common.adapter3.MetricData;
import com.galvarex.alive.common.adapter3.MetricKey;
import com.galvarex.alive.common.adapter3.ResourceKey;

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

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

/**
 * Runs a client against the open data importer stand-in (stubs/importer) over RMI on this
 * machine, so every argument and result goes through serialization.
 */
public class OpenDataImporter3Test
{
    @Test
    public void pushesAndReadsBackOverRmi() throws Exception
    {
        // Port 0 asks the system for a free loopback port; the socket is closed before the
        // importer starts so that the port is open for it.
        int port;
        try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress()))
        {
            port = socket.getLocalPort();
        }
        // The class is loaded by name and its main is invoked reflectively with the port and the
        // instance id inst1, which every later call passes.
        Class.forName("com.galvarex.alive.common.adapter3.openapi.OpenDataImporterStandIn")
            .getMethod("main", String[].class).invoke(null, (Object) new String[] {String.valueOf(port), "inst1"});
        OpenDataImporter3 importer = (OpenDataImporter3) Naming.lookup("rmi://127.0.0.1:" + port + "/" + OpenDataImporter3.DATA_IMPORTER_RMI_NAME);

        ResourceKey web = new ResourceKey("web1", "Host", "Shop");
        // MetricKey("cpu").add("load") builds a two-part key, used both to push the metric and to
        // query it.
        MetricKey load = new MetricKey("cpu").add("load");
        MetricKey os = new MetricKey("os");
        ResourceData webData = new ResourceData(web);
        webData.addData(Arrays.asList(new MetricData(load, 1000L, 0.5), new MetricData(load, 2000L, 0.7),
            new MetricData(load, 3000L, 0.9), new MetricData(os, 1000L, "Linux")));
        importer.addResourceData("inst1", Arrays.asList(webData));

        assertEquals(Arrays.asList(web), new ArrayList<ResourceKey>(importer.getMonitoringResources("inst1")));
        // Of the load points at 1000, 2000 and 3000, the range 1500 to 3000 returns two: the one
        // at 2000 and the one at 3000 with value 0.9. So the end bound is inclusive and the start
        // excludes 1000.
        List<MetricData> points = new ArrayList<MetricData>(importer.getMetricDataAndDT(web, load, 1500L, 3000L, false, true).getMetricData());
        assertEquals(2, points.size());
        assertEquals(2000L, points.get(0).getTimestamp());
        assertEquals(0.9, points.get(1).getValue(), 0.0);
        // The range 0 to 1000 includes the text point at 1000, whose value is read through
        // getStringValue.
        List<MetricData> text = new ArrayList<MetricData>(importer.getMetricDataAndDT(web, os, 0L, 1000L, false, true).getMetricData());
        assertEquals("Linux", text.get(0).getStringValue());

        importer.configBusinessServiceFromXml("<business-service-config><business-service name=\"Checkout\"><tier name=\"front\">"
            + "<resource name=\"web1\" adapter-kind-key=\"Shop\" resource-kind-key=\"Host\"/></tier></business-service></business-service-config>");
        // The service is requested as "checkout" but was configured as "Checkout"; the lookup
        // ignores case, and the returned XML keeps the configured spelling.
        String xml = importer.getBusinessServiceConfigAsXml(new HashSet<String>(Arrays.asList("checkout")));
        BusinessServiceConfig back = new BusinessServiceConfig(DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));
        BusinessServiceConfig.BusinessService service = back.getBusinessServices().iterator().next();
        assertEquals("Checkout", service.getName());
        assertEquals(Collections.singleton(web), service.getTier("front").getResources());
    }
}
