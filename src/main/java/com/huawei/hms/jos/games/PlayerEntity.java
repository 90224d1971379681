/*
 * Holds one player's profile as plain in-memory fields: name, id, signature, signature timestamp,
 * level info and two image URIs. It is filled from another Player, from a Parcel, or from a JSON
 * string through fromJson. Since nothing is backed by a buffer, freeze returns this same object
 * and isDataValid is always true. The Parcel constructor and writeToParcel must keep one field
 * order so CREATOR can rebuild entities written here or by a frozen PlayerRef.
 */
package com.huawei.hms.jos.games;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.jos.games.maneger.CharArrayBufferUtil;
import com.huawei.hms.support.log.HMSLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayerEntity implements Player {

    private static final String TAG = "PlayerEntity";


    private String displayName;

    private Uri hiResImageUri;

    private Uri iconImageUri;

    private PlayerLevelInfo levelInfo;

    private String playerId;

    private String playerSign;

    private String signTs;

    /**
     * Reads each getter of the source once, so for a PlayerRef later row reads do not reach this
     * copy; the level info reference is stored as is, not rebuilt.
     */
    public PlayerEntity(Player player) {
        this.displayName = player.getDisplayName();
        this.hiResImageUri = player.getHiResImageUri();
        this.iconImageUri = player.getIconImageUri();
        this.signTs = player.getSignTs();
        this.levelInfo = player.getLevelInfo();
        this.playerId = player.getPlayerId();
        this.playerSign = player.getPlayerSign();
    }

    /**
     * Only fromJson calls this; arguments are positional, with playerId before signTs and the
     * high-resolution URI before the icon URI.
     */
    private PlayerEntity(String displayName, String playerId, String signTs, String playerSign, Uri hiUri, Uri icUri, PlayerLevelInfo levelInfo) {
        this.displayName = displayName;
        this.signTs = signTs;
        this.playerId = playerId;
        this.hiResImageUri = hiUri;
        this.iconImageUri = icUri;
        this.levelInfo = levelInfo;
        this.playerSign = playerSign;
    }

    @Override
    public void getDisplayName(CharArrayBuffer bufferData) {
        CharArrayBufferUtil.copy(this.displayName, bufferData);
    }

    @Override
    public String getDisplayName() {
        return this.displayName;
    }

    @Override
    public Uri getHiResImageUri() {
        return this.hiResImageUri;
    }

    @Override
    public Uri getIconImageUri() {
        return this.iconImageUri;
    }

    @Override
    public PlayerLevelInfo getLevelInfo() {
        return this.levelInfo;
    }

    @Override
    public String getPlayerId() {
        return this.playerId;
    }

    @Override
    public boolean hasHiResImage() {
        // True whenever a URI object is held; the URI's content is not inspected.
        return this.hiResImageUri != null;
    }

    @Override
    public boolean hasIconImage() {
        return this.iconImageUri != null;
    }

    @Override
    public String getPlayerSign() {
        return this.playerSign;
    }

    @Override
    public String getSignTs() {
        return this.signTs;
    }

    @Override
    public Player freeze() {
        return this;
    }

    @Override
    public boolean isDataValid() {
        return true;
    }

    //Parcelable start
    private PlayerEntity(Parcel in) {
        // Reads in exactly the order writeToParcel writes: four strings, then level info, then the
        // two URIs; a change to either order shifts every later field.
        displayName = in.readString();
        playerId = in.readString();
        signTs = in.readString();
        playerSign = in.readString();
        levelInfo = in.readParcelable(getClass().getClassLoader());
        hiResImageUri = in.readParcelable(getClass().getClassLoader());
        iconImageUri = in.readParcelable(getClass().getClassLoader());

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayName);
        dest.writeString(playerId);
        dest.writeString(signTs);
        dest.writeString(playerSign);
        // A null level info or URI is written as a null marker and reads back as null.
        dest.writeParcelable(levelInfo, flags);
        dest.writeParcelable(hiResImageUri, flags);
        dest.writeParcelable(iconImageUri, flags);
    }

    /**
     * Also rebuilds parcels written by PlayerRef, which writes a frozen PlayerEntity.
     */
    public static final Creator<PlayerEntity> CREATOR = new Creator<PlayerEntity>() {
        @Override
        public PlayerEntity createFromParcel(Parcel in) {
            return new PlayerEntity(in);
        }

        @Override
        public PlayerEntity[] newArray(int size) {
            return new PlayerEntity[size];
        }
    };
    //Parcelable end

    public static PlayerEntity fromJson(String json) {
        // optString and optInt return defaults for missing keys, so a JSONException arises only
        // when the text cannot be parsed as a JSON object.
        try {
            JSONObject object = new JSONObject(json);
            String displayName = object.optString("displayName");
            String playerId = object.optString("playerId");
            String signTs = object.optString("signTs");
            String playerSign = object.optString("playerSign");

            // The JSON holds the level as one number, wrapped into the same PlayerLevelInfo shape
            // that PlayerRef builds from its column.
            int levelNumber = object.optInt("playerLevel");

            PlayerLevel playerLevel = new PlayerLevel(levelNumber);
            PlayerLevelInfo playerLevelInfo = new PlayerLevelInfo(playerLevel);

            String hiResImageUriString = object.optString("hiResImageUri");
            String iconImageUriString = object.optString("iconImageUri");

            Uri hiResImageUri = Uri.parse(hiResImageUriString);
            Uri iconImageUri = Uri.parse(iconImageUriString);

            PlayerEntity entity = new PlayerEntity(displayName, playerId, signTs, playerSign, hiResImageUri, iconImageUri, playerLevelInfo);
            return entity;
        } catch (JSONException e) {
            HMSLog.e(TAG, "PlayerEntity fromjson meet excveption");
            // Parse failures reach the caller as null rather than as an exception.
            return null;
        }
    }
}
