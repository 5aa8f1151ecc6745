package com.galvarex.alive.common.adapter3.describe;

import java.io.Serializable;
import java.util.List;

/**
 * Describes an adapter kind: its key, the key of its display name, the display names per
 * language, and its type.
 */
public class AdapterDescribe implements Serializable
{
	private static final long serialVersionUID = 1L;
	private final String key;
	private final Integer nameKey;
	private final List<MultiLanguageDescriptionsDescribe> names;
	private final Integer type;

	public AdapterDescribe(String key, Integer nameKey, List<MultiLanguageDescriptionsDescribe> names, Integer type)
	{
		this.key = key;
		this.nameKey = nameKey;
		this.names = names;
		this.type = type;
	}

	public String getKey()
	{
		return key;
	}

	public Integer getNameKey()
	{
		return nameKey;
	}

	public List<MultiLanguageDescriptionsDescribe> getNames()
	{
		return names;
	}

	public Integer getType()
	{
		return type;
	}
}
