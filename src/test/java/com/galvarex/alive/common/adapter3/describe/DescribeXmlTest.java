/*
 * Each round-trip test loads a handwritten element, writes it back with makeXMLElement, loads that
 * into a new object and asserts on the second, so a field dropped by either load or write fails
 * the test. Enumerated values are held apart from their default: an enum entry with default='true'
 * becomes the default value and stays out of the value list. A separate test expects load to
 * return false when a namekey is missing or empty at any depth, and the last test reads the static
 * OpenAPIAdapterDescribe instance.
 */
package com.galvarex.alive.common.adapter3.describe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Node;

/**
 * Describe elements as an adapter's describe file holds them: read with load, written with
 * makeXMLElement and read back.
 */
public class DescribeXmlTest
{
	static Node parse(String xml) throws Exception
	{
		// Parses the string as UTF-8 and returns its root element, which load takes directly.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
	}

	@Test
	public void resourceKindIsReadWrittenAndReadBack() throws Exception
	{
		ResourceKindDescribe first = new ResourceKindDescribe();
		// The comma-separated CredentialKind attribute becomes the list ["ssh", "snmp"].
		assertTrue(first.load(parse("<ResourceKind key='Host' namekey='3' type='1' subType='2' showTag='true' CredentialKind='ssh,snmp'>"
				+ "<ResourceIdentifier key='ip' namekey='4' type='string' identType='2' default='d' length='15' required='true' disporder='1' enum='true'>"
				+ "<enum value='a'/><enum default='true' value='b'/></ResourceIdentifier>"
				+ "<ResourceAttribute key='up' namekey='5' datatype='float' minval='0' maxval='10.5' israte='false'"
				+ " defaultmonitored='true' dashboardorder='2' defaultalertlevel='3' isdiscrete='true' dtType='x' isProperty='true'>"
				+ "<ComputeRule resourceKind='VM' metricKey='cpu|usage' aggregateFunction='avg'/></ResourceAttribute>"
				+ "<ResourceGroup key='CPU' namekey='6' instanced='true' instnamekey='7' insttype='string' instlen='8' type='2'>"
				+ "<ResourceAttribute key='usage' namekey='8'/><ResourceGroup key='Core' namekey='9'/></ResourceGroup>"
				+ "</ResourceKind>")));
		ResourceKindDescribe kind = new ResourceKindDescribe();
		assertTrue(kind.load(first.makeXMLElement()));

		assertEquals("Host", kind.getKey());
		assertEquals(Integer.valueOf(3), kind.getNameKey());
		assertEquals(Integer.valueOf(1), kind.getType());
		assertEquals(Integer.valueOf(2), kind.getSubType());
		assertTrue(kind.getShowTag());
		assertEquals(Arrays.asList("ssh", "snmp"), kind.getCredentialKinds());

		ResourceIdentifierDescribe ident = kind.getResourceIdentifiers().get(0);
		assertEquals(1, kind.getResourceIdentifiers().size());
		assertEquals("ip", ident.getKey());
		assertEquals(Integer.valueOf(4), ident.getNameKey());
		assertEquals("string", ident.getType());
		assertEquals(Integer.valueOf(2), ident.getIdentType());
		assertEquals("d", ident.getDefaultValue());
		assertEquals(Integer.valueOf(15), ident.getLength());
		assertTrue(ident.isRequired());
		assertEquals(Integer.valueOf(1), ident.getDisplayOrder());
		assertTrue(ident.isEnumerated());
		// Of the enums a and b, b has default='true', so the list holds only a and b is the
		// default.
		assertEquals(Arrays.asList("a"), ident.getEnumValueList());
		assertEquals("b", ident.getDefaultEnumValue());

		ResourceAttributeDescribe up = kind.getResourceAttributes().get(0);
		assertEquals(1, kind.getResourceAttributes().size());
		assertEquals("up", up.getKey());
		assertEquals(Integer.valueOf(5), up.getNameKey());
		assertEquals("float", up.getDataType());
		assertEquals(Double.valueOf(0), up.getMinValue());
		assertEquals(Double.valueOf(10.5), up.getMaxValue());
		// Attributes absent from the XML read back as null (high threshold) or false (impact).
		assertNull(up.getDefaultHighThreshold());
		assertFalse(up.isRated());
		assertTrue(up.isDefaultMonitored());
		assertEquals(Integer.valueOf(2), up.getDashboardOrder());
		assertEquals(Integer.valueOf(3), up.getDefaultAlertLevel());
		assertTrue(up.isDiscrete());
		assertFalse(up.isImpact());
		assertEquals("x", up.getDtType());
		assertTrue(up.isProperty());
		assertEquals("VM", up.getComputeRule().getResourceKind());
		assertEquals("cpu|usage", up.getComputeRule().getMetricKey());
		assertEquals("avg", up.getComputeRule().getAggregateFunction());
		// The reloaded attribute equals the one first loaded, so equals covers the written fields.
		assertEquals(first.getResourceAttributes().get(0), up);

		ResourceGroupDescribe cpu = kind.getResourceGroups().get(0);
		assertEquals(1, kind.getResourceGroups().size());
		assertEquals("CPU", cpu.getKey());
		assertEquals(first.getResourceGroups().get(0), cpu);
		assertEquals(Integer.valueOf(6), cpu.getNameKey());
		assertTrue(cpu.isInstanced());
		assertEquals(Integer.valueOf(7), cpu.getInstanceNameKey());
		assertEquals("string", cpu.getInstanceType());
		assertEquals(Integer.valueOf(8), cpu.getInstanceLength());
		assertEquals(Integer.valueOf(2), cpu.getType());
		assertEquals("usage", cpu.getChildAttributes().get(0).getKey());
		// Attributes and groups nested in a group keep their namekeys, while Core, with no
		// instanced attribute, reads as not instanced.
		assertEquals(Integer.valueOf(8), cpu.getChildAttributes().get(0).getNameKey());
		assertEquals("Core", cpu.getChildGroups().get(0).getKey());
		assertFalse(cpu.getChildGroups().get(0).isInstanced());
	}

	@Test
	public void credentialKindAndDiscoveryAreReadWrittenAndReadBack() throws Exception
	{
		CredentialKindDescribe first = new CredentialKindDescribe();
		assertTrue(first.load(parse("<CredentialKind key='ssh' namekey='10'>"
				+ "<CredentialField key='user' namekey='11' type='string' disporder='1'/>"
				+ "<CredentialField key='pass' namekey='12' type='string' password='true' required='true' disporder='2' enum='true'"
				+ " IsAutomaticallyManaged='true' PasswordAlphabet='abc' PasswordLength='8'>"
				+ "<enum value='x'/><enum value='y'/><enum default='true' value='z'/></CredentialField></CredentialKind>")));
		CredentialKindDescribe cred = new CredentialKindDescribe();
		assertTrue(cred.load(first.makeXMLElement()));
		assertEquals("ssh", cred.getKey());
		assertEquals(Integer.valueOf(10), cred.getNameKey());
		assertEquals(2, cred.getCredentialFields().size());
		CredentialFieldDescribe user = cred.getCredentialFields().get(0);
		assertEquals("user", user.getKey());
		assertEquals(Integer.valueOf(11), user.getNameKey());
		assertFalse(user.isPassworded());
		assertFalse(user.isEnumarated());
		// user has no IsAutomaticallyManaged attribute, so the getter gives null rather than
		// false.
		assertNull(user.isPasswordAutomaticallyManaged());
		CredentialFieldDescribe pass = cred.getCredentialFields().get(1);
		assertEquals("pass", pass.getKey());
		assertEquals("string", pass.getType());
		assertTrue(pass.isPassworded());
		assertTrue(pass.isRequired());
		assertFalse(user.isRequired());
		assertEquals(Integer.valueOf(2), pass.getDisplayOrder());
		assertTrue(pass.isEnumarated());
		// z has default='true', so it becomes the default value and only x and y stay in the list.
		assertEquals(Arrays.asList("x", "y"), pass.getEnumValueList());
		assertEquals("z", pass.getDefaultValue());
		assertTrue(pass.isPasswordAutomaticallyManaged());
		assertEquals("abc", pass.getPasswordAlphabet());
		assertEquals(Integer.valueOf(8), pass.getPasswordLength());

		DiscoveryDescribe firstDiscovery = new DiscoveryDescribe();
		assertTrue(firstDiscovery.load(parse("<Discovery key='scan' namekey='20'>"
				+ "<DiscoveryParam key='host' namekey='21' type='string' default='localhost' regexp='[a-z]+' required='true' disporder='1'/>"
				+ "<DiscoveryParam key='mode' namekey='22' type='string' disporder='2' password='true' enum='true'>"
				+ "<enum default='true' value='fast'/><enum value='full'/></DiscoveryParam></Discovery>")));
		DiscoveryDescribe discovery = new DiscoveryDescribe();
		assertTrue(discovery.load(firstDiscovery.makeXMLElement()));
		assertEquals("scan", discovery.getKey());
		assertEquals(Integer.valueOf(20), discovery.getNameKey());
		assertEquals(2, discovery.getDiscoveryKindParams().size());
		DiscoveryParamDescribe host = discovery.getDiscoveryKindParams().get(0);
		assertEquals("host", host.getKey());
		assertEquals(Integer.valueOf(21), host.getNameKey());
		assertEquals("string", host.getType());
		assertEquals("localhost", host.getDefaultValue());
		// The regexp attribute is read back through getValregexp; mode has none and gets null.
		assertEquals("[a-z]+", host.getValregexp());
		assertTrue(host.getRequired());
		assertEquals(Integer.valueOf(1), host.getDisplayOrder());
		assertFalse(host.getPassword());
		assertFalse(host.isEnumarated());
		DiscoveryParamDescribe mode = discovery.getDiscoveryKindParams().get(1);
		assertEquals("mode", mode.getKey());
		assertNull(mode.getValregexp());
		assertFalse(mode.getRequired());
		assertTrue(mode.getPassword());
		assertTrue(mode.isEnumarated());
		// The default enum fast comes first in the XML yet is held apart, leaving only full in the
		// list.
		assertEquals("fast", mode.getDefaultEnumValue());
		assertEquals(Arrays.asList("full"), mode.getEnumValueList());
	}

	@Test
	public void aMissingOrEmptyNamekeyFailsTheLoad() throws Exception
	{
		// Each case lacks a namekey or has an empty one: on the kind, on an attribute inside a
		// group, on an identifier, on a credential kind or field, and on a discovery or its
		// parameter.
		assertFalse(new ResourceKindDescribe().load(parse("<ResourceKind key='Host'/>")));
		assertFalse(new ResourceKindDescribe().load(parse("<ResourceKind key='Host' namekey='1'>"
				+ "<ResourceGroup key='G' namekey='2'><ResourceAttribute key='a' namekey=''/></ResourceGroup></ResourceKind>")));
		assertFalse(new ResourceKindDescribe().load(parse("<ResourceKind key='Host' namekey='1'>"
				+ "<ResourceIdentifier key='ip'/></ResourceKind>")));
		assertFalse(new CredentialKindDescribe().load(parse("<CredentialKind key='ssh'/>")));
		assertFalse(new CredentialKindDescribe().load(parse("<CredentialKind key='ssh' namekey='1'>"
				+ "<CredentialField key='user' type='string'/></CredentialKind>")));
		assertFalse(new DiscoveryDescribe().load(parse("<Discovery key='scan' namekey=''/>")));
		assertFalse(new DiscoveryDescribe().load(parse("<Discovery key='scan' namekey='1'>"
				+ "<DiscoveryParam key='host' type='string' disporder='1'/></Discovery>")));
	}

	@Test
	public void openApiAdapterIsDescribedWithItsEnglishName()
	{
		// A shared static instance; it is expected to hold a single English name set.
		AdapterDescribe adapter = OpenAPIAdapterDescribe.INSTANCE;
		assertEquals("OPEN_API", adapter.getKey());
		assertEquals(Integer.valueOf(3), adapter.getType());
		assertEquals(1, adapter.getNames().size());
		MultiLanguageDescriptionsDescribe en = adapter.getNames().get(0);
		assertEquals("en", en.getLang());
		NameDescribe name = en.getNames().get(0);
		assertEquals(adapter.getNameKey(), name.getKey());
		assertEquals("Open Data Importer", name.getShortDescription());
		// With a short description already present, getOrAddName is expected to return the
		// existing name's key.
		assertEquals(name.getKey(), en.getOrAddName("Open Data Importer", name.getLongDescription()));
	}
}
