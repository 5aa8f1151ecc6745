package com.galvarex.alive.common.adapter3.describe;

/**
 * The keys of metric templates. MetricTemplate.load looks up the root's key attribute here.
 */
public enum MetricTemplateEnum
{
	OPEN_API
}
