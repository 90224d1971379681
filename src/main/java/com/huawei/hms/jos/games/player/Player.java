/*
 * Player profile parsed from a JSON response body and passed between components as a Parcelable.
 * The JSON constructor fills name, id, sign fields and level. It takes image Uris from the body,
 * or from the signed-in account's avatar when the body has no icon. The Parcel constructor reads
 * fields in the same order writeToParcel writes them, and CREATOR rebuilds instances from a
 * Parcel.
 */
package com.huawei.hms.jos.games.player;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.log.HMSLog;

import org.json.JSONObject;

public class Player implements Parcelable
{
    /**
     * 玩家名称
     */
    private String displayName;

    /**
     * 玩家高清图片链接
     */
    private Uri hiResImageUri;

    /**
     * 玩家图标链接
     */
    private Uri iconImageUri;

    /**
     * 玩家id
     */
    private String playerId;

    /**
     * 玩家等级
     */
    private int level;

    /**
     * 玩家签名信息
     */
    private String playerSign;

    /**
     * Read from the signTs key next to playerSign and kept as a string.
     */
    private String signTs;

    public String getDisplayName()
    {
        return displayName;
    }

    public Uri getHiResImageUri()
    {
        return hiResImageUri;
    }

    public Uri getIconImageUri()
    {
        return iconImageUri;
    }

    public int getLevel()
    {
        return level;
    }

    public String getPlayerId()
    {
        return playerId;
    }

    /**
     * True whenever a Uri object was set, whether it came from the body or from the account
     * avatar.
     */
    public boolean hasHiResImage()
    {
        return hiResImageUri != null;
    }

    public boolean hasIconImage()
    {
        return iconImageUri != null;
    }

    public String getPlayerSign()
    {
        return playerSign;
    }

    public String getSignTs()
    {
        return signTs;
    }


    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Parcelable.Creator<Player> CREATOR = new Parcelable.Creator<Player>()
    {
        public Player createFromParcel(Parcel in)
        {
            return new Player(in);
        }

        public Player[] newArray(int size)
        {
            return new Player[size];
        }
    };

    /**
     * The order here must match writeToParcel exactly: strings first, then level, then the two
     * Uris.
     */
    private Player(Parcel parcel)
    {
        displayName = parcel.readString();
        playerId = parcel.readString();
        signTs = parcel.readString();
        playerSign = parcel.readString();
        level = parcel.readInt();
        hiResImageUri = parcel.readParcelable(getClass().getClassLoader());
        iconImageUri = parcel.readParcelable(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(displayName);
        dest.writeString(playerId);
        dest.writeString(signTs);
        dest.writeString(playerSign);
        dest.writeInt(level);
        dest.writeParcelable(hiResImageUri, flags);
        dest.writeParcelable(iconImageUri, flags);
    }

    public Player(String bodyString, AuthHuaweiId huaweiAccount)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(bodyString);
            this.displayName = jsonObject.optString("displayName");
            this.playerId = jsonObject.optString("playerId");
            this.signTs = jsonObject.optString("signTs");
            this.playerSign = jsonObject.optString("playerSign");
            this.level = jsonObject.optInt("playerLevel");

            String iconImageUri = jsonObject.optString("iconImageUri");
            String hiResImageUri = jsonObject.optString("hiResImageUri");
            // When the icon is empty, the account avatar is used: the icon gets it unchanged and
            // the hi-res image gets it with the size suffix. With no account or no avatar, both
            // stay null.
            if (TextUtils.isEmpty(iconImageUri))
            {
                if (huaweiAccount != null)
                {
                    this.iconImageUri = huaweiAccount.getAvatarUri() != null ? Uri.parse(huaweiAccount.getAvatarUri().toString()) : null;
                    this.hiResImageUri = huaweiAccount.getAvatarUri() != null ? Uri.parse(appendImageSizeParam(huaweiAccount.getAvatarUri().toString())) : null;
                }
            }
            else
            {
                // Once an icon is present, the hi-res string is parsed as given, so an empty
                // hiResImageUri gives an empty, non-null Uri and hasHiResImage returns true.
                this.iconImageUri = Uri.parse(iconImageUri);
                this.hiResImageUri = Uri.parse(hiResImageUri);
            }
        }
        catch (Exception e)
        {
            // Any exception is logged and swallowed. Fields assigned before the failure keep their
            // values and the rest stay at defaults.
            HMSLog.e("Player", "Player from json meet exception");
        }
    }

    /**
     * Appends the literal "&1080" to a non-empty URL, e.g. "x?s=1" becomes "x?s=1&1080". Empty
     * input returns an empty string.
     */
    private String appendImageSizeParam(String avatarUrl)
    {
        if (TextUtils.isEmpty(avatarUrl))
        {
            return "";
        }
        return avatarUrl + "&1080";
    }
}
