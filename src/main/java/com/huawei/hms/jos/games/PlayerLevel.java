/*
 * Wraps a single integer level and carries it across Parcels; the parcel form is just that int,
 * written by writeToParcel and read back by the protected constructor through CREATOR.
 */
package com.huawei.hms.jos.games;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayerLevel implements Parcelable {

    private int levelNumber;

    public PlayerLevel(int levelNumber){
        this.levelNumber = levelNumber;
    }

    protected PlayerLevel(Parcel in) {
        levelNumber = in.readInt();
    }

    public static final Creator<PlayerLevel> CREATOR = new Creator<PlayerLevel>() {
        @Override
        public PlayerLevel createFromParcel(Parcel in) {
            return new PlayerLevel(in);
        }

        @Override
        public PlayerLevel[] newArray(int size) {
            return new PlayerLevel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(levelNumber);
    }

    /**
     * Returns whatever number was supplied; no range is enforced, and fromJson supplies 0 when its
     * key is absent.
     */
    public int getLevelNumber() {
        return this.levelNumber;
    }
}
