package com.galvarex.alive.common.adapter3.events;

/**
 * The kinds of external event, each with its event class and subclass from EventConstants.
 */
public enum ExternalEventTypes {
    FAULT_EVENT(EventConstants.EVENT_CLASS_FAULT, EventConstants.EVENT_SUBCLASS_EXTEVENT);

    private final int eventClass;
    private final int eventSubclass;

    private ExternalEventTypes(final int eventClass, final int eventSubclass) {
        this.eventClass = eventClass;
        this.eventSubclass = eventSubclass;
    }

    public int getEventClass() {
        return eventClass;
    }

    public int getEventSubclass() {
        return eventSubclass;
    }
}
