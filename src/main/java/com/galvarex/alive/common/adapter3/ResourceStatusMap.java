/*
 * Maps a resource id to the list of statuses kept for it, one per parent resource id. initStatus
 * adds a default status for a resource and parent pair only if none is stored yet, and
 * removeStatus drops one pair, a whole resource, or everything tied to a parent, removing any list
 * it empties so its removals leave no empty list behind.
 */
package com.galvarex.alive.common.adapter3;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public class ResourceStatusMap extends HashMap<Integer, ResourceStatusList> {
    private static final long serialVersionUID = 1130681301284619612L;

    public ResourceStatusMap() {
        super();
    }

    public ResourceStatusMap(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * With both ids, removes that one pair; with only a resource id, drops the resource's whole
     * list; with a null resource id, drops the parent's own entry and then every status under that
     * parent across all lists. Removal goes through the iterators so the map and lists can change
     * while they are walked.
     */
    public void removeStatus(Integer resourceId, Integer parentResourceId) {
        if (resourceId != null) {
            if (parentResourceId == null) {
                remove(resourceId);
            } else {
                ResourceStatusList statusList = get(resourceId);
                if (statusList != null) {
                    Iterator<ResourceStatus> it = statusList.iterator();
                    while (it.hasNext()) {
                        ResourceStatus resStatus = it.next();
                        if (resourceId.equals(resStatus.getResourceId()) && parentResourceId.equals(resStatus.getParentResourceId())) {
                            it.remove();
                        }
                    }

                    if (statusList.isEmpty()) {
                        remove(resourceId);
                    }
                }
            }
        } else {
            remove(parentResourceId);

            Iterator<Map.Entry<Integer, ResourceStatusList>> entryIterator = entrySet().iterator();
            while (entryIterator.hasNext()) {
                Map.Entry<Integer, ResourceStatusList> entry = entryIterator.next();

                ResourceStatusList statusList = entry.getValue();

                Iterator<ResourceStatus> it = statusList.iterator();
                while (it.hasNext()) {
                    ResourceStatus resStatus = it.next();
                    if (parentResourceId.equals(resStatus.getParentResourceId())) {
                        it.remove();
                    }
                }

                if (statusList.isEmpty()) {
                    entryIterator.remove();
                }
            }
        }
    }

    public void initStatus(Integer resourceId, Integer parentResourceId, String parentResourceName) {
        if (resourceId != null) {
            ResourceStatus status = new ResourceStatus(resourceId, parentResourceId, parentResourceName);

            ResourceStatusList statusList = get(resourceId);
            if (statusList != null) {
                boolean found = false;
                for (ResourceStatus resStatus : statusList) {
                    // Objects.equals lets a null parent id match a stored null parent id.
                    if (resourceId.equals(resStatus.getResourceId()) && Objects.equals(parentResourceId, resStatus.getParentResourceId())) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    statusList.add(status);
                }
            } else {
                // No list exists yet for this resource, so a new one is started with the status
                // and stored under the resource id.
                statusList = new ResourceStatusList(status);
                put(resourceId, statusList);
            }
        }
    }
}
