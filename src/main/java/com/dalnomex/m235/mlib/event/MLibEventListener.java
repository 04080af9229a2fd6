/*
 * Callback that takes one event per call; an implementer can branch on getOpcode or on the
 * concrete class.
 */
package com.dalnomex.m235.mlib.event;

public interface MLibEventListener {
    void handleEvent(MLibEvent event);
}
