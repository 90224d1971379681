/*
 * Collects the scene values a game reports, each with a getter and setter that store values
 * unchecked. Numbers start at the unset mark so a caller fills only what it knows, and strings
 * start null. fps is the one float, so setFps takes fractional rates such as 59.94. Nothing here
 * locks, so one object shared across threads needs outside synchronization.
 */
package com.huawei.hms.support.api.game;

/**
 * The game's current scene, sent to the system by updateGameInfo. -1 marks a number as unset;
 * safePowerMode, latency and tFps start at 0, the least they may be.
 */
public class GameInfo {
    private int sceneId = -1;

    private int level = -1;

    /**
     * Being a float, its unset mark reads back as -1.0, not -1.
     */
    private float fps = -1;

    private int objectCount = -1;

    private int effect = -1;

    /**
     * Because these three start at 0 rather than -1, an untouched object cannot be told apart from
     * one set to 0 here.
     */
    private int safePowerMode = 0;

    private int latency = 0;

    private int loading = -1;

    /**
     * serverIp, thread1 and thread1Id are the only strings and start null rather than -1.
     */
    private String serverIp;

    /**
     * Read and written through gettFps and settFps.
     */
    private int tFps = 0;

    private int resolution = -1;

    private int qualtiy = -1;

    private int peopleNum = -1;

    private String thread1;

    private String thread1Id;

    private int battle = -1;

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public float getFps() {
        return fps;
    }

    /**
     * Accepts any float, NaN included; no range check is made.
     */
    public void setFps(float fps) {
        this.fps = fps;
    }

    public int getObjectCount() {
        return objectCount;
    }

    public void setObjectCount(int objectCount) {
        this.objectCount = objectCount;
    }

    public int getEffect() {
        return effect;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public int getSafePowerMode() {
        return safePowerMode;
    }

    public void setSafePowerMode(int safePowerMode) {
        this.safePowerMode = safePowerMode;
    }

    public int getLatency() {
        return latency;
    }

    public void setLatency(int latency) {
        this.latency = latency;
    }

    public int getLoading() {
        return loading;
    }

    public void setLoading(int loading) {
        this.loading = loading;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public int gettFps() {
        return tFps;
    }

    public void settFps(int tFps) {
        this.tFps = tFps;
    }

    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public int getQualtiy() {
        return qualtiy;
    }

    public void setQualtiy(int qualtiy) {
        this.qualtiy = qualtiy;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
    }

    public String getThread1() {
        return thread1;
    }

    public void setThread1(String thread1) {
        this.thread1 = thread1;
    }

    public String getThread1Id() {
        return thread1Id;
    }

    public void setThread1Id(String thread1Id) {
        this.thread1Id = thread1Id;
    }

    public int getBattle() {
        return battle;
    }

    public void setBattle(int battle) {
        this.battle = battle;
    }
}
