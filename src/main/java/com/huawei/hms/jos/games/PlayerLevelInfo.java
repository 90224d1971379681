/*
 * Wraps a PlayerLevel as the player's current level and parcels it as one nested parcelable, so
 * unparceling goes through PlayerLevel's own CREATOR.
 */
package com.huawei.hms.jos.games;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayerLevelInfo implements Parcelable {

    private PlayerLevel playerLevel;

    public PlayerLevelInfo(PlayerLevel playerLevel){
        this.playerLevel = playerLevel;
    }

    protected PlayerLevelInfo(Parcel in) {
        // The class loader lets readParcelable locate PlayerLevel's CREATOR; a null level written
        // by writeToParcel reads back as null.
        playerLevel = in.readParcelable(getClass().getClassLoader());
    }

    public static final Creator<PlayerLevelInfo> CREATOR = new Creator<PlayerLevelInfo>() {
        @Override
        public PlayerLevelInfo createFromParcel(Parcel in) {
            return new PlayerLevelInfo(in);
        }

        @Override
        public PlayerLevelInfo[] newArray(int size) {
            return new PlayerLevelInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(playerLevel, flags);
    }

    public PlayerLevel getCurrentLevel() {
        return this.playerLevel;
    }
}
