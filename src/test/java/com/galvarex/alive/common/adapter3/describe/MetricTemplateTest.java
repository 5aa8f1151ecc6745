/*
 * Checks how MetricTemplate.loadDocument reads template XML resources from the test class path. A
 * valid template yields its key, two resource groups, descriptive names, a set of metric paths and
 * a map from each path to its compute rule. A template whose compute rule lacks a metric key
 * yields null, and one that repeats a metric path throws.
 */
package com.galvarex.alive.common.adapter3.describe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class MetricTemplateTest
{
	/**
	 * Class-path prefix of the template resources; each loadDocument call gets this prefix plus a
	 * file name.
	 */
	private static final String DIR = "com/galvarex/alive/common/adapter3/describe/";

	@Test
	public void loadDocumentMapsMetricPathsToComputeRules()
	{
		MetricTemplate template = MetricTemplate.loadDocument(DIR + "template.xml");
		assertEquals(MetricTemplateEnum.OPEN_API, template.getKey());
		assertEquals(2, template.getResourceGroups().size());
		assertEquals("A host", template.getNamesMap().get(0).getNames().get(0).getLongDescription());
		assertEquals(new HashSet<String>(Arrays.asList("Host|CPU|usage", "Host|up", "Disk|up")), template.getMetricKeys());
		ComputeRule rule = template.getMetricKey2ComputeRuleMap().get("Host|CPU|usage");
		assertEquals("VM", rule.getResourceKind());
		assertEquals("cpu|usage", rule.getMetricKey());
		assertEquals("avg", rule.getAggregateFunction());
		// Host|up is a key of the map whose value is null, so get alone cannot tell it from an
		// unknown path; containsKey shows it was declared.
		assertTrue(template.getMetricKey2ComputeRuleMap().containsKey("Host|up"));
		assertNull(template.getMetricKey2ComputeRuleMap().get("Host|up"));
	}

	@Test
	public void aBadComputeRuleGivesNullAndADuplicatePathThrows()
	{
		// A rule lacking its metric key makes the whole load return null rather than throw, unlike
		// the duplicate path below.
		assertNull(MetricTemplate.loadDocument(DIR + "template-no-metric-key.xml"));
		try
		{
			MetricTemplate.loadDocument(DIR + "template-duplicate.xml");
			fail("duplicate metric path Host|up accepted");
		}
		catch (RuntimeException expected)
		{
		}
	}
}
