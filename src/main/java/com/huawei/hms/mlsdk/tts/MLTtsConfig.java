/*
 * Holds the voice, speed, volume and language settings for synthesis through chained setters that
 * return the same object. A null string or a 0 number counts as unset, and attach() relies on that
 * rule to merge one config into another.
 */
package com.huawei.hms.mlsdk.tts;

/**
 * TTS 配置
 */
public class MLTtsConfig {

    private String person = null;
    private float speed = 0.0f;
    private float volume = 0.0f;
    private String language = null;

    public String getLanguage() {
        return language;
    }

    public String getPerson() {
        return person;
    }

    public float getSpeed() {
        return speed;
    }

    public float getVolume() {
        return volume;
    }

    public MLTtsConfig setPerson(String person) {
        this.person = person;
        return this;
    }

    public MLTtsConfig setSpeed(float speed) {
        this.speed = speed;
        return this;
    }

    public MLTtsConfig setVolume(float volume) {
        this.volume = volume;
        return this;
    }

    public MLTtsConfig setLanguage(String language) {
        this.language = language;
        return this;
    }

    /**
     * Copies only the set fields of the argument and keeps the rest, so this call can't clear a
     * value back to null or 0. For example, a speed of 1.0 here and 0 in the argument stays 1.0,
     * while 1.5 in the argument replaces it.
     */
    public MLTtsConfig attach(MLTtsConfig configs) {
        if (configs == null) {
            return this;
        }
        if (configs.getPerson() != null) {
            this.person = configs.getPerson();
        }

        if (configs.getVolume() != 0f) {
            this.volume = configs.getVolume();
        }

        if (configs.getSpeed() != 0f) {
            this.speed = configs.getSpeed();
        }

        if (configs.getLanguage() != null) {
            this.language = configs.getLanguage();
        }

        return this;
    }

    @Override
    public String toString() {
        return "MLTtsConfig{" +
                "person='" + person + '\'' +
                ", speed=" + speed +
                ", volume=" + volume +
                ", language='" + language + '\'' +
                '}';
    }
}
