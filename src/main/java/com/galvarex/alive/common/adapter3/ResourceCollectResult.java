/*
 * Accumulates the output of one collection pass for a single resource id: metric samples grouped
 * into chunks, external events, and the newest data time seen across both. Metric adds always go
 * to the last chunk, and an end-of-chunk flag closes that chunk by appending a fresh empty one, so
 * callers set chunk boundaries through the order of their calls. Every add of metrics or events
 * can raise latestDataTime to the largest timestamp seen so far, and no method lowers it.
 */
package com.galvarex.alive.common.adapter3;

import com.galvarex.alive.common.adapter3.events.ExternalEvent;
import com.galvarex.alive.common.adapter3.events.ExternalEventData;

import java.util.Collection;

public class ResourceCollectResult {
    private final Integer resId;
    private final MetricData.MetricChunkList chunkList;
    private ExternalEventData events;
    private Long latestDataTime;
    private boolean storeOnly;

    public ResourceCollectResult(Integer resId) {
        this.resId = resId;
        // Starts with one empty chunk so that get(size() - 1) in addMetricData always finds a list
        // to append to.
        this.chunkList = new MetricData.MetricChunkList();
        this.chunkList.add(new MetricData.MetricDataList());
        this.events = new ExternalEventData();
        this.storeOnly = false;
        this.latestDataTime = null;
    }

    public Integer getResourceId() {
        return resId;
    }

    public ExternalEventData getEvents() {
        return events;
    }

    public Long getLatestDataTime() {
        return latestDataTime;
    }

    public void addEvent(ExternalEvent event) {
        if (event != null) {
            events.addEvent(event);

            // Events are dated by their update date, falling back to their start date when no
            // update date is set.
            Long eventDate = event.getUpdateDate();
            if (eventDate == null) {
                eventDate = event.getStartDate();
            }
            if (latestDataTime == null || latestDataTime < eventDate) {
                latestDataTime = eventDate;
            }
        }
    }

    public void setEventData(ExternalEventData eventData) {
        // Replaces the event container but keeps latestDataTime from earlier adds, so the loop
        // below can only raise it.
        this.events = eventData;

        if (eventData != null) {
            for (ExternalEvent event : eventData.getEvents()) {
                Long eventDate = event.getUpdateDate();
                if (eventDate == null) {
                    eventDate = event.getStartDate();
                }
                if (latestDataTime == null || latestDataTime < eventDate) {
                    latestDataTime = eventDate;
                }
            }
        }
    }

    public MetricData.MetricChunkList getMetricChunkList() {
        return chunkList;
    }

    public void addMetricData(MetricData metricData) {
        addMetricData(metricData, false);
    }

    public void addMetricData(MetricData metricData, boolean endOfChunk) {
        chunkList.get(chunkList.size() - 1).add(metricData);
        // The next chunk is opened after the add, so this sample ends the current chunk; e.g.
        // adding a sample at 100 with endOfChunk true to a fresh result leaves chunks [[m], []]
        // and latestDataTime 100.
        if (endOfChunk) {
            chunkList.add(new MetricData.MetricDataList());
        }

        if (latestDataTime == null || latestDataTime < metricData.getTimestamp()) {
            latestDataTime = metricData.getTimestamp();
        }
    }

    public void addMetricData(Collection<MetricData> mdList) {
        addMetricData(mdList, false);
    }

    public void addMetricData(Collection<MetricData> mdList, boolean endOfChunk) {
        chunkList.get(chunkList.size() - 1).addAll(mdList);
        if (endOfChunk) {
            chunkList.add(new MetricData.MetricDataList());
        }

        for (MetricData metricData : mdList) {
            if (latestDataTime == null || latestDataTime < metricData.getTimestamp()) {
                latestDataTime = metricData.getTimestamp();
            }
        }
    }

    public void setStoreOnly(boolean storeOnly) {
        this.storeOnly = storeOnly;
    }

    public boolean isStoreOnly() {
        return storeOnly;
    }
}
