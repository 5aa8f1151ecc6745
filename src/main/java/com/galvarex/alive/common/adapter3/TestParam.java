package com.galvarex.alive.common.adapter3;

import com.galvarex.alive.common.adapter3.config.AdapterConfig;

/**
 * Carries the adapter config under test and the resulting error message. getErrorMsg returns ""
 * when no message is set, so an empty message and a missing one look the same.
 */
public class TestParam {

    private final AdapterConfig adConf;
    private String errMsg;

    /**
     * Constructor
     *
     * @param adConf
     *            the adapter config with test values
     */
    public TestParam(AdapterConfig adConf) {
        this.adConf = adConf;
    }

    /**
     * Get the test adapter config
     *
     * @return the adapter config
     */
    public AdapterConfig getAdapterConfig() {
        return adConf;
    }

    /**
     * Set the error message if the test fails
     *
     * @param errMsg
     *            the error message
     */
    public void setErrorMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getErrorMsg() {
        return errMsg != null ? errMsg : "";
    }
}
