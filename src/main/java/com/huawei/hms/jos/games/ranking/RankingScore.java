package com.huawei.hms.jos.games.ranking;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.log.HMSLog;

import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Information about the score holder of a ranking.
 */
public class RankingScore implements Parcelable {

    /**
     * Indicates that the ranking is unknown.
     */
    public static final int RANK_UNKNOWN = -1;

    /**
     * When the JSON has no rank this holds PLAYER_RANK_UNKNOWN (-2), not RANK_UNKNOWN (-1).
     */
    private long playerRank;

    /**
     * Text form of playerRank, formatted in the default locale.
     */
    private String displayRank;

    private String rankingDisplayScore;

    private int timeDimension;

    private long playerRawScore;

    private String scoreTips;

    private long scoreTimestamp; // Update time of the score

    private Player scoreOwnerPlayer;

    /**
     * Constructor. Copies all values, including the scoreownerplayer instance.
     *
     * @param rankingScore RankingScore object.
     */
    public RankingScore(RankingScore rankingScore) {
        // The copy shares the same Player instance with the source.
        this.displayRank = rankingScore.getDisplayRank();
        this.rankingDisplayScore = rankingScore.getRankingDisplayScore();
        this.timeDimension = rankingScore.getTimeDimension();
        this.playerRank = rankingScore.getPlayerRank();
        this.playerRawScore = rankingScore.getPlayerRawScore();
        this.scoreTips = rankingScore.getScoreTips();
        this.scoreTimestamp = rankingScore.getScoreTimestamp();
        this.scoreOwnerPlayer = rankingScore.getScoreOwnerPlayer();
    }

    /**
     * Constructor. If the JSON contains player information, the scoreownerplayer instance is built
     * from the player's nick name and avatar.
     *
     * @param rankingVariant JSON object received from the server, which is used to convert to
     *                       RankingScore.
     */
    public RankingScore(String rankingVariant) {
        // Null input leaves every field at its default: 0 for numbers, null for strings and the
        // player.
        if (rankingVariant == null) {
            return;
        }
        JSONObject rankingVariantObj = null;
        try {
            // If parsing fails, the exception is only logged and all fields keep those defaults,
            // so playerRank is 0 rather than a sentinel.
            rankingVariantObj = new JSONObject(rankingVariant);
            playerRank =
                    rankingVariantObj.optLong(RankingConst.SCORE_JGW_RANK, RankingVariant.PLAYER_RANK_UNKNOWN);
            // Formats in the default locale, so 12345 may show as "12,345". An unknown rank shows
            // as "-2".
            displayRank = NumberFormat.getInstance().format(playerRank);
            // Missing fields give rawScore 0, timeSpan 0 (TIME_DIMENSION_DAILY), scoreTag "" and
            // updateTime 0.
            playerRawScore = rankingVariantObj.optLong(RankingConst.SCORE_JGW_RAW_SCORE);
            // A missing display score falls back to the text "-3" (PLAYER_SCORE_UNKNOWN).
            rankingDisplayScore =
                    rankingVariantObj.optString(RankingConst.SCORE_JGW_DISPLAY_SCORE, String.valueOf(RankingVariant.PLAYER_SCORE_UNKNOWN));
            timeDimension = rankingVariantObj.optInt(RankingConst.SCORE_JGW_TIME_SPAN);
            scoreTips = rankingVariantObj.optString(RankingConst.SCORE_JGW_SCORE_TAG);
            scoreTimestamp = rankingVariantObj.optLong(RankingConst.SCORE_JGW_UPDATE_TIME);
            JSONObject playerVariant = rankingVariantObj.optJSONObject(RankingConst.SCORE_JGW_PLAYER);
            // Without a player object, scoreOwnerPlayer stays null and the owner getters return
            // empty values.
            if (playerVariant != null) {
                JSONObject playerJsonObj = new JSONObject();
                String displayName = playerVariant.optString(RankingConst.SCORE_JGW_PLAYER_NICK_NAME);
                String imageUri = playerVariant.optString(RankingConst.SCORE_JGW_PLAYER_AVATAR);
                playerJsonObj.put("displayName", displayName);
                // Icon URIs are set only for a non-empty avatar. The high-resolution URI is the
                // avatar text with "&1080" appended, e.g. "a" becomes "a&1080".
                if (imageUri != null && !imageUri.isEmpty()) {
                    playerJsonObj.put("iconImageUri", Uri.parse(imageUri));
                    playerJsonObj.put("hiResImageUri", Uri.parse(imageUri + "&1080"));
                }
                scoreOwnerPlayer = new Player(playerJsonObj.toString(), null);
            }
        } catch (JSONException e) {
            HMSLog.e("RankingScore", "RankingScore from json exception");
        }

    }

    /**
     * Obtains the formatted ranking of the player.
     *
     * @return Ranking display result.
     */
    public String getDisplayRank() {
        return displayRank;
    }

    /**
     * Obtains the ranking time dimension of the player.
     *
     * <p>The time dimension indicates the value daily refresh({@link RankingVariant#TIME_DIMENSION_DAILY}),
     * weekly refresh({@link RankingVariant#TIME_DIMENSION_WEEKLY}), and historical total ranking({@link
     * RankingVariant#TIME_DIMENSION_ALL_TIME}).
     *
     * @return Ranking time dimension of the player. { {@link RankingVariant#TIME_DIMENSION_DAILY}, {@link
     * RankingVariant#TIME_DIMENSION_WEEKLY}, {@link RankingVariant#TIME_DIMENSION_ALL_TIME} }.
     */
    public int getTimeDimension() {
        return timeDimension;
    }

    /**
     * Obtains the formatted display score of the player.
     *
     * @return Display score of the player.
     */
    public String getRankingDisplayScore() {
        return rankingDisplayScore;
    }

    /**
     * Obtains the ranking result of the player.
     *
     * @return Ranking result of the player.
     */
    public long getPlayerRank() {
        return playerRank;
    }

    /**
     * Obtains the original score of the player.
     *
     * @return Original score of the player.
     */
    public long getPlayerRawScore() {
        return playerRawScore;
    }

    /**
     * Obtains the score holder of a ranking.
     *
     * @return Score holder of a ranking.
     */
    public Player getScoreOwnerPlayer() {
        return scoreOwnerPlayer;
    }

    /**
     * Obtains the display name of the score holder.
     *
     * @return Display name of the score holder.
     */
    public String getScoreOwnerDisplayName() {
        // Returns "" rather than null when there is no holder.
        if (scoreOwnerPlayer == null) {
            return "";
        }
        return scoreOwnerPlayer.getDisplayName();
    }

    /**
     * Obtains the URI of the player icon's high-definition image.
     *
     * @return URI of the player icon's high-definition image. If there is no score holder,
     * an empty URI is returned.
     */
    public Uri getScoreOwnerHiIconUri() {
        if (scoreOwnerPlayer == null) {
            return Uri.parse("");
        }
        return scoreOwnerPlayer.getHiResImageUri();
    }

    /**
     * Obtains the URI of the player icon.
     *
     * @return URI of the player icon. If there is no score holder, an empty URI is returned.
     */
    public Uri getScoreOwnerIconUri() {
        if (scoreOwnerPlayer == null) {
            return Uri.parse("");
        }
        return scoreOwnerPlayer.getIconImageUri();
    }

    /**
     * Obtains the customized result of the player to be displayed.
     *
     * @return Customized result of the player to be displayed.
     */
    public String getScoreTips() {
        return scoreTips;
    }

    /**
     * Obtains the update time of the score.
     *
     * @return Score obtaining time.
     */
    public long getScoreTimestamp() {
        return scoreTimestamp;
    }

    /**
     * Field order must match the Parcel constructor. The player is written last; a missing one as
     * the parcel's null marker.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(playerRank);
        dest.writeString(displayRank);
        dest.writeString(rankingDisplayScore);
        dest.writeInt(timeDimension);
        dest.writeLong(playerRawScore);
        dest.writeString(scoreTips);
        dest.writeLong(scoreTimestamp);
        dest.writeParcelable(scoreOwnerPlayer, flags);
    }

    /**
     * Reads the fields in writeToParcel order.
     */
    private RankingScore(Parcel parcel) {
        playerRank = parcel.readLong();
        displayRank = parcel.readString();
        rankingDisplayScore = parcel.readString();
        timeDimension = parcel.readInt();
        playerRawScore = parcel.readLong();
        scoreTips = parcel.readString();
        scoreTimestamp = parcel.readLong();
        // Any exception while reading the player is logged and leaves scoreOwnerPlayer null.
        try {
            scoreOwnerPlayer = parcel.readParcelable(getClass().getClassLoader());
        } catch (Exception e) {
            HMSLog.e("RankingScore", "scoreHolder is null");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Create a RankingScore.
     */
    public static final Parcelable.Creator<RankingScore> CREATOR =
            new Creator<RankingScore>() {

                @Override
                public RankingScore createFromParcel(Parcel source) {
                    return new RankingScore(source);
                }

                @Override
                public RankingScore[] newArray(int size) {
                    return new RankingScore[size];
                }
            };
}
