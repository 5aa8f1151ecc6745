package com.galvarex.alive.common.adapter3;

import java.util.ArrayList;

/**
 * The statuses of one resource, one per parent resource.
 */
public class ResourceStatusList extends ArrayList<ResourceStatus> {
    private static final long serialVersionUID = -2374104611823164585L;

    public ResourceStatusList(ResourceStatus status) {
        add(status);
    }
}
