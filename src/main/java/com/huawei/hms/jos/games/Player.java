/*
 * An interface only. It combines Parcelable and Freezable<Player> with getters for names, images,
 * level, getPlayerSign and getSignTs. getDisplayName has two forms: one returns a String and the
 * other fills a CharArrayBuffer.
 */
package com.huawei.hms.jos.games;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcelable;

import com.huawei.hms.common.data.Freezable;

/**
 * A player, as the older games calls give it: a row view (PlayerRef) or its frozen copy
 * (PlayerEntity).
 */
public interface Player extends Parcelable, Freezable<Player> {
    String getDisplayName();

    void getDisplayName(CharArrayBuffer bufferData);

    Uri getHiResImageUri();

    Uri getIconImageUri();

    PlayerLevelInfo getLevelInfo();

    String getPlayerId();

    boolean hasHiResImage();

    boolean hasIconImage();

    String getPlayerSign();

    String getSignTs();
}
