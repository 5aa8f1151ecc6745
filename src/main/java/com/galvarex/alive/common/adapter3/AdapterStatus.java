/*
 * Immutable pair of a resource status and a message, returned by configure and discard and stored
 * on each collect result.
 */
package com.galvarex.alive.common.adapter3;

import com.galvarex.alive.common.util.CommonConstants;

/**
 * The status of an adapter instance with a message.
 */
public class AdapterStatus {
    private final CommonConstants.ResourceStatusEnum status;
    private final String message;

    public AdapterStatus(CommonConstants.ResourceStatusEnum status, String message) {
        this.status = status;
        this.message = message;
    }

    public CommonConstants.ResourceStatusEnum getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
