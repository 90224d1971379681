/*
 * Presents one DataHolder row as a Player without copying it: each getter reads its column from
 * the row on every call, except the level, which is read once in the constructor. freeze copies
 * the current values into a PlayerEntity, and writeToParcel parcels that copy, so the parcel is
 * read back as a PlayerEntity.
 */
package com.huawei.hms.jos.games;

import android.annotation.SuppressLint;
import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcel;

import com.huawei.hms.common.data.DataBufferRef;
import com.huawei.hms.common.data.DataHolder;

/**
 * No CREATOR is declared here because parcels written by this class are read through
 * PlayerEntity's CREATOR.
 */
@SuppressLint("ParcelCreator")
public class PlayerRef extends DataBufferRef implements Player {

    private PlayerLevelInfo playerLevelInfo;

    public PlayerRef(DataHolder dataHolder, int rowNum) {
        super(dataHolder, rowNum);
        // Read eagerly, so the level reflects the row at construction while the other fields
        // reflect it at each call.
        int levelNumber = getInteger("player_level");
        PlayerLevel playerLevel = new PlayerLevel(levelNumber);
        playerLevelInfo = new PlayerLevelInfo(playerLevel);
    }

    @Override
    public void getDisplayName(CharArrayBuffer bufferData) {
        copyToBuffer(getDisplayName(), bufferData);
    }

    @Override
    public String getDisplayName() {
        return getString("display_name");
    }

    @Override
    public Uri getHiResImageUri() {
        return parseUri("hi_res_image_uri");
    }

    @Override
    public Uri getIconImageUri() {
        return parseUri("icon_image_uri");
    }

    @Override
    public PlayerLevelInfo getLevelInfo() {
        return playerLevelInfo;
    }

    @Override
    public String getPlayerId() {
        return getString("player_id");
    }

    @Override
    public boolean hasHiResImage() {
        return getHiResImageUri() != null;
    }

    @Override
    public boolean hasIconImage() {
        return getIconImageUri() != null;
    }

    @Override
    public String getPlayerSign() {
        return getString("player_sign");
    }

    @Override
    public String getSignTs() {
        return getString("sign_ts");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        freeze().writeToParcel(dest, flags);
    }

    @Override
    public Player freeze() {

        return new PlayerEntity(this);
    }
}
