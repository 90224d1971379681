/*
 * Keeps one achievement as plain fields, detached from any data buffer, and carries it across
 * process boundaries as an Android Parcel. An object comes from one of three constructors: the
 * empty one; the package-private copy constructor, which reads every getter of another Achievement
 * and is what AchievementRef.freeze uses; or the private Parcel constructor, reached through
 * CREATOR. writeToParcel and the Parcel constructor must keep the same field order, since the
 * reader takes values back by position. freeze returns this object itself because its values are
 * already held in its own fields.
 */
package com.huawei.hms.jos.games.achievement;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.jos.games.Player;
import com.huawei.hms.jos.games.PlayerEntity;
import com.huawei.hms.jos.games.maneger.CharArrayBufferUtil;

/**
 * AchievementEntity
 *
 */
public class AchievementEntity implements Achievement, IMessageEntity {

    private String achievementId;

    private int type;

    private String name;

    private String description;

    private Uri unlockedImageUri;

    private Uri revealedImageUri;

    private int totalSteps;

    private String formattedTotalSteps;

    private Player player;

    private int state;

    private int currentSteps;

    private String formattedCurrentSteps;

    private long lastUpdatedTimestamp;

    /**
     * Constructs an empty AchievementEntity object.
     *
     */
    public AchievementEntity() {
    }

    /**
     * Each getter of the source is called here once, so a row-backed source such as AchievementRef
     * is read column by column at construction time.
     */
    AchievementEntity(Achievement achievement) {
        achievementId = achievement.getAchievementId();
        type = achievement.getType();
        name = achievement.getName();
        description = achievement.getDescription();
        unlockedImageUri = achievement.getUnlockedImageUri();
        revealedImageUri = achievement.getRevealedImageUri();
        // The source's player is wrapped in a new PlayerEntity rather than stored as is; for an
        // AchievementRef source that player is a PlayerRef over the same data row.
        player = new PlayerEntity(achievement.getPlayer());
        state = achievement.getState();
        lastUpdatedTimestamp = achievement.getLastUpdatedTimestamp();
        // Step values are only kept for incremental achievements (type 1)
        if (achievement.getType() == Achievement.TYPE_GROW_ABLE) {
            totalSteps = achievement.getTotalSteps();
            formattedTotalSteps = achievement.getFormattedTotalSteps();
            currentSteps = achievement.getCurrentSteps();
            formattedCurrentSteps = achievement.getFormattedCurrentSteps();
        } else {
            // Any other type gets zero steps and null formatted strings even if the source reports
            // values, so getTotalSteps on such a snapshot returns 0, and these zeros are what
            // writeToParcel later sends.
            totalSteps = 0;
            formattedTotalSteps = null;
            currentSteps = 0;
            formattedCurrentSteps = null;
        }
    }

    /**
     * freeze
     *
     * @return Achievement
     */
    @Override
    public final Achievement freeze() {
        // No copy is made: the same instance comes back, so freezing an entity twice yields one
        // object.
        return this;
    }

    /**
     * isDataValid
     *
     * @return boolean
     */
    public boolean isDataValid() {
        return false;
    }

    /**
     * getAchievementId
     *
     * @return String
     */
    @Override
    public String getAchievementId() {
        return this.achievementId;
    }

    /**
     * getType
     *
     * @return Integer
     */
    @Override
    public int getType() {
        return type;
    }

    /**
     * getName
     *
     * @return String
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * getName
     *
     * @param bufferData bufferData
     */
    @Override
    public void getName(CharArrayBuffer bufferData) {
        // CharArrayBufferUtil copies name into the caller's buffer; the description and step
        // overloads below work the same way with their own fields.
        CharArrayBufferUtil.copy(name, bufferData);
    }

    /**
     * getDescription
     *
     * @return String
     */
    @Override
    public String getDescription() {
        return description;
    }

    /**
     * getDescription
     *
     * @param bufferData bufferData
     */
    @Override
    public void getDescription(CharArrayBuffer bufferData) {
        CharArrayBufferUtil.copy(description, bufferData);
    }

    /**
     * getUnlockedImageUri
     *
     * @return Uri
     */
    @Override
    public Uri getUnlockedImageUri() {
        return unlockedImageUri;
    }

    /**
     * getRevealedImageUri
     *
     * @return Uri
     */
    @Override
    public Uri getRevealedImageUri() {
        return revealedImageUri;
    }

    /**
     * getTotalSteps
     *
     * @return Integer
     */
    @Override
    public int getTotalSteps() {
        return totalSteps;
    }

    /**
     * getFormattedTotalSteps
     *
     * @return String
     */
    @Override
    public String getFormattedTotalSteps() {
        return formattedTotalSteps;
    }

    /**
     * getFormattedTotalSteps
     *
     * @param bufferData bufferData
     */
    @Override
    public void getFormattedTotalSteps(CharArrayBuffer bufferData) {
        CharArrayBufferUtil.copy(formattedTotalSteps, bufferData);
    }

    /**
     * getPlayer
     *
     * @return Player
     */
    @Override
    public Player getPlayer() {
        return this.player;
    }

    /**
     * getState
     *
     * @return Integer
     */
    @Override
    public int getState() {
        return state;
    }

    /**
     * getCurrentSteps
     *
     * @return Integer
     */
    @Override
    public int getCurrentSteps() {
        return currentSteps;
    }

    /**
     * getFormattedCurrentSteps
     *
     * @return String
     */
    @Override
    public String getFormattedCurrentSteps() {
        return formattedCurrentSteps;
    }

    /**
     * getFormattedCurrentSteps
     *
     * @param bufferData bufferData
     */
    @Override
    public void getFormattedCurrentSteps(CharArrayBuffer bufferData) {
        CharArrayBufferUtil.copy(formattedCurrentSteps, bufferData);
    }

    /**
     * getLastUpdatedTimestamp
     *
     * @return long
     */
    @Override
    public long getLastUpdatedTimestamp() {
        return lastUpdatedTimestamp;
    }

    /**
     * Reads in the order writeToParcel writes. That is three strings (id, name, description), then
     * type, total steps, formatted total, current steps and formatted current. Next come the
     * player and two image Uris as parcelables loaded with this class's loader, then the timestamp
     * and finally state. Reordering either side shifts every later value, so that, for example, an
     * int is read where a string was written.
     */
    private AchievementEntity(Parcel in) {
        achievementId = in.readString();
        name = in.readString();
        description = in.readString();
        type = in.readInt();
        totalSteps = in.readInt();
        formattedTotalSteps = in.readString();
        currentSteps = in.readInt();
        formattedCurrentSteps = in.readString();
        player = in.readParcelable(getClass().getClassLoader());
        unlockedImageUri = in.readParcelable(getClass().getClassLoader());
        revealedImageUri = in.readParcelable(getClass().getClassLoader());
        lastUpdatedTimestamp = in.readLong();
        state = in.readInt();
    }

    /**
     * state is written last although it is declared before the step fields; the Parcel constructor
     * depends on exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(achievementId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeInt(type);
        dest.writeInt(totalSteps);
        dest.writeString(formattedTotalSteps);
        dest.writeInt(currentSteps);
        dest.writeString(formattedCurrentSteps);
        dest.writeParcelable(player, flags);
        dest.writeParcelable(unlockedImageUri, flags);
        dest.writeParcelable(revealedImageUri, flags);
        dest.writeLong(lastUpdatedTimestamp);
        dest.writeInt(state);
    }

    /**
     * Zero means no special contents, such as file descriptors, are flagged in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creator for parcels
     *
     */
    public static final Parcelable.Creator<AchievementEntity> CREATOR = new Parcelable.Creator<AchievementEntity>() {

        // Delegates to the private Parcel constructor, the only way outside code can rebuild an
        // entity from a parcel.
        @Override
        public AchievementEntity createFromParcel(Parcel in) {
            return new AchievementEntity(in);
        }

        @Override
        public AchievementEntity[] newArray(int size) {
            return new AchievementEntity[size];
        }
    };

}
