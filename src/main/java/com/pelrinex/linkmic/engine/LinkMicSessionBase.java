package com.pelrinex.linkmic.engine;

import com.pelrinex.linkmic.PLVLinkMicEventHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of an engine's event bridge: keeps the registered link-mic handlers (the keys of handlers)
 * and gives the engine the object that receives its room events.
 */
public abstract class LinkMicSessionBase {
    /**
     * Used as a set: room events arrive on the engine's threads while handlers come and go.
     */
    protected final Map<PLVLinkMicEventHandler, Boolean> handlers = new ConcurrentHashMap<>();

    public void addEventHandler(PLVLinkMicEventHandler handler) {
        // Adding a handler twice keeps one entry; null throws NullPointerException, as
        // ConcurrentHashMap takes no null keys.
        handlers.put(handler, Boolean.TRUE);
    }

    public void removeEventHandler(PLVLinkMicEventHandler handler) {
        // A dispatch already running may still reach a removed handler, since iteration is weakly
        // consistent.
        handlers.remove(handler);
    }

    /**
     * The listener to hand to the engine when it is created.
     */
    public abstract Object getEventHandler();
}
