/*
 * Defines the read-only view of one game achievement: identity, name, description, two image Uris,
 * step counts, state and update time. Default methods map a second set of accessor names onto the
 * primary getters. JsonAchievement is a concrete holder filled either from a JSON string or from a
 * Parcel. The private Parcel constructor must read fields in exactly the order writeToParcel
 * writes them, and CREATOR links the two.
 */
package com.huawei.hms.jos.games.achievement;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.common.data.Freezable;
import com.huawei.hms.jos.games.maneger.CharArrayBufferUtil;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.log.HMSLog;

import org.json.JSONObject;

/**
 * An achievement. The list calls give JsonAchievement objects, the buffer calls give row views
 * (AchievementRef) and their frozen copies (AchievementEntity).
 */
public interface Achievement extends Parcelable, Freezable<Achievement> {

    /**
     * Compared against getState(). A JsonAchievement built from JSON with no "state" key gets 0
     * from optInt, which equals STATE_REACHED.
     */
    int STATE_REACHED = 0; // 已达成

    int STATE_VISUALIZED = 1; // 已显示

    int STATE_UN_DISPLAY = 2; // 未显示

    /**
     * Compared against getType(). A missing "type" key in the JSON also gives 0, which reads as
     * TYPE_NORMAL.
     */
    int TYPE_NORMAL = 0; // 传统成就

    int TYPE_GROW_ABLE = 1; // 增长型成就

    String getAchievementId();

    int getType();

    String getName();

    /**
     * The CharArrayBuffer overloads fill a buffer the caller owns instead of returning a new
     * String.
     */
    void getName(CharArrayBuffer bufferData);

    String getDescription();

    void getDescription(CharArrayBuffer bufferData);

    Uri getUnlockedImageUri();

    Uri getRevealedImageUri();

    int getTotalSteps();

    String getFormattedTotalSteps();

    void getFormattedTotalSteps(CharArrayBuffer bufferData);

    com.huawei.hms.jos.games.Player getPlayer();

    int getState();

    int getCurrentSteps();

    String getFormattedCurrentSteps();

    void getFormattedCurrentSteps(CharArrayBuffer bufferData);

    long getLastUpdatedTimestamp();

    /**
     * This and the following defaults delegate to the primary getters, so an implementation only
     * has to supply those. JsonAchievement overrides both sets, and both read the same fields.
     */
    default String getId() {
        return getAchievementId();
    }

    default String getDisplayName() {
        return getName();
    }

    default String getDescInfo() {
        return getDescription();
    }

    default Uri getReachedThumbnailUri() {
        return getUnlockedImageUri();
    }

    default Uri getVisualizedThumbnailUri() {
        return getRevealedImageUri();
    }

    default int getAllSteps() {
        return getTotalSteps();
    }

    default String getLocaleAllSteps() {
        return getFormattedTotalSteps();
    }

    /**
     * Unlike the other defaults, this one cannot delegate. getPlayer returns
     * com.huawei.hms.jos.games.Player, while this method returns the imported player.Player type.
     */
    default Player getGamePlayer() {
        return null;
    }

    default int getReachedSteps() {
        return getCurrentSteps();
    }

    default String getLocaleReachedSteps() {
        return getFormattedCurrentSteps();
    }

    default long getRecentUpdateTime() {
        return getLastUpdatedTimestamp();
    }

    /**
     * Achievement record built from server JSON or restored from a Parcel. state uses the STATE_
     * constants and type uses the TYPE_ constants.
     */
    class JsonAchievement implements Achievement {

        private String achievementId;

        private String displayName;

        private String description;

        private int type;

        private int allSteps;

        /**
         * Set only by the Parcel constructor. After JSON construction it stays null, so
         * getFormattedTotalSteps returns null and the buffer overload is given null.
         */
        private String localeAllSteps;

        private int reachedSteps;

        private String localeReachedSteps;

        private int state;

        private Uri reachedThumbnailUri;

        private Uri visualizedThumbnailUri;

        private long recentUpdateTime;

        /**
         * Comes from the JSON constructor's argument or is read last from a Parcel. It is exposed
         * only through getGamePlayer.
         */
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
        JsonAchievement(String jsonString, Player gamePlayer) {
            // 构建成就信息
            this.gamePlayer = gamePlayer;
            try {
                JSONObject achievementObj = new JSONObject(jsonString);
                achievementId = achievementObj.optString("achievementId");// 成就id
                type = achievementObj.optInt("type");// 成就类型
                displayName = achievementObj.optString("name"); // 成就名称
                description = achievementObj.optString("description"); // 成就描述
                // When the key is absent, Uri.parse receives "" and yields a Uri object rather than
                // null.
                reachedThumbnailUri = Uri.parse(achievementObj.optString("unlockedImageUrl")); // 达成成就图标
                visualizedThumbnailUri = Uri.parse(achievementObj.optString("revealedImageUrl")); // 显示成就图标
                allSteps = achievementObj.optInt("totalSteps");// 达成成就所需步数
                reachedSteps = achievementObj.optInt("currentSteps"); // 已达成步数
                state = achievementObj.optInt("state"); // 成就状态
                // optLong returns 0 when the key is absent or cannot be converted to a number.
                recentUpdateTime = achievementObj.optLong("lastUpdatedTimestamp");// 成就最近更新时间
            } catch (Exception e) {
                HMSLog.e("Achievement", "new Achievement meet exception");
            }

        }

        /**
         * Reads must follow writeToParcel field for field; one field out of order shifts every later
         * value. After an exception, the remaining fields keep their defaults.
         */
        private JsonAchievement(Parcel in) {
            try {
                this.achievementId = in.readString();
                this.displayName = in.readString();
                this.description = in.readString();
                this.type = in.readInt();
                this.allSteps = in.readInt();
                this.localeAllSteps = in.readString();
                this.reachedSteps = in.readInt();
                this.localeReachedSteps = in.readString();
                // writeParcelable writes a null marker for a null Uri, so this read returns null
                // and the stream stays aligned.
                this.reachedThumbnailUri = in.readParcelable(getClass().getClassLoader());
                this.visualizedThumbnailUri = in.readParcelable(getClass().getClassLoader());
                this.recentUpdateTime = in.readLong();
                this.state = in.readInt();
                // This is the final read. It consumes what the last writeParcelable wrote, even
                // when that value was null.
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

        /**
         * 0 declares that the parcel carries no special contents such as file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Required by Parcelable to rebuild instances and arrays from a Parcel.
         */
        public static final Creator<JsonAchievement> CREATOR = new Creator<JsonAchievement>() {
            @Override
            public JsonAchievement createFromParcel(Parcel in) {
                // Never returns null. A damaged parcel gives an instance whose fields stay at
                // their defaults from the failing read onward.
                return new JsonAchievement(in);
            }

            @Override
            public JsonAchievement[] newArray(int size) {
                return new JsonAchievement[size];
            }
        };

        @Override
        public String getAchievementId() {
            return achievementId;
        }

        @Override
        public String getName() {
            return displayName;
        }

        @Override
        public void getName(CharArrayBuffer bufferData) {
            CharArrayBufferUtil.copy(displayName, bufferData);
        }

        @Override
        public String getDescription() {
            return description;
        }

        @Override
        public void getDescription(CharArrayBuffer bufferData) {
            CharArrayBufferUtil.copy(description, bufferData);
        }

        @Override
        public Uri getUnlockedImageUri() {
            return reachedThumbnailUri;
        }

        @Override
        public Uri getRevealedImageUri() {
            return visualizedThumbnailUri;
        }

        @Override
        public int getTotalSteps() {
            return allSteps;
        }

        @Override
        public String getFormattedTotalSteps() {
            return localeAllSteps;
        }

        @Override
        public void getFormattedTotalSteps(CharArrayBuffer bufferData) {
            CharArrayBufferUtil.copy(localeAllSteps, bufferData);
        }

        @Override
        public com.huawei.hms.jos.games.Player getPlayer() {
            // Always null. The player passed at construction is reachable only through
            // getGamePlayer.
            return null;
        }

        @Override
        public int getCurrentSteps() {
            return reachedSteps;
        }

        @Override
        public String getFormattedCurrentSteps() {
            return localeReachedSteps;
        }

        @Override
        public void getFormattedCurrentSteps(CharArrayBuffer bufferData) {
            CharArrayBufferUtil.copy(localeReachedSteps, bufferData);
        }

        @Override
        public long getLastUpdatedTimestamp() {
            return recentUpdateTime;
        }

        @Override
        public Achievement freeze() {
            // The class has no setters, so the live object acts as its own frozen copy. The caller
            // receives the same instance.
            return this;
        }

        @Override
        public boolean isDataValid() {
            // Always true, because the values are held in this object's own fields and are not
            // read from a data buffer.
            return true;
        }
    }
}
