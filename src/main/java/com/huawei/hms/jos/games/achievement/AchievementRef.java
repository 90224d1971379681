/*
 * Presents one row of a DataHolder as an Achievement without copying it: on each call, every
 * getter looks up its column by name in the row given at construction. Values therefore come from
 * the holder as it stands when read, and the ref is only usable while that holder is. freeze turns
 * the row into an AchievementEntity snapshot. writeToParcel goes through freeze, so a parceled ref
 * has the entity's layout and is read back as an AchievementEntity through that class's CREATOR.
 */
package com.huawei.hms.jos.games.achievement;

import android.annotation.SuppressLint;
import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcel;

import com.huawei.hms.common.data.DataBufferRef;
import com.huawei.hms.common.data.DataHolder;
import com.huawei.hms.jos.games.Player;
import com.huawei.hms.jos.games.PlayerRef;

/**
 * AchievementRef
 *
 */
@SuppressLint("ParcelCreator")
public final class AchievementRef extends DataBufferRef implements Achievement {

    /**
     * Constructor
     *
     * @param dataHolder dataHolder
     * @param rowNum rowNum
     */
    public AchievementRef(DataHolder dataHolder, int rowNum) {
        // The holder and row number kept by the superclass are what every column read, and
        // getPlayer below, use.
        super(dataHolder, rowNum);
    }

    /**
     * freeze
     *
     * @return Achievement
     */
    @Override
    public Achievement freeze() {
        // Each call builds a new entity by reading the columns once; the step columns are read
        // only when the type is the incremental one, and otherwise the copy holds zero and null.
        return new AchievementEntity(this);
    }

    /**
     * getAchievementId
     *
     * @return String
     */
    @Override
    public String getAchievementId() {
        return this.getString("achievement_id");
    }

    /**
     * getType
     *
     * @return Integer
     */
    @Override
    public int getType() {
        return this.getInteger("type");
    }

    /**
     * getName
     *
     * @return String
     */
    @Override
    public String getName() {
        return this.getString("name");
    }

    /**
     * getName
     *
     * @param bufferData
     */
    @Override
    public void getName(CharArrayBuffer bufferData) {
        // Reads the name column first, then hands the string to copyToBuffer; the other buffer
        // overloads follow the same two steps with their own columns.
        copyToBuffer(getName(), bufferData);
    }

    /**
     * getDescription
     *
     * @return String
     */
    @Override
    public String getDescription() {
        return this.getString("description");
    }

    /**
     * getDescription
     *
     * @param bufferData
     */
    @Override
    public void getDescription(CharArrayBuffer bufferData) {
        copyToBuffer(getDescription(), bufferData);

    }

    /**
     * getUnlockedImageUri
     *
     * @return Uri
     */
    @Override
    public Uri getUnlockedImageUri() {
        // The Uri is built by parseUri from the named column on every call, not cached.
        return parseUri("unlocked_image_uri");
    }

    /**
     * getRevealedImageUri
     *
     * @return Uri
     */
    @Override
    public Uri getRevealedImageUri() {
        return parseUri("revealed_image_uri");
    }

    /**
     * getTotalSteps
     *
     * @return Integer
     */
    @Override
    public int getTotalSteps() {
        return this.getInteger("total_steps");
    }

    /**
     * getFormattedTotalSteps
     *
     * @return String
     */
    @Override
    public String getFormattedTotalSteps() {
        return this.getString("formatted_total_steps");
    }

    /**
     * getFormattedTotalSteps
     *
     * @param bufferData
     */
    @Override
    public void getFormattedTotalSteps(CharArrayBuffer bufferData) {
        copyToBuffer(getFormattedTotalSteps(), bufferData);
    }

    /**
     * getPlayer
     *
     * @return Player
     */
    @Override
    public Player getPlayer() {
        // A new PlayerRef on the same holder and row, so player data comes from columns of this
        // achievement's row rather than from a separate row.
        return new PlayerRef(this.mDataHolder, this.mDataRow);
    }

    /**
     * getState
     *
     * @return Integer
     */
    @Override
    public int getState() {
        return this.getInteger("state");
    }

    /**
     * getCurrentSteps
     *
     * @return Integer
     */
    @Override
    public int getCurrentSteps() {
        return this.getInteger("current_steps");
    }

    /**
     * getFormattedCurrentSteps
     *
     * @return String
     */
    @Override
    public String getFormattedCurrentSteps() {
        return this.getString("formatted_current_steps");
    }

    /**
     * getFormattedCurrentSteps
     *
     * @param bufferData Storage the current step string text
     */
    @Override
    public void getFormattedCurrentSteps(CharArrayBuffer bufferData) {
        copyToBuffer(getFormattedCurrentSteps(), bufferData);
    }

    /**
     * getLastUpdatedTimestamp
     *
     * @return long
     */
    @Override
    public long getLastUpdatedTimestamp() {
        return this.getLong("last_updated_timestamp");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeToParcel
     *
     * @param dest Parcel
     * @param flags int
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Freezing first means non-incremental step values go out as 0 and null, whatever the row
        // holds, in the layout AchievementEntity's Parcel constructor reads back.
        Achievement achievement = freeze();
        achievement.writeToParcel(dest, flags);
    }
}
