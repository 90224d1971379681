package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.event.EventBuffer;

public interface EventsClient {
    Task<AnnotatedData<EventBuffer>> load(boolean forceReload);

    /**
     * Calling with no ids passes an empty array.
     */
    Task<AnnotatedData<EventBuffer>> loadByIds(boolean forceReload, String... eventIds);

    void increment(String eventId, int incrementAmount);
}
