package com.huawei.hms.jos.games.achievement;

import com.huawei.hms.common.data.AbstractDataBuffer;
import com.huawei.hms.common.data.DataHolder;

/**
 * AchievementBuffer
 *
 */
public final class AchievementBuffer extends AbstractDataBuffer<Achievement> {
    /**
     * Constructs an AchievementBuffer using a DataHolder object.
     *
     * @param dataHolder DataHolder object
     */
    public AchievementBuffer(DataHolder dataHolder) {
        // The holder is kept by the base class and shared by every row view that get() returns.
        super(dataHolder);
    }

    /**
     * Obtains an achievement object based on the row location specified by <code>position</code>.
     *
     * @param position Row to read in the data buffer
     * @return Achievement object
     */
    @Override
    public final Achievement get(int position) {
        // Each call returns a new view of the given row. Call freeze() on it to copy the values
        // out of the shared holder.
        return new AchievementRef(mDataHolder, position);
    }
}
