package com.huawei.hms.jos.games.achievement;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.log.HMSLog;

import org.json.JSONObject;

/**
 * Achievement record built from server JSON or restored from a Parcel. state uses the STATE_
 * constants and type uses the TYPE_ constants.
 */
public class Achievement implements Parcelable {

    public static final int STATE_REACHED = 0; // 已达成

    public static final int STATE_VISUALIZED = 1; // 已显示

    public static final int STATE_UN_DISPLAY = 2; // 未显示

    public static final int TYPE_NORMAL = 0; // 传统成就

    public static final int TYPE_GROW_ABLE = 1; // 增长型成就

    private String achievementId;

    private String displayName;

    private String description;

    private int type;

    private int allSteps;

    private String localeAllSteps;

    private int reachedSteps;

    private String localeReachedSteps;

    private int state;

    private Uri reachedThumbnailUri;

    private Uri visualizedThumbnailUri;

    private long recentUpdateTime;

    private Player gamePlayer;

    public String getId() {
        return achievementId;
    }

    public int getType() {
        return type;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescInfo() {
        return description;
    }

    public Uri getReachedThumbnailUri() {
        return reachedThumbnailUri;
    }

    public Uri getVisualizedThumbnailUri() {
        return visualizedThumbnailUri;
    }

    public int getAllSteps() {
        return allSteps;
    }

    public String getLocaleAllSteps() {
        return localeAllSteps;
    }

    public Player getGamePlayer() {
        return gamePlayer;
    }

    public int getState() {
        return state;
    }

    public int getReachedSteps() {
        return reachedSteps;
    }

    public String getLocaleReachedSteps() {
        return localeReachedSteps;
    }

    public long getRecentUpdateTime() {
        return recentUpdateTime;
    }

    /**
     * Absent keys fall back to "" or 0 through optString, optInt and optLong. Unparseable JSON is
     * logged and leaves the fields from that point at null or 0. The locale step strings are never
     * set here.
     */
    Achievement(String jsonString, Player gamePlayer) {
        // 构建成就信息
        this.gamePlayer = gamePlayer;
        try {
            JSONObject playerObj = new JSONObject(jsonString);
            achievementId = playerObj.optString("achievementId");// 成就id
            type = playerObj.optInt("type");// 成就类型
            displayName = playerObj.optString("name"); // 成就名称
            description = playerObj.optString("description"); // 成就描述
            // When the key is absent, Uri.parse receives "" and yields a Uri object rather than
            // null.
            reachedThumbnailUri = Uri.parse(playerObj.optString("unlockedImageUrl")); // 达成成就图标
            visualizedThumbnailUri = Uri.parse(playerObj.optString("revealedImageUrl")); // 显示成就图标
            allSteps = playerObj.optInt("totalSteps");// 达成成就所需步数
            reachedSteps = playerObj.optInt("currentSteps"); // 已达成步数
            state = playerObj.optInt("state"); // 成就状态
            recentUpdateTime = playerObj.optLong("lastUpdatedTimestamp");// 成就最近更新时间
        } catch (Exception e) {
            HMSLog.e("Achievement", "new Achievement meet exception");
        }

    }

    /**
     * Reads must follow writeToParcel field for field; one field out of order shifts every later
     * value. After an exception, the remaining fields keep their defaults.
     */
    private Achievement(Parcel in) {
        try {
            this.achievementId = in.readString();
            this.displayName = in.readString();
            this.description = in.readString();
            this.type = in.readInt();
            this.allSteps = in.readInt();
            this.localeAllSteps = in.readString();
            this.reachedSteps = in.readInt();
            this.localeReachedSteps = in.readString();
            this.reachedThumbnailUri = in.readParcelable(getClass().getClassLoader());
            this.visualizedThumbnailUri = in.readParcelable(getClass().getClassLoader());
            this.recentUpdateTime = in.readLong();
            this.state = in.readInt();
            this.gamePlayer = in.readParcelable(getClass().getClassLoader());
        } catch (Exception e) {
            HMSLog.e("Achievement", "parcel meet exception");
        }

    }

    /**
     * This order is the parcel layout that the Parcel constructor reads back. A new field must be
     * added to both at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(achievementId);
        dest.writeString(displayName);
        dest.writeString(description);
        dest.writeInt(type);
        dest.writeInt(allSteps);
        dest.writeString(localeAllSteps);
        dest.writeInt(reachedSteps);
        dest.writeString(localeReachedSteps);
        dest.writeParcelable(reachedThumbnailUri, flags);
        dest.writeParcelable(visualizedThumbnailUri, flags);
        dest.writeLong(recentUpdateTime);
        dest.writeInt(state);
        // 为null时也写入，保证读取时与后续数据对齐
        dest.writeParcelable(gamePlayer, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<Achievement> CREATOR = new Creator<Achievement>() {
        @Override
        public Achievement createFromParcel(Parcel in) {
            return new Achievement(in);
        }

        @Override
        public Achievement[] newArray(int size) {
            return new Achievement[size];
        }
    };
}
