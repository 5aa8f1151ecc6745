package com.galvarex.alive.common.adapter3.events;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The external events collected for one resource, kept in the order they were added.
 */
public class ExternalEventData implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<ExternalEvent> events = new ArrayList<ExternalEvent>();

    public void addEvent(ExternalEvent event) {
        events.add(event);
    }

    public Collection<ExternalEvent> getEvents() {
        return events;
    }
}
