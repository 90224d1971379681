/*
 * Builds one player's score entry for a ranking, either from server JSON or by copying another
 * RankingVariant, and exposes it through the RankingVariant getters. fromJson maps the score keys
 * to values with unknown-value defaults and wraps any player object in a Player. It then passes
 * them to the private constructor, which also derives the formatted rank. The Parcel constructor
 * reads back seven fields in a fixed order and sets no player.
 */
package com.huawei.hms.jos.games.ranking;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.log.HMSLog;

import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class RankingVariantEntity implements IMessageEntity, RankingVariant {
    private static final String TAG = "RankingVariantEntity";
    /**
     * Appended to the avatar URL to form the high-resolution image URI.
     */
    private static final String HI_RES_FLAG = "&1080";

    private String displayPlayerRank;

    private String displayPlayerScore;

    private long numScores;

    private long playerRank;

    private String playerScoreTag;

    private long rawPlayerScore;

    private int timeDimension;

    private Player playerInfo;

    /**
     * Fields are read only in this order. The player is not read, so hasPlayerInfo returns false
     * on the result.
     */
    private RankingVariantEntity(Parcel parcel) {
        this.displayPlayerRank = parcel.readString();
        this.displayPlayerScore = parcel.readString();
        this.numScores = parcel.readLong();
        this.playerRank = parcel.readLong();
        this.playerScoreTag = parcel.readString();
        this.rawPlayerScore = parcel.readLong();
        this.timeDimension = parcel.readInt();
    }

    /**
     * Copies through the interface getters. RankingVariant exposes only hasPlayerInfo and no
     * Player, so playerInfo stays null here.
     */
    public RankingVariantEntity(RankingVariant rankingVariant) {
        this.displayPlayerRank = rankingVariant.getDisplayRanking();
        this.displayPlayerScore = rankingVariant.getPlayerDisplayScore();
        this.numScores = rankingVariant.getRankTotalScoreNum();
        this.playerRank = rankingVariant.getPlayerRank();
        this.playerScoreTag = rankingVariant.getPlayerScoreTips();
        this.rawPlayerScore = rankingVariant.getPlayerRawScore();
        this.timeDimension = rankingVariant.timeDimension();
    }

    /**
     * Returns null for null or empty input and when the text is not a JSON object. Missing keys
     * fall back to defaults instead of failing.
     */
    public static RankingVariantEntity fromJson(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // A missing displayScore gives "-3", the text of PLAYER_SCORE_UNKNOWN. A missing rank
            // gives -2 and missing numScores gives -1. A missing tag, raw score or time span gives
            // "", 0 and 0, and a time span of 0 equals TIME_DIMENSION_DAILY.
            String currentPlayerScore = jsonObject.optString(RankingConst.SCORE_JGW_DISPLAY_SCORE, String.valueOf(PLAYER_SCORE_UNKNOWN));
            long currentPlayerRank = jsonObject.optLong(RankingConst.SCORE_JGW_RANK, RankingVariant.PLAYER_RANK_UNKNOWN);
            String currentPlayerTips = jsonObject.optString(RankingConst.SCORE_JGW_SCORE_TAG);
            long currentPlayerRawScore = jsonObject.optLong(RankingConst.SCORE_JGW_RAW_SCORE);
            int timeDimension = jsonObject.optInt(RankingConst.SCORE_JGW_TIME_SPAN);
            long numScore = jsonObject.optLong(RankingConst.SCORE_JGW_NUM_SCORES, RankingVariant.NUM_SCORES_UNKNOWN);
            JSONObject playerJson = jsonObject.optJSONObject(RankingConst.SCORE_JGW_PLAYER);
            final Player myPlayer;
            if (playerJson != null) {

                // The server player object uses nickName and avatar. These are renamed to the
                // displayName, iconImageUri and hiResImageUri keys that are passed to the Player
                // constructor.
                JSONObject playerVariant = new JSONObject();
                String playerNickName = playerJson.optString(RankingConst.SCORE_JGW_PLAYER_NICK_NAME);
                String playerAvatarUrl = playerJson.optString(RankingConst.SCORE_JGW_PLAYER_AVATAR);
                playerVariant.put("displayName", playerNickName);
                // Without an avatar only displayName is set, so the Player gets no image URIs from
                // this JSON.
                if (!TextUtils.isEmpty(playerAvatarUrl)) {
                    playerVariant.put("iconImageUri", Uri.parse(playerAvatarUrl));
                    playerVariant.put("hiResImageUri", Uri.parse(playerAvatarUrl + HI_RES_FLAG));
                }
                myPlayer = new Player(playerVariant.toString(), null);
            } else {
                myPlayer = null;
            }
            return new RankingVariantEntity(currentPlayerScore, currentPlayerRank,
                    currentPlayerTips, currentPlayerRawScore, timeDimension, numScore, myPlayer);
        } catch (JSONException e) {
            HMSLog.e(TAG, "RankingVariantEntity from json exception");
        }
        return null;
    }

    private RankingVariantEntity(String displayPlayerScore, long playerRank,
                                 String playerScoreTips, long rawPlayerScore, int timeDimension, long numScores, Player playerInfo) {
        this.displayPlayerScore = displayPlayerScore;
        this.playerRank = playerRank;
        // Formats with the default locale's number format. A rank of 1234 becomes "1,234" in an
        // English locale, and the unknown rank -2 becomes "-2".
        this.displayPlayerRank = NumberFormat.getInstance().format(playerRank);
        this.playerScoreTag = playerScoreTips;
        this.rawPlayerScore = rawPlayerScore;
        this.timeDimension = timeDimension;
        this.playerInfo = playerInfo;
        this.numScores = numScores;
    }

    @Override
    public String getDisplayRanking() {
        return this.displayPlayerRank;
    }

    @Override
    public String getPlayerDisplayScore() {
        return this.displayPlayerScore;
    }

    @Override
    public long getRankTotalScoreNum() {
        return this.numScores;
    }

    @Override
    public long getPlayerRank() {
        return this.playerRank;
    }

    @Override
    public String getPlayerScoreTips() {
        return this.playerScoreTag;
    }

    @Override
    public long getPlayerRawScore() {
        return this.rawPlayerScore;
    }

    @Override
    public int timeDimension() {
        return this.timeDimension;
    }


    /**
     * True only for entries built by fromJson when a player object was present.
     */
    @Override
    public boolean hasPlayerInfo() {
        return this.playerInfo != null;
    }

    /**
     * Uses the Parcel constructor, so entries restored this way report no player info.
     */
    public static final Parcelable.Creator<RankingVariantEntity> CREATOR =
            new Parcelable.Creator<RankingVariantEntity>() {
                @Override
                public RankingVariantEntity createFromParcel(Parcel source) {
                    return new RankingVariantEntity(source);
                }

                @Override
                public RankingVariantEntity[] newArray(int size) {
                    return new RankingVariantEntity[size];
                }
            };
}
