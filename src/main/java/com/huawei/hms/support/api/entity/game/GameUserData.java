/*
 * Collects the logged-in player's values for the game in a mutable bean, each with a getter and
 * setter that store values unchecked.
 */
package com.huawei.hms.support.api.entity.game;

/**
 * The player a login gives the game. isAuth is 1 once the player is authorised, 0 before.
 */
public class GameUserData {
    /**
     * Starts at 0, so a new object reads as not yet authorised until setIsAuth(1) is called.
     */
    private int isAuth;

    /**
     * Null until set, like every string field here.
     */
    private String playerId;

    private String displayName;

    private String gameAuthSign;

    private int playerLevel;

    private String ts;

    public int getIsAuth() {
        return isAuth;
    }

    /**
     * Any int is accepted; only 1 and 0 carry the stated meanings.
     */
    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getGameAuthSign() {
        return gameAuthSign;
    }

    public void setGameAuthSign(String gameAuthSign) {
        this.gameAuthSign = gameAuthSign;
    }

    public int getPlayerLevel() {
        return playerLevel;
    }

    public void setPlayerLevel(int playerLevel) {
        this.playerLevel = playerLevel;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }
}
