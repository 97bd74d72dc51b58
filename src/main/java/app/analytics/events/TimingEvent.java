/*
 * An analytics event that collects named timings both as event parameters and as an ordered list;
 * once frozen is set, further timings are dropped.
 */
package app.analytics.events;

import android.util.Pair;

import app.analytics.event.BaseEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TimingEvent extends BaseEvent {

    /**
     * Iterating a copy-on-write list works on a snapshot, so readers are not disturbed by
     * concurrent adds.
     */
    public List<Pair<String, Long>> timings = new CopyOnWriteArrayList<>();

    public boolean active = true;
    public boolean completed = false;
    public boolean frozen = false;

    public TimingEvent(String name) {
        super(name);
    }

    public void addTiming(String message, long time) {
        if (frozen) return;

        putParameter(message, Long.toString(time));
        timings.add(new Pair(message, time));
    }
}
