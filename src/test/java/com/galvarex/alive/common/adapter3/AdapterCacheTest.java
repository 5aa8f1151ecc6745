/*
 * Drives one AdapterCache through its update method and checks what its lookups return afterwards.
 * Each test builds ResourceConfig fixtures with res, wraps them in AdapterConfig updates and feeds
 * them to the cache held by the test instance, then asserts which resources are held as monitoring
 * or stopped, which metrics pass shouldCollect and how pending property changes move between
 * collects and platform responses. The tests rely on a config that sets the adapter instance
 * resource being taken as a full reload, while one without it is applied on top of what the cache
 * already holds. The property-change helpers must run in order: collect records a change, resent
 * reads what the next collect carries, and respond feeds a platform answer back through update.
 */
package com.galvarex.alive.common.adapter3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galvarex.alive.common.adapter3.DiscoveryResult.DiscoveryResultItem;
import com.galvarex.alive.common.adapter3.DiscoveryResult.StateChangeEnum;
import com.galvarex.alive.common.adapter3.MetricKey.NodeList;
import com.galvarex.alive.common.adapter3.config.AdapterConfig;
import com.galvarex.alive.common.adapter3.config.ResourceAttributeConfig;
import com.galvarex.alive.common.adapter3.config.ResourceConfig;
import com.galvarex.alive.common.adapter3.config.ResourceGroupConfig;
import com.galvarex.alive.common.adapter3.config.ResourceGroupInstanceConfig;
import com.galvarex.alive.common.adapter3.config.ResourceIdentifierConfig;
import com.galvarex.alive.common.util.InstanceLoggerFactory;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class AdapterCacheTest {
	/**
	 * Adapter kind used by every fixture key and config; lookups by key and getResourceKinds are
	 * asserted to match it with case ignored, as "open_api".
	 */
	private static final String AK = "OPEN_API";

	/**
	 * JUnit builds a new test instance per test method, so each test starts with an empty cache;
	 * its loggers end in ".test", as InstanceLoggerFactory appends the instance name.
	 */
	private final AdapterCache cache = new AdapterCache(new InstanceLoggerFactory("test"));
	/**
	 * Resource id 1 is the adapter instance; getMonitoringResource(1) is expected to return it, so
	 * the other fixtures use ids from 2 on.
	 */
	private final ResourceConfig inst = res(1, "inst", "AdapterInstance");

	/** A resource of the adapter kind; identifiers as key, value, key, value..., a key starting with '*' is not unique. */
	private static ResourceConfig res(int id, String name, String kind, String... idents) {
		ResourceConfig rc = new ResourceConfig(id, null, new ResourceKey(name, kind, AK));
		for (int i = 0; i < idents.length; i += 2) {
			// A key written as "*descr" yields identifier "descr" marked not unique, while "ip" is
			// unique; replace drops every '*', not just the first one.
			boolean unique = !idents[i].startsWith("*");
			// Identifiers are read in pairs at i and i + 1, so an odd number of strings ends in an
			// ArrayIndexOutOfBoundsException.
			rc.addResourceIdentifier(new ResourceIdentifierConfig(idents[i].replace("*", ""), idents[i + 1], unique));
		}
		return rc;
	}

	/** An update that carries the adapter instance resource (a full reset) and the given monitoring resources. */
	private void reset(ResourceConfig... monitoring) {
		AdapterConfig ac = new AdapterConfig(AK, 1);
		ac.setAdapterInstResource(inst);
		// With no arguments the list is empty, so reset() leaves the instance resource as the only
		// resource the cache holds.
		ac.addMonitoringResources(Arrays.asList(monitoring));
		cache.update(ac);
	}

	private static MetricKey key(String group, String instance, String attr) {
		// Builds a key with one group instance before the attribute, as key("CPU", "1", "usage")
		// for the usage attribute of CPU instance 1.
		NodeList nodes = new NodeList(null);
		nodes.add(group, instance);
		return new MetricKey(nodes).add(attr);
	}

	@Test
	public void keepsTheResourcesOfAnAdapterInstance() {
		// The host has a unique ip and a non-unique descr, so a lookup by key matches it on ip
		// alone.
		ResourceConfig host = res(2, "h1", "Host", "ip", "10.0.0.1", "*descr", "web");
		ResourceConfig gone = res(3, "h2", "Host", "ip", "10.0.0.2", "*descr", "db");
		ResourceConfig disk = res(4, "d1", "Disk");
		AdapterConfig ac = new AdapterConfig(AK, 1);
		ac.setAdapterInstResource(inst);
		ac.addMonitoringResource(host);
		ac.addMonitoringResource(gone);
		ac.addStoppedResource(disk);
		cache.update(ac);

		assertSame(inst, cache.getAdapterInstResource());
		assertSame(inst, cache.getMonitoringResource(1));
		assertSame(host, cache.getMonitoringResource(2));
		// The probe key differs in name ("x"), kind case and identifier case, yet is expected to
		// find gone by its unique ip 10.0.0.2.
		assertSame(gone, cache.getMonitoringResource(res(0, "x", "HOST", "IP", "10.0.0.2").getResourceKey()));
		assertSame(disk, cache.getStoppedResource(4));
		// Disk has no identifiers, so name, kind and adapter kind decide the match, each compared
		// with case ignored.
		assertSame(disk, cache.getStoppedResource(new ResourceKey("D1", "disk", "open_api")));
		assertNull(cache.getMonitoringResource(4));
		// Kinds are gathered from the instance, monitoring and stopped resources alike; an unknown
		// adapter kind gives null rather than an empty collection.
		assertEquals(new HashSet<String>(Arrays.asList("AdapterInstance", "Host", "Disk")), new HashSet<String>(cache.getResourceKinds(AK)));
		assertTrue(cache.getResourceKinds("open_api").contains("HOST"));
		assertNull(cache.getResourceKinds("other"));

		// an auto-collected key: ip not marked unique, an unknown identifier, no descr
		ResourceKey auto = res(0, null, "host", "*IP", "10.0.0.1", "serial", "42").getResourceKey();
		// The first call returns true after rewriting the key in place to what the Host kind
		// holds: serial is dropped, descr comes in with an empty value and ip takes the configured
		// uniqueness. The second call finds nothing to change and returns false.
		assertTrue(cache.verifyResourceIdentifiers(auto));
		List<ResourceIdentifierConfig> fixed = auto.getIdentifiers();
		assertEquals(2, fixed.size());
		assertEquals("descr", fixed.get(0).getKey());
		assertEquals("", fixed.get(0).getValue());
		assertFalse(fixed.get(0).isPartOfUniqueness());
		assertEquals("ip", fixed.get(1).getKey());
		assertEquals("10.0.0.1", fixed.get(1).getValue());
		assertTrue(fixed.get(1).isPartOfUniqueness());
		assertFalse(cache.verifyResourceIdentifiers(auto));
		// Once fixed, the key matches host by its unique ip even though its name is null.
		assertSame(host, cache.getMonitoringResource(auto));

		// an update without the adapter instance resource applies on top of the cache
		AdapterConfig next = new AdapterConfig(AK, 1);
		next.addRemovedResource(gone);
		next.addStoppedResource(host);
		// No instance resource is set, so this update only removes gone and moves host from
		// monitoring to stopped.
		cache.update(next);
		assertNull(cache.getMonitoringResource(3));
		assertNull(cache.getMonitoringResource(2));
		// Empty although getMonitoringResource(1) still returns the instance resource, so this
		// collection is expected to leave the instance resource out.
		assertTrue(cache.getMonitoringResources().isEmpty());
		assertSame(host, cache.getStoppedResource(host.getResourceKey()));
		// Two stopped resources: disk from the first update and host from this one.
		assertEquals(2, cache.getStoppedResources().size());
	}

	@Test
	public void decidesWhatToCollect() {
		ResourceConfig host = res(2, "h1", "Host");
		host.setAdapterConfigurationName("cfg");
		ResourceGroupConfig cpu = new ResourceGroupConfig("CPU");
		cpu.addInstance(new ResourceGroupInstanceConfig("0"));
		cpu.addInstance(new ResourceGroupInstanceConfig("1"));
		// usage is monitored and temp is not; both belong to CPU, whose configured instances are
		// "0" and "1".
		cpu.addResourceAttribute(new ResourceAttributeConfig("usage", true, 10));
		cpu.addResourceAttribute(new ResourceAttributeConfig("temp", false, 11));
		host.addResourceGroup(cpu);
		host.addResourceAttribute(new ResourceAttributeConfig("uptime", true, 12));
		reset(host);

		MetricKey configured = key("CPU", "1", "usage");
		MetricKey newInstance = key("CPU", "7", "usage");
		MetricKey unmonitored = key("CPU", "0", "temp");
		// Configured instances and top-level attributes pass whatever the flag. Instance "7"
		// passes only with the flag set, while the unmonitored temp is refused either way; the
		// ResourceKey overload is expected to give the same answers as the id.
		assertTrue(cache.shouldCollect(2, configured, false));
		assertTrue(cache.shouldCollect(2, new MetricKey("uptime"), false));
		assertTrue(cache.shouldCollect(2, newInstance, true));
		assertFalse(cache.shouldCollect(2, newInstance, false));
		assertFalse(cache.shouldCollect(2, unmonitored, true));
		assertTrue(cache.shouldCollect(host.getResourceKey(), configured, false));
		assertFalse(cache.shouldCollect(host.getResourceKey(), unmonitored, true));

		// An unconfigured instance of a monitored attribute counts as monitoring and not stopped;
		// only the unmonitored temp counts as stopped.
		assertTrue(cache.isMetricMonitoring(2, configured));
		assertTrue(cache.isMetricMonitoring(host.getResourceKey(), newInstance));
		assertFalse(cache.isMetricMonitoring(2, unmonitored));
		assertFalse(cache.isMetricStopped(2, configured));
		assertFalse(cache.isMetricStopped(2, newInstance));
		assertTrue(cache.isMetricStopped(2, unmonitored));
		assertTrue(cache.isMetricStopped(host.getResourceKey(), unmonitored));

		// An unknown resource id yields false from both checks rather than an exception.
		assertFalse(cache.shouldCollect(99, configured, true));
		assertFalse(cache.isMetricMonitoring(99, configured));
	}

	@Test
	public void tracksPropertyChanges() {
		ResourceConfig host = res(2, "h1", "Host");
		ResourceConfig disk = res(3, "d1", "Disk");
		AdapterConfig ac = new AdapterConfig(AK, 1);
		ac.setAdapterInstResource(inst);
		ac.addMonitoringResource(host);
		ac.addStoppedResource(disk);
		cache.update(ac);

		MetricKey version = new MetricKey("version");
		// The change is attached to resource 2 and, with storeChangesOnly false, is also copied
		// into this collect.
		collect(new MetricData(version, 100L, "1.0"), false);

		assertEquals("1.0", resent(version).getStringValue());
		// a response with another value keeps the change pending
		respond(2, new MetricData(version, 90L, "0.9"), null);
		// A response value of 0.9 differs from the pending 1.0, so the change stays and is sent
		// again.
		assertEquals("1.0", resent(version).getStringValue());
		// a response with the same value ends it
		respond(2, new MetricData(version, 100L, "1.0"), null);
		// After a matching response nothing is pending, and a collect with no new change is left
		// without a discovery result.
		assertNull(collect(null, false).getDiscoveryResult());

		// NOTEXIST removes resource 2 from monitoring, by id and by key, and resource 3 from
		// stopped, while the adapter instance resource stays.
		respond(2, null, StateChangeEnum.NOTEXIST);
		respond(3, null, StateChangeEnum.NOTEXIST);
		assertNull(cache.getMonitoringResource(2));
		assertNull(cache.getMonitoringResource(host.getResourceKey()));
		assertNull(cache.getStoppedResource(3));
		assertSame(inst, cache.getMonitoringResource(1));
	}

	/** A collect of the adapter, with a property change of resource 2 or none. */
	private CollectResult collect(MetricData change, boolean storeChangesOnly) {
		CollectResult cr = new CollectResult(AK, 1);
		if (change != null) {
			// getDiscoveryResult(true) runs before the plain getter, which returns null on a
			// collect that nothing has filled.
			cr.getDiscoveryResult(true).getDiscoveryMap().put(AK, new DiscoveryResultItem());
			cr.getDiscoveryResult().getDiscoveryMap().get(AK).addPropertyChange(2, change);
		}
		// Stores the change for resource 2; unless storeChangesOnly is set, every pending change
		// is copied into cr.
		cache.updatePropertyChanges(cr, storeChangesOnly);
		return cr;
	}

	/** The property change that the next collect re-sends. */
	private MetricData resent(MetricKey key) {
		// Requires a pending change: with nothing pending the discovery result is null and the
		// chain below throws a NullPointerException.
		CollectResult cr = collect(null, false);
		Map<MetricKey, MetricData> props = cr.getDiscoveryResult().getDiscoveryMap().get(AK).getPropertyChanges().get(2);
		assertEquals(1, props.size());
		return props.get(key);
	}

	/** An auto-discovery response of the platform with a property value or a state change. */
	private void respond(int resId, MetricData data, StateChangeEnum state) {
		// The platform response uses the same adapter kind as its map key, as collect does.
		DiscoveryResult response = new DiscoveryResult(AK, 1);
		DiscoveryResultItem item = new DiscoveryResultItem();
		if (data != null) item.addPropertyChange(resId, data);
		if (state != null) item.addResourceStateChange(resId, state);
		response.getDiscoveryMap().put(AK, item);
		AdapterConfig ac = new AdapterConfig(AK, 1);
		// Delivered through update without an instance resource, so the cache keeps its resources
		// and only applies the response.
		ac.setAutoDiscoveryResponse(response);
		cache.update(ac);
	}

	@Test
	public void updateOrderAndReset() {
		ResourceConfig both = res(2, "h1", "Host");
		ResourceConfig back = res(3, "h2", "Host");
		ResourceConfig old = res(4, "h3", "Host");
		reset(old);
		// stopped, then removed, then monitoring: listed as monitoring too, a resource stays monitoring
		AdapterConfig ac = new AdapterConfig(AK, 1);
		ac.addStoppedResource(both);
		ac.addMonitoringResource(both);
		ac.addRemovedResource(back);
		ac.addMonitoringResource(back);
		cache.update(ac);
		// both ends as monitoring and not stopped, and back is monitoring despite its removal; old
		// is untouched because the update carries no instance resource.
		assertSame(both, cache.getMonitoringResource(2));
		assertNull(cache.getStoppedResource(2));
		assertSame(back, cache.getMonitoringResource(3));
		assertSame(old, cache.getMonitoringResource(4));

		// a new adapter instance resource resets the cache
		AdapterConfig stop = new AdapterConfig(AK, 1);
		stop.addStoppedResource(old);
		// Moves old to stopped, so the reset that follows has a stopped resource to clear.
		cache.update(stop);
		assertSame(old, cache.getStoppedResource(4));
		// The reset drops every earlier resource, monitoring or stopped, along with the Host kind,
		// and leaves only resource 5 among the monitoring resources.
		reset(res(5, "h4", "Disk"));
		assertNull(cache.getMonitoringResource(3));
		assertNull(cache.getStoppedResource(4));
		assertFalse(cache.getResourceKinds(AK).contains("Host"));
		assertEquals(1, cache.getMonitoringResources().size());
	}

	@Test
	public void propertyChangeRules() {
		ResourceConfig host = res(2, "h1", "Host");
		reset(host);
		MetricKey cores = new MetricKey("cores");
		// stored only: nothing is copied into the collect; a later value replaces the earlier
		collect(new MetricData(cores, 1L, 2.0), true);
		collect(new MetricData(cores, 2L, 4.0), true);
		// With storeChangesOnly set, even pending changes stay out of the collect; the later 4.0
		// replaced the 2.0.
		assertNull(collect(null, true).getDiscoveryResult());
		assertEquals(Double.valueOf(4.0), resent(cores).getValue());
		// numbers are compared by value; a response for another resource leaves the change
		respond(3, new MetricData(cores, 5L, 4.0), null);
		respond(2, new MetricData(cores, 5L, 2.0), null);
		assertEquals(Double.valueOf(4.0), resent(cores).getValue());
		respond(2, new MetricData(cores, 5L, 4.0), null);
		assertNull(collect(null, false).getDiscoveryResult());

		// stopping a resource drops its pending changes
		collect(new MetricData(cores, 6L, 8.0), true);
		AdapterConfig stop = new AdapterConfig(AK, 1);
		stop.addStoppedResource(host);
		cache.update(stop);
		// Once stopped, resource 2 fails shouldCollect even with the flag set, and its pending 8.0
		// is gone from the next collect.
		assertFalse(cache.shouldCollect(2, cores, true));
		assertNull(collect(null, false).getDiscoveryResult());
	}

	@Test
	public void nestedGroupsKeepTheirPath() {
		ResourceConfig host = res(2, "h1", "Host");
		ResourceGroupConfig disk = new ResourceGroupConfig("Disk");
		disk.addInstance(new ResourceGroupInstanceConfig("sda"));
		ResourceGroupConfig io = new ResourceGroupConfig("IO");
		io.addResourceAttribute(new ResourceAttributeConfig("reads", true, 1));
		io.addResourceAttribute(new ResourceAttributeConfig("errors", false, 2));
		disk.addResourceGroup(io);
		host.addResourceGroup(disk);
		reset(host);
		// The nested group name is added with add, the call used for attributes, between the Disk
		// instance and the attribute.
		MetricKey reads = key("Disk", "sda", "IO").add("reads");
		MetricKey errors = key("Disk", "sda", "IO").add("errors");
		assertTrue(cache.shouldCollect(2, reads, false));
		// The key is refused for unconfigured instance sdb without the flag, and for errors, which
		// is unmonitored, even with it.
		assertFalse(cache.shouldCollect(2, key("Disk", "sdb", "IO").add("reads"), false));
		assertFalse(cache.shouldCollect(2, errors, true));
		assertTrue(cache.isMetricStopped(2, errors));
		// Leaving out the IO level gives no match, so the full group path is required.
		assertFalse(cache.shouldCollect(2, key("Disk", "sda", "reads"), false));
	}
}
