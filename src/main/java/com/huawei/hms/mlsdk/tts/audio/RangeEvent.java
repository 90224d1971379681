/*
 * Queued by AudioPlayer for each RANGE_START; onRangeStart fires once the playhead reaches
 * position.
 */
package com.huawei.hms.mlsdk.tts.audio;

import android.os.Bundle;

public final class RangeEvent {
    Bundle extras;

    String taskId;

    int type;

    int position;
}
