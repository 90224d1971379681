/*
 * Declares the event calls: two void methods that each take an event ID and an int count, and four
 * Task-returning loads, of all events or of the given IDs, each with a force-reload flag.
 */
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.HuaweiApiInterface;
import com.huawei.hms.jos.games.event.Event;
import com.huawei.hms.jos.games.event.EventBuffer;

import java.util.List;

public interface EventsClient extends HuaweiApiInterface {
    void grow(String eventId, int steps);

    Task<List<Event>> getEventList(boolean isForceReload);

    Task<List<Event>> getEventListByIds(boolean isForceReload, String... eventIds);

    Task<AnnotatedData<EventBuffer>> load(boolean forceReload);

    Task<AnnotatedData<EventBuffer>> loadByIds(boolean forceReload, String... eventIds);

    void increment(String eventId, int incrementAmount);
}
