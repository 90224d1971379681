/*
 * Holds one archive's fields, read from JSON keys such as archiveId and uniqueName, plus a player
 * and a game summary that only fromBundle attaches. Instances travel as Parcelables. writeToParcel
 * and the private Parcel constructor use the same field order, and CREATOR rebuilds instances
 * through that constructor. The copy constructor copies every field, sharing the player and game
 * summary objects instead of duplicating them.
 */
package com.huawei.hms.jos.games.archive;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.jos.games.gamesummary.GameSummary;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.log.HMSLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The metadata of one archive, read from the service's JSON. Missing keys give "" or 0.
 */
public class ArchiveSummary implements Parcelable {
    private String id;

    private String fileName;

    private String descInfo;

    private long currentProgress;

    private long activeTime;

    private long recentUpdateTime;

    private String thumbnailMimeType;

    private Player gamePlayer;

    private GameSummary gameSummary;

    public ArchiveSummary(String json) {
        // If the text is not a JSON object, the exception is logged and every field keeps its Java
        // default: null strings and 0 longs, not the "" that optString gives for a missing key.
        try {
            JSONObject jsonObject = new JSONObject(json);
            id = jsonObject.optString("archiveId");
            fileName = jsonObject.optString("uniqueName");
            descInfo = jsonObject.optString("description");
            // optLong also reads numbers written as strings, and gives 0 for a missing or
            // non-numeric value.
            currentProgress = jsonObject.optLong("progressValue");
            activeTime = jsonObject.optLong("playedTimeMillis");
            recentUpdateTime = jsonObject.optLong("recentUpdateTime");
            thumbnailMimeType = jsonObject.optString("coverImageMimeType");
        } catch (JSONException e) {
            HMSLog.e("ArchiveSummary", "ArchiveSummary from json meet exception");
        }
    }

    /**
     * References are copied, so gamePlayer and gameSummary are the same objects as in the source.
     */
    public ArchiveSummary(ArchiveSummary summary) {
        id = summary.id;
        fileName = summary.fileName;
        descInfo = summary.descInfo;
        currentProgress = summary.currentProgress;
        activeTime = summary.activeTime;
        recentUpdateTime = summary.recentUpdateTime;
        thumbnailMimeType = summary.thumbnailMimeType;
        gamePlayer = summary.gamePlayer;
        gameSummary = summary.gameSummary;
    }

    /**
     * The archive the player picked on the archive list screen, with the player and the game; null
     * when the result holds none (the player chose to add one).
     */
    public static ArchiveSummary fromBundle(Bundle bundle, Player player, GameSummary gameSummary) {
        // A null bundle and a bundle without ARCHIVE_SELECT both give null.
        String json = bundle == null ? null : bundle.getString(ArchiveConstants.ARCHIVE_SELECT);
        if (json == null) {
            return null;
        }
        ArchiveSummary summary = new ArchiveSummary(json);
        // Set after parsing because the JSON constructor never fills these two fields.
        summary.gamePlayer = player;
        summary.gameSummary = gameSummary;
        return summary;
    }

    public String getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public String getDescInfo() {
        return descInfo;
    }

    public long getCurrentProgress() {
        return currentProgress;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public long getRecentUpdateTime() {
        return recentUpdateTime;
    }

    public String getThumbnailMimeType() {
        return thumbnailMimeType;
    }

    public Player getGamePlayer() {
        return gamePlayer;
    }

    public GameSummary getGameSummary() {
        return gameSummary;
    }

    /**
     * Reads in exactly the order writeToParcel writes: three strings, three longs, one string,
     * then two parcelables. Changing one side alone shifts every later field.
     */
    private ArchiveSummary(Parcel in) {
        id = in.readString();
        fileName = in.readString();
        descInfo = in.readString();
        currentProgress = in.readLong();
        activeTime = in.readLong();
        recentUpdateTime = in.readLong();
        thumbnailMimeType = in.readString();
        // Both parcelables are read with this class's loader. A null written by writeParcelable
        // reads back as null.
        gamePlayer = in.readParcelable(getClass().getClassLoader());
        gameSummary = in.readParcelable(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(fileName);
        dest.writeString(descInfo);
        dest.writeLong(currentProgress);
        dest.writeLong(activeTime);
        dest.writeLong(recentUpdateTime);
        dest.writeString(thumbnailMimeType);
        dest.writeParcelable(gamePlayer, flags);
        dest.writeParcelable(gameSummary, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform finds CREATOR by this name to rebuild instances. newArray returns an array of
     * the given size filled with nulls.
     */
    public static final Creator<ArchiveSummary> CREATOR = new Creator<ArchiveSummary>() {
        @Override
        public ArchiveSummary createFromParcel(Parcel in) {
            return new ArchiveSummary(in);
        }

        @Override
        public ArchiveSummary[] newArray(int size) {
            return new ArchiveSummary[size];
        }
    };
}
