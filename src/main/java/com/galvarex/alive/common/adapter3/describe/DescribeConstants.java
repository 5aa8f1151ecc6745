/*
 * Collects the attribute and tag names that the describe classes use when writing XML. The readers
 * in CredentialFieldDescribe, CredentialKindDescribe and DiscoveryDescribe match these same names
 * as string literals: tags are compared ignoring case and attributes exactly, while the writers
 * emit the names as spelled here. Changing a value therefore changes the writer's output without
 * changing what the loaders accept.
 */
package com.galvarex.alive.common.adapter3.describe;

/**
 * Defines the attribute and tag names used in the describe XML.
 */
public class DescribeConstants {
	
	// DELIMITERS
	public static final String DEL_COMMA							= ",";

	// ATTRIBUTES
	public static final String ATTR_CREDENTIAL_KIND 				= "CredentialKind";
	public static final String ATTR_DASHBOARD_ORDER 				= "dashboardorder";
	public static final String ATTR_DATA_TYPE						= "datatype";
	public static final String ATTR_DEFAULT							= "default";
	public static final String ATTR_DEFAULT_ALERT_LEVEL				= "defaultalertlevel";
	public static final String ATTR_DEFAULT_MONITORED				= "defaultmonitored";
	public static final String ATTR_DEFINED_HIGH_THRESHOLD			= "defhighthreshold";
	public static final String ATTR_DEFINED_LOW_THRESHOLD			= "deflowthreshold";
	/**
	 * Read by CredentialFieldDescribe.load as the literal disporder, where a value must parse as
	 * an integer.
	 */
	public static final String ATTR_DISPLEY_ORDER					= "disporder";
	/**
	 * Serves both as the flag attribute on a credential field and as the tag name of each enum
	 * child element written under it.
	 */
	public static final String ATTR_ENUMURATION 					= "enum";
	public static final String ATTR_INSTANCE_LENGTH 				= "instlen";
	public static final String ATTR_INSTANCE_NAMEKEY 				= "instnamekey";
	public static final String ATTR_INSTANCE_TYPE 					= "insttype";
	public static final String ATTR_INSTANCED						= "instanced";
	public static final String ATTR_INSTANCE_REQUIRED				= "instanceRequired";
	public static final String ATTR_IS_RATED 						= "israte";
	public static final String ATTR_IS_IMPACT 						= "isimpact";
	public static final String ATTR_DT_TYPE 						= "dtType";
	/**
	 * Its absence fails every load shown, in fields, kinds and discoveries alike.
	 */
	public static final String ATTR_KEY 							= "key";
	public static final String ATTR_LANGUAGE 						= "lang";
	public static final String ATTR_LENGTH 							= "length";
	public static final String ATTR_MAX_VALUE 						= "maxval";
	public static final String ATTR_MIN_VALUE 						= "minval";
	/**
	 * Must hold an integer. A missing, empty or non-numeric value fails the loads of fields, kinds
	 * and discoveries.
	 */
	public static final String ATTR_NAMEKEY 						= "namekey";
	public static final String ATTR_VERSION							= "version";
	public static final String ATTR_SHOW_TAG						= "showTag";
	/**
	 * Read by CredentialFieldDescribe.load; any non-empty value other than false, ignoring case,
	 * sets the flag.
	 */
	public static final String ATTR_PASSWORD 						= "password";
	public static final String ATTR_REQUIRED 						= "required";
	public static final String ATTR_SHORT_NAME 						= "shortname";
	public static final String ATTR_TYPE 							= "type";
	public static final String ATTR_SUB_TYPE						= "subType";
	public static final String ATTR_IDENTIFIER_TYPE 				= "identType";
	public static final String ATTR_VALIDATION 						= "validation";
	public static final String ATTR_VALUE 							= "value";
	public static final String ATTR_REGEXP							= "regexp";
	/**
	 * These three password attributes are capitalised and read with exact, case-sensitive
	 * attribute lookups, so lowercase spellings in input are not recognised.
	 */
	public static final String ATTR_PASSWORD_LENGTH 				= "PasswordLength";
	public static final String ATTR_PASSWORD_ALPHABET 				= "PasswordAlphabet";
	public static final String ATTR_IS_PASSWORD_AUTOMANAGED			= "IsAutomaticallyManaged";
	public static final String ATTR_IS_DISCRETE 					= "isdiscrete";
	/**
	 * Has the same value as ATTR_TYPE, so a group type and a field type share one attribute name.
	 */
	public static final String ATTR_GROUP_TYPE 						= "type";
	public static final String ATTR_IS_PROPERTY						= "isProperty";

	// TAGS
	public static final String TAG_ADAPTER_IDENT 					= "AdapterIdent";
	public static final String TAG_ADAPTER_IDENTIFIERS 				= "AdapterIdentifiers";
	public static final String TAG_ADAPTER_KIND 					= "AdapterKind";
	public static final String TAG_COLLECTOR_DESCRIBE 				= "CollectorDescribe";
	/**
	 * Matches the literal that CredentialKindDescribe.load compares against a child's name,
	 * ignoring case.
	 */
	public static final String TAG_CREDENTIAL_FIELD 				= "CredentialField";
	/**
	 * Has the same value as ATTR_CREDENTIAL_KIND, and is the tag written by
	 * CredentialKindDescribe.makeXMLElement.
	 */
	public static final String TAG_CREDENTIAL_KIND 					= "CredentialKind";
	public static final String TAG_CREDENTIAL_KINDS 				= "CredentialKinds";
	public static final String TAG_NAME 							= "Name";
	public static final String TAG_NAMES 							= "Names";
	public static final String TAG_RESOURCE_ATTRIBUTE 				= "ResourceAttribute";
	public static final String TAG_RESOURCE_GROUP 					= "ResourceGroup";
	public static final String TAG_RESOURCE_IDENTIFIER 				= "ResourceIdentifier";
	public static final String TAG_RESOURCE_KIND 					= "ResourceKind";
	public static final String TAG_RESOURCE_KINDS 					= "ResourceKinds";
	public static final String TAG_DISCOVERIES 						= "Discoveries";
	public static final String TAG_DISCOVERY						= "Discovery";
	/**
	 * Matches the child name that DiscoveryDescribe.load looks for.
	 */
	public static final String TAG_DISCOVERY_PARAMETER				= "DiscoveryParam";
	public static final String TAG_ALERT_TRANSMISSION				= "AlertTransmission";
	/**
	 * Although it is grouped with the tags, this is an attribute name.
	 */
	public static final String ATTR_ALERT_PLUGIN_DESCRIPTION		= "description";
	
	public static final String TAG_METRIC_TEMPLATE = "MetricTemplate";
	
	public static final String TAG_COMPUTE_RULE = "ComputeRule";
	public static final String ATTR_RESOURCE_KIND = "resourceKind";
	public static final String ATTR_METRIC_KEY = "metricKey";
	public static final String ATTR_AGGREGATE_FUNCTION = "aggregateFunction";

}
