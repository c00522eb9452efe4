/*
 * Static helpers that pass a click or show event straight to the given EventSink's logClickEvent
 * or logShowEvent, without filtering or copying it.
 */
package com.velbeno.gifshow.log;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;

public abstract class EventDispatch {

    public static void dispatchClick(EventSink sink, ClientEvent.ClickEvent event) {
        sink.logClickEvent(event);
    }

    public static void dispatchShow(EventSink sink, ClientEvent.ShowEvent event) {
        sink.logShowEvent(event);
    }
}
