package com.huawei.hms.jos.games.playerstats;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.support.log.HMSLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores statistics of a player.
 *
 */
public final class GamePlayerStatistics implements Parcelable {
    /**
     * Average amount of time each session lasts, in minutes.
     */
    private float averageOnLineMinutes;

    /**
     * Number of days since the player last played.
     */
    private int daysFromLastGame;

    /**
     * Number of game sessions for this player.
     */
    private int onlineTimes;

    /**
     * Number of purchase transactions for this player.
     */
    private int paymentTimes;

    /**
     * Range of the player's total purchase amount.
     */
    private int totalPurchasesAmountRange;

    /**
     * Builds the object from the service response. JSON keys differ from field names; for example,
     * "numberOfSessions" fills onlineTimes. Missing integer keys read as 0 through optInt. On a
     * JSONException the object is still created, with its fields left at their defaults; a missing
     * or non-numeric session length reads as 0.
     */
    GamePlayerStatistics(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // The session length arrives as a string and is parsed here, so "12.5" becomes 12.5f.
            averageOnLineMinutes = (float) jsonObject.optDouble("averageSessionLength", 0);
            daysFromLastGame = jsonObject.optInt("daysSinceLastPlayed");
            onlineTimes = jsonObject.optInt("numberOfSessions");
            paymentTimes = jsonObject.optInt("numberOfPurchases");
            totalPurchasesAmountRange = jsonObject.optInt("totalPurchasesAmountRange");
        } catch (JSONException jsonEx) {
            HMSLog.e("GamePlayerStatistics", "new GamePlayerStatistics meet exception");
        }
    }

    /**
     * Create the copy of a GamePlayerStatistics object.
     *
     * @param playerStats GamePlayerStatistics object to be copied.
     */
    public GamePlayerStatistics(GamePlayerStatistics playerStats) {
        // Field-by-field copy, where order has no effect.
        averageOnLineMinutes = playerStats.getAverageOnLineMinutes();
        daysFromLastGame = playerStats.getDaysFromLastGame();
        paymentTimes = playerStats.getPaymentTimes();
        onlineTimes = playerStats.getOnlineTimes();
        totalPurchasesAmountRange = playerStats.getTotalPurchasesAmountRange();
    }

    /**
     * Reads in the exact order writeToParcel writes: one float, then daysFromLastGame,
     * onlineTimes, paymentTimes, totalPurchasesAmountRange. Changing one side without the other
     * shifts every value.
     */
    private GamePlayerStatistics(Parcel parcel) {
        averageOnLineMinutes = parcel.readFloat();
        daysFromLastGame = parcel.readInt();
        onlineTimes = parcel.readInt();
        paymentTimes = parcel.readInt();
        totalPurchasesAmountRange = parcel.readInt();
    }

    /**
     * Obtains the average amount of time each session lasts, in minutes.
     *
     * @return Returns the average amount of time each session lasts, in minutes.
     */
    public float getAverageOnLineMinutes() {
        return averageOnLineMinutes;
    }

    /**
     * Obtains the number of days since the player last played.
     *
     * @return Returns the number of days since the player last played.
     */
    public int getDaysFromLastGame() {
        return daysFromLastGame;
    }

    /**
     * Obtains the the number of purchase transactions for this player.
     *
     * @return Returns the the number of purchase transactions for this player.
     */
    public int getPaymentTimes() {
        return paymentTimes;
    }

    /**
     * Obtains the number of game sessions for this player.
     *
     * @return Returns the number of game sessions for this player.
     */
    public int getOnlineTimes() {
        return onlineTimes;
    }

    /**
     * Obtains the range of the player's total purchase amount.
     *
     * @return Returns the range of the player's total purchase amount.
     */
    public int getTotalPurchasesAmountRange() {
        return totalPurchasesAmountRange;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor above.
        dest.writeFloat(averageOnLineMinutes);
        dest.writeInt(daysFromLastGame);
        dest.writeInt(onlineTimes);
        dest.writeInt(paymentTimes);
        dest.writeInt(totalPurchasesAmountRange);
    }

    /**
     * Lets Android rebuild instances from a Parcel; newArray returns an array of null slots.
     */
    public static final Creator<GamePlayerStatistics> CREATOR = new Creator<GamePlayerStatistics>() {
        @Override
        public GamePlayerStatistics createFromParcel(Parcel parcel) {
            return new GamePlayerStatistics(parcel);
        }

        @Override
        public GamePlayerStatistics[] newArray(int i) {
            return new GamePlayerStatistics[i];
        }
    };
}
