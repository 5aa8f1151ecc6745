/*
 * The adapter reads the machine's load average file once per collect, splits it into five numbers
 * and reports them for every monitoring resource held in its AdapterCache. configure must run
 * before discover or collect, because both read the cache that configure creates and refreshes.
 * main builds a configuration with one adapter instance resource and two monitoring resources. It
 * then calls configure, describe and test, collects twice about a second apart, discards the
 * adapter and turns each resource result into ResourceData. With two arguments it looks up the
 * importer over RMI and sends it the gathered data.
 */
package com.galvarex.alive.example;

import com.galvarex.alive.common.adapter3.AdapterCache;
import com.galvarex.alive.common.adapter3.AdapterInterface3;
import com.galvarex.alive.common.adapter3.AdapterStatus;
import com.galvarex.alive.common.adapter3.CollectResult;
import com.galvarex.alive.common.adapter3.DiscoveryParam;
import com.galvarex.alive.common.adapter3.DiscoveryResult;
import com.galvarex.alive.common.adapter3.MetricData;
import com.galvarex.alive.common.adapter3.MetricKey;
import com.galvarex.alive.common.adapter3.PasswordParam;
import com.galvarex.alive.common.adapter3.ResourceCollectResult;
import com.galvarex.alive.common.adapter3.ResourceKey;
import com.galvarex.alive.common.adapter3.TestParam;
import com.galvarex.alive.common.adapter3.config.AdapterConfig;
import com.galvarex.alive.common.adapter3.config.ResourceAttributeConfig;
import com.galvarex.alive.common.adapter3.config.ResourceConfig;
import com.galvarex.alive.common.adapter3.describe.AdapterDescribe;
import com.galvarex.alive.common.adapter3.describe.MultiLanguageDescriptionsDescribe;
import com.galvarex.alive.common.adapter3.describe.NameDescribe;
import com.galvarex.alive.common.adapter3.openapi.OpenDataImporter3;
import com.galvarex.alive.common.adapter3.openapi.ResourceData;
import com.galvarex.alive.common.util.CommonConstants.ResourceStatusEnum;
import com.galvarex.alive.common.util.InstanceLoggerFactory;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.rmi.Naming;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An example of the library in use: a small adapter that reads the load average of this machine
 * (/proc/loadavg), and a main that plays the platform's part. Given <code>host:port</code> and an
 * adapter instance name, main also sends what was collected to the open data importer there.
 */
public class LoadAdapterExample implements AdapterInterface3
{
    /**
     * The kind key is used in describe, in the header of every discovery and collect result, and
     * as the adapter kind of each ResourceKey that resource builds.
     */
    private static final String ADAPTER_KIND = "LoadExample";
    /** the metrics read from /proc/loadavg, in its order ("running/total" is one field) */
    private static final String[] METRICS = {"load1", "load5", "load15", "running", "total"};

    /**
     * Stays null until the first configure; discover and collect dereference it, so they need
     * configure to have run first.
     */
    private AdapterCache cache;

    @Override
    public AdapterStatus configure(AdapterConfig adapterConfig)
    {
        // The logger factory takes its name from the first configuration only; later calls reuse
        // the same cache and just update it.
        if (cache == null)
            cache = new AdapterCache(new InstanceLoggerFactory(adapterConfig.getAdapterInstResourceName()));
        cache.update(adapterConfig);
        // The count is taken after the update; for the configuration built in main the message is
        // "configured with 2 monitoring resources".
        return new AdapterStatus(ResourceStatusEnum.RESOURCE_STATUS_DATA_RECEIVING,
            "configured with " + cache.getMonitoringResources().size() + " monitoring resources");
    }

    @Override
    public AdapterDescribe describe()
    {
        NameDescribe name = new NameDescribe("Load example", "Reads the load average of this machine", 1);
        return new AdapterDescribe(ADAPTER_KIND, 1,
            Collections.singletonList(new MultiLanguageDescriptionsDescribe("en", Collections.singletonList(name))), 1);
    }

    @Override
    public DiscoveryResult discover(DiscoveryParam discoveryParam)
    {
        return new DiscoveryResult(ADAPTER_KIND, cache.getAdapterConfig().getAdapterInstResourceId());
    }

    @Override
    public CollectResult collect()
    {
        CollectResult result = new CollectResult(ADAPTER_KIND, cache.getAdapterConfig().getAdapterInstResourceId());
        String[] fields;
        try
        {
            // Splitting on a space or a slash turns a line such as "0.52 0.58 0.59 2/713 12345"
            // into six fields; the first five line up with METRICS, so running is 2 and total is
            // 713, and the last field is not read.
            fields = new String(Files.readAllBytes(Paths.get("/proc/loadavg"))).trim().split("[ /]");
        }
        catch (Exception e)
        {
            // A read failure, such as a missing file on a system without /proc, returns the result
            // with an error status and no resource results.
            result.setAdapterStatus(new AdapterStatus(ResourceStatusEnum.RESOURCE_STATUS_ERROR, "no load average: " + e));
            return result;
        }
        // One timestamp is shared by every data point of this collect.
        long now = System.currentTimeMillis();
        for (ResourceConfig resConf : cache.getMonitoringResources())
        {
            ResourceCollectResult resResult = new ResourceCollectResult(resConf.getResourceId());
            for (int i = 0; i < METRICS.length; i++)
            {
                MetricKey key = new MetricKey(METRICS[i]);
                // The false is passed as the dynamic-allowed flag, so which of the five keys are
                // kept depends on how the cache judges this resource's configuration.
                if (cache.shouldCollect(resConf.getResourceId(), key, false))
                    resResult.addMetricData(new MetricData(key, now, Double.parseDouble(fields[i])));
            }
            // Each monitoring resource gets a result, even when none of its metrics were kept.
            result.addResourceCollectResult(resResult);
        }
        result.setAdapterStatus(new AdapterStatus(ResourceStatusEnum.RESOURCE_STATUS_DATA_RECEIVING, "collected"));
        return result;
    }

    @Override
    public boolean changePassword(PasswordParam passwordParam)
    {
        // Password changes are not supported, so this always reports false.
        return false;
    }

    @Override
    public boolean test(TestParam testParam)
    {
        // Checks the configuration carried by testParam rather than the cached one, so test does
        // not depend on configure having run.
        if (testParam.getAdapterConfig().getMonitoringResources().isEmpty())
        {
            testParam.setErrorMsg("The configuration has no monitoring resource");
            return false;
        }
        return true;
    }

    @Override
    public AdapterStatus discard()
    {
        // Only a status is returned; the cache is left as it is.
        return new AdapterStatus(ResourceStatusEnum.RESOURCE_STATUS_NONE, "discarded");
    }

    /**
     * attributes[i] is paired with monitored[i], so both arrays need the same length; a shorter
     * monitored array throws ArrayIndexOutOfBoundsException.
     */
    private static ResourceConfig resource(int id, String name, String kind, String[] attributes, boolean[] monitored)
    {
        ResourceConfig resConf = new ResourceConfig(id, null, new ResourceKey(name, kind, ADAPTER_KIND));
        for (int i = 0; i < attributes.length; i++)
            resConf.addResourceAttribute(new ResourceAttributeConfig(attributes[i], monitored[i], null));
        return resConf;
    }

    /**
     * Plays the platform: configures the adapter, describes, tests, collects twice and discards
     * it. Arguments (optional): <code>host:port adapterInstanceName</code> of an open data
     * importer to send the collected data to.
     */
    public static void main(String[] args) throws Exception
    {
        AdapterConfig config = new AdapterConfig(ADAPTER_KIND, 1);
        config.setAdapterInstResource(resource(1, "load-example", "LoadExampleInstance", new String[0], new boolean[0]));
        // Resource 2 lists load1, load5 and load15, all monitored.
        config.addMonitoringResource(resource(2, "localhost", "Host",
            new String[] {"load1", "load5", "load15"}, new boolean[] {true, true, true}));
        // Resource 3 lists running as monitored and total as not monitored.
        config.addMonitoringResource(resource(3, "localhost-processes", "Processes",
            new String[] {"running", "total"}, new boolean[] {true, false}));

        LoadAdapterExample adapter = new LoadAdapterExample();
        AdapterStatus status = adapter.configure(config);
        System.out.println("configure: " + status.getStatus() + ", " + status.getMessage());
        AdapterDescribe describe = adapter.describe();
        // Reads the first name of the first language, which describe supplies.
        System.out.println("describe: " + describe.getKey() + ", "
            + describe.getNames().get(0).getNames().get(0).getShortDescription());
        TestParam testParam = new TestParam(config);
        boolean tested = adapter.test(testParam);
        System.out.println("test: " + tested + (tested ? "" : ", " + testParam.getErrorMsg()));

        List<ResourceData> collected = new ArrayList<ResourceData>();
        // The one second sleep after each round means the two rounds carry timestamps at least a
        // second apart.
        for (int round = 1; round <= 2; round++)
        {
            CollectResult result = adapter.collect();
            System.out.println("collect " + round + ": " + result.getAdapterStatus().getStatus() + ", " + result.getAdapterStatus().getMessage());
            for (ResourceCollectResult resResult : result.getResourceCollectResults())
            {
                // The resource key is looked up in the cache by id, so each result id must be one
                // of the cached monitoring resources.
                ResourceData resData = new ResourceData(adapter.cache.getMonitoringResource(resResult.getResourceId()).getResourceKey());
                for (MetricData.MetricDataList chunk : resResult.getMetricChunkList())
                    resData.addData(chunk);
                // Events are copied as well, although this collect adds none.
                resData.addEvents(resResult.getEvents().getEvents());
                collected.add(resData);
                System.out.println("  " + resData.getResourceKey().getResourceName() + ": " + resData.getMetricObservations());
            }
            Thread.sleep(1000);
        }
        // Discard runs after the data has been copied into collected, so nothing gathered is lost.
        status = adapter.discard();
        System.out.println("discard: " + status.getStatus() + ", " + status.getMessage());

        // The importer is contacted only when both host:port and an instance name are given; with
        // fewer arguments main ends here.
        if (args.length >= 2)
        {
            OpenDataImporter3 importer = (OpenDataImporter3) Naming.lookup("rmi://" + args[0] + "/" + OpenDataImporter3.DATA_IMPORTER_RMI_NAME);
            // Both rounds go in one call: up to four ResourceData, two resources per round, or
            // fewer if a round failed.
            importer.addResourceData(args[1], collected);
            System.out.println("importer's monitoring resources of " + args[1] + ":");
            for (ResourceKey key : importer.getMonitoringResources(args[1]))
                System.out.println("  " + key);
        }
    }
}
