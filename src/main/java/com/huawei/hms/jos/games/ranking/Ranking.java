package com.huawei.hms.jos.games.ranking;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.hms.support.log.HMSLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ranking information of the current app.
 */
public class Ranking implements Parcelable {

    /**
     * Indicates that the score is the best when it is of the highest value of the ranking.
     */
    public static final int SCORE_VALUE_HIGH_BETTER = 1;

    /**
     * Indicates that the score is the best when it is of the smallest value of the ranking.
     */
    public static final int SCORE_VALUE_SMALL_BETTER = 0;

    private String rankingId;

    private String rankingDisplayName;

    private Uri rankingImageUri;

    private int rankingScoreOrder;

    private ArrayList<RankingVariant> rankingVariants;

    /**
     * Obtains the name of this ranking.
     *
     * @return Ranking name.
     */
    public String getRankingDisplayName() {
        return rankingDisplayName;
    }

    /**
     * Obtains the icon URI of this ranking.
     *
     * @return Ranking icon URI.
     */
    public Uri getRankingImageUri() {
        return rankingImageUri;
    }

    /**
     * Obtains the ID of this ranking.
     *
     * @return Ranking ID.
     */
    public String getRankingId() {
        return rankingId;
    }

    /**
     * Obtains the sorting mode of this ranking, indicating that the score is the best when it is of
     * the highest or lowest value of the ranking.
     *
     * @return Return the highest or lowest {@link #SCORE_VALUE_HIGH_BETTER} or {@link
     * #SCORE_VALUE_SMALL_BETTER}.
     */
    public int getRankingScoreOrder() {
        return rankingScoreOrder;
    }

    /**
     * Obtains the list of ranking information of the player.
     *
     * @return List of ranking information of the player.
     */
    public ArrayList<RankingVariant> getRankingVariants() {
        return rankingVariants;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: id, name, icon URI, score
     * order, variants. Changing one side without the other misreads every later field.
     */
    private Ranking(Parcel parcel) {
        rankingId = parcel.readString();
        rankingDisplayName = parcel.readString();
        rankingImageUri = parcel.readParcelable(getClass().getClassLoader());
        rankingScoreOrder = parcel.readInt();
        // List elements are loaded with this class's loader and come back as whatever writeList
        // stored.
        rankingVariants = parcel.readArrayList(getClass().getClassLoader());
    }

    /**
     * Constructs a new Ranking object.
     *
     * @param ranking Ranking object.
     */
    public Ranking(Ranking ranking) {
        // The copy shares the icon Uri and the same variants list with the source, so changes to
        // that list show in both objects.
        this.rankingId = ranking.getRankingId();
        this.rankingDisplayName = ranking.getRankingDisplayName();
        this.rankingImageUri = ranking.getRankingImageUri();
        this.rankingScoreOrder = ranking.getRankingScoreOrder();
        this.rankingVariants = ranking.getRankingVariants();
    }

    /**
     * Constructs a new Ranking object.
     *
     */
    public Ranking() {

    }

    /**
     * Constructs a new Ranking object from JSON.
     *
     * @param jsonStr Ranking information in JSON, including the player's scores under "myScores".
     *
     * @return Ranking result, or null if the string is empty or cannot be parsed.
     */
    public static Ranking fromJson(String jsonStr) {
        // Null or empty input returns null without logging.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Missing string keys give "" rather than null.
            String rankingId = jsonObject.optString(RankingConst.RANKING_JGW_ID);
            String name = jsonObject.optString(RankingConst.RANKING_JGW_NAME);
            // A missing icon URL parses "" into an empty Uri, so this path never leaves
            // rankingImageUri null.
            Uri imageUrl = Uri.parse(jsonObject.optString(RankingConst.RANKING_JGW_ICON_IMAGE_URL));
            // A missing or non-numeric scoreOrder gives 0, which equals SCORE_VALUE_SMALL_BETTER.
            int scoreOrder = jsonObject.optInt(RankingConst.RANKING_JGW_SCORE_ORDER);
            // Without myScores the variants list stays empty, not null.
            JSONArray scoresSummary = jsonObject.optJSONArray(RankingConst.RANKING_JGW_MY_SCORES);
            ArrayList<RankingVariant> variants = new ArrayList<>();
            if (scoresSummary != null) {
                for (int i = 0; i < scoresSummary.length(); i++) {
                    // Each entry is read as text and parsed again. An entry that is not a JSON
                    // object throws here, and the whole ranking is dropped rather than just that
                    // entry.
                    JSONObject variantJson = new JSONObject(scoresSummary.getString(i));
                    RankingVariant rankingVariant = RankingVariantEntity.fromJson(variantJson.toString());
                    variants.add(rankingVariant);
                }
            }
            return new Ranking(rankingId, name, imageUrl, scoreOrder, variants);
        } catch (JSONException e) {
            HMSLog.e("Ranking", "Ranking from json exception");
        }
        return null;
    }

    private Ranking(String rankingId, String displayName, Uri rankingImageUri, int scoreOrder, ArrayList<RankingVariant> rankingVar) {
        this.rankingId = rankingId;
        this.rankingDisplayName = displayName;
        this.rankingImageUri = rankingImageUri;
        this.rankingScoreOrder = scoreOrder;
        this.rankingVariants = rankingVar;
    }

    /**
     * Writes in the order the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rankingId);
        dest.writeString(rankingDisplayName);
        dest.writeParcelable(rankingImageUri, flags);
        dest.writeInt(rankingScoreOrder);
        dest.writeList(rankingVariants);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Create a Ranking.
     */
    public static final Parcelable.Creator<Ranking> CREATOR =
            new Creator<Ranking>() {
                @Override
                public Ranking createFromParcel(Parcel source) {
                    return new Ranking(source);
                }

                @Override
                public Ranking[] newArray(int size) {
                    return new Ranking[size];
                }
            };
}
