/*
 * Exposes the rows of a DataHolder as Event objects.
 */
package com.huawei.hms.jos.games.event;

import com.huawei.hms.common.data.AbstractDataBuffer;
import com.huawei.hms.common.data.DataHolder;

/**
 * EventBuffer
 */
public final class EventBuffer extends AbstractDataBuffer<Event> {
    public EventBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }

    /**
     * A new view of the given row; freeze() copies its values out of the shared holder.
     */
    @Override
    public final Event get(int position) {
        // Every call builds a new EventRef over the same holder, so repeated calls for one
        // position return distinct objects.
        return new EventRef(mDataHolder, position);
    }
}
