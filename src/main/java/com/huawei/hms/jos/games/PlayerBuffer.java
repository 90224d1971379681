/*
 * Exposes each DataHolder row as a Player; every get call wraps the requested row in a new
 * PlayerRef view.
 */
package com.huawei.hms.jos.games;

import com.huawei.hms.common.data.AbstractDataBuffer;
import com.huawei.hms.common.data.DataHolder;

public final class PlayerBuffer extends AbstractDataBuffer<Player> {

    PlayerBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }

    @Override
    public final Player get(int position) {
        return new PlayerRef(mDataHolder, position);
    }

}
