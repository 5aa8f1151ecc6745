package com.galvarex.alive.common.adapter3;

/**
 * Handed by the platform to an adapter through its <code>AdapterConfig</code>, for collecting
 * part of the resources of an adapter instance.
 */
public interface PartialCollectInterface {
}
