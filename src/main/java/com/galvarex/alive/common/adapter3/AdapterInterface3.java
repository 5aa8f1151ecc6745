package com.galvarex.alive.common.adapter3;

import com.galvarex.alive.common.adapter3.config.AdapterConfig;
import com.galvarex.alive.common.adapter3.describe.AdapterDescribe;

/**
 * The interface that should be implemented by each adapter.
 */
public interface AdapterInterface3 {
	/**
	 * Configure the adapter.
	 *
	 * @param adapterConfig  contains required information for configuration of the adapter instance
	 *
	 * @return AdapterStatus with the status of the configured adapter instance
	 */
	public AdapterStatus configure(AdapterConfig adapterConfig);

	/**
	 * Collect the description of the adapter.
	 *
	 * @return AdapterDescribe with the description of adapter
	 */
	public AdapterDescribe describe();

	/**
	 * Discover the resources of the adapter instance.
	 *
	 * @param discoveryParam  parameters of the discovery
	 *
	 * @return DiscoveryResult with the discovered resources information
	 */
	public DiscoveryResult discover(DiscoveryParam discoveryParam);

	/**
	 * Collect the adapter status and metrics of the resources.
	 *
	 * @return CollectResult with the collected information
	 */
	public CollectResult collect();

	/**
	 * Change password for the known resource.
	 *
	 * @param passwordParam parameters of the password change
	 *
	 * @return true if success, otherwise false
	 */
	public boolean changePassword(PasswordParam passwordParam);

	/**
	 * Test configuration of the adapter.
	 *
	 * @param testParam  contains the configuration parameters for testing
	 *
	 * @return true if success, otherwise false
	 */
	public boolean test(TestParam testParam);

	/**
	 * Discard the adapter.
	 *
	 * @return AdapterStatus with the adapter status information
	 */
	public AdapterStatus discard();

}
