/*
 * Game metadata record built from a JSON response body by fromJson and passed between components
 * as a Parcelable. fromJson maps service JSON keys onto fields with optInt and optString, so a
 * missing key becomes 0 or an empty string. Image strings become Uri values only when they are
 * non-empty. The Parcel constructor reads fields in exactly the order writeToParcel writes them,
 * and CREATOR is what the platform calls to rebuild instances from a Parcel.
 */
package com.huawei.hms.jos.games.gamesummary;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.hms.support.log.HMSLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GameSummary implements Parcelable
{
    /**
     * 成就总数
     */
    private int achievementCount;

    /**
     * 游戏appid
     */
    private String appId;

    /**
     * 游戏描述
     */
    private String descInfo;

    /**
     * 游戏名称
     */
    private String gameName;

    /**
     * 游戏高清图片链接
     */
    private Uri gameHdImgUri;

    /**
     * 游戏图标链接
     */
    private Uri gameIconUri;

    /**
     * 排行榜总数
     */
    private int rankingCount;

    /**
     * 游戏第一分类名称
     */
    private String firstKind;

    /**
     * 游戏第二分类名称
     */
    private String secondKind;

    public int getAchievementCount()
    {
        return achievementCount;
    }

    public String getAppId()
    {
        return appId;
    }

    public String getDescInfo()
    {
        return descInfo;
    }

    public String getGameName()
    {
        return gameName;
    }

    public Uri getGameHdImgUri()
    {
        return gameHdImgUri;
    }

    public Uri getGameIconUri()
    {
        return gameIconUri;
    }

    public int getRankingCount()
    {
        return rankingCount;
    }

    public String getFirstKind()
    {
        return firstKind;
    }

    public String getSecondKind()
    {
        return secondKind;
    }

    /**
     * The read order must match writeToParcel field for field; reordering either side silently
     * shifts values into the wrong fields. Either Uri can come back null, because writeParcelable
     * accepts null.
     */
    private GameSummary(Parcel parcel)
    {
        achievementCount = parcel.readInt();
        appId = parcel.readString();
        descInfo = parcel.readString();
        gameName = parcel.readString();
        gameHdImgUri = parcel.readParcelable(getClass().getClassLoader());
        gameIconUri = parcel.readParcelable(getClass().getClassLoader());
        rankingCount = parcel.readInt();
        firstKind = parcel.readString();
        secondKind = parcel.readString();
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(achievementCount);
        dest.writeString(appId);
        dest.writeString(descInfo);
        dest.writeString(gameName);
        dest.writeParcelable(gameHdImgUri, flags);
        dest.writeParcelable(gameIconUri, flags);
        dest.writeInt(rankingCount);
        dest.writeString(firstKind);
        dest.writeString(secondKind);
    }

    /**
     * Reached only through fromJson, which assigns the fields directly.
     */
    private GameSummary()
    {

    }

    public static GameSummary fromJson(String jsonBody)
    {
        // Null or empty input returns null rather than a summary with default fields.
        if (TextUtils.isEmpty(jsonBody))
        {
            return null;
        }

        try
        {
            JSONObject jsonObject = new JSONObject(jsonBody);
            GameSummary gameSummary = new GameSummary();
            // optInt returns 0 when the key is absent or not numeric, e.g. a body without
            // achievementTotalCount gives achievementCount 0.
            gameSummary.achievementCount = jsonObject.optInt("achievementTotalCount");
            gameSummary.appId = jsonObject.optString("applicationId");
            gameSummary.descInfo = jsonObject.optString("description");
            gameSummary.gameName = jsonObject.optString("displayName");
            // optString yields an empty string for a missing key, so the field becomes null
            // instead of an empty parsed Uri. The same rule applies to the icon on the next line.
            gameSummary.gameHdImgUri = !TextUtils.isEmpty(jsonObject.optString("hiResImageUri")) ? Uri.parse(jsonObject.optString("hiResImageUri")) : null;
            gameSummary.gameIconUri = !TextUtils.isEmpty(jsonObject.optString("iconImageUri")) ? Uri.parse(jsonObject.optString("iconImageUri")) : null;
            gameSummary.rankingCount = jsonObject.optInt("rankingCount");
            gameSummary.firstKind = jsonObject.optString("primaryCategory");
            gameSummary.secondKind = jsonObject.optString("secondaryCategory");
            return gameSummary;
        }
        catch (JSONException e)
        {
            // Malformed JSON is logged and returns null, the same result as empty input.
            HMSLog.e("GameSummary", "GameSummary fromjson meet exception");
            return null;
        }
    }

    public static final Parcelable.Creator<GameSummary> CREATOR = new Parcelable.Creator<GameSummary>()
    {
        public GameSummary createFromParcel(Parcel in)
        {
            return new GameSummary(in);
        }

        public GameSummary[] newArray(int size)
        {
            return new GameSummary[size];
        }
    };
}
