package com.galvarex.alive.common.adapter3;

/**
 * Parameters of the discovery of the resources of an adapter instance.
 */
public class DiscoveryParam {
}
