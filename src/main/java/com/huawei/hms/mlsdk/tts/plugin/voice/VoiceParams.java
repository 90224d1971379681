package com.huawei.hms.mlsdk.tts.plugin.voice;

import com.huawei.hms.mlsdk.tts.util.VoiceMapping;

/**
 * Defines voice parameters, including voice, speed, pitch, and volume
 *
 */
public final class VoiceParams {
    public String voice;

    public float speed;

    public float pitch;

    public float volume;

    public int streamType;

    public int mode;

    /**
     * Sets the voice.
     *
     * @param voice Name of the voice. A name found in the voice mapping is replaced by its mapped value.
     * @return VoiceParams
     */
    public final VoiceParams setVoice(String voice) {
        // Names absent from the mapping are stored unchanged.
        if (VoiceMapping.voiceMap.containsKey(voice)) {
            this.voice = VoiceMapping.voiceMap.get(voice);
        } else {
            this.voice = voice;
        }
        return this;
    }

    /**
     * Sets the synthesized speed.
     * The value is multiplied by 5, rounded to one decimal place and limited to the range 1 to 9.
     *
     * @param speed: the speed to set
     * @return VoiceParams
     */
    public final VoiceParams setSpeed(float speed) {
        // The input is scaled by 5 and rounded to one decimal. For example, 1.0 gives 5.0 and 0.5
        // gives 2.5. 2.0 gives 10.0, which is clamped to 9.0, and 0.1 gives 0.5, which is raised
        // to 1.0.
        float newSpeed =  Math.round(speed * 5 * 10) / 10.0f;

        if (newSpeed < 1.0f) {
            this.speed =  1.0f;
        } else if (newSpeed > 9.0f) {
            this.speed = 9.0f;
        } else {
            this.speed = newSpeed;
        }
        return this;
    }

    /**
     * Sets the synthesized pitch.
     * The value is multiplied by 5, rounded to one decimal place and limited to the range 1 to 9.
     *
     * @param pitch: the pitch to set
     * @return VoiceParams
     */
    public final VoiceParams setPitch(float pitch) {
        // Uses the same mapping as setSpeed, so 1.0 gives 5.0 and the result always lies between
        // 1.0 and 9.0.
        float newPitch =  Math.round(pitch * 5 * 10) / 10.0f;
        if (newPitch < 1.0f) {
            this.pitch =  1.0f;
        } else if (newPitch > 9.0f) {
            this.pitch = 9.0f;
        } else {
            this.pitch = newPitch;
        }
        return this;
    }

    /**
     * Sets the synthesized volume to the fixed value 5.0, limited to the range 1 to 9.
     *
     * @return VoiceParams
     */
    public final VoiceParams setVolume() {
        // The input is fixed at 50, so volume always becomes 5.0 and neither clamp branch is
        // reached.
        float volume = 50;

        float newVolume = Math.round(volume) / 10.0f;

        if (newVolume < 1.0f) {
            this.volume = 1.0f;
        } else if (newVolume > 9.0f) {
            this.volume = 9.0f;
        } else {
            this.volume = newVolume;
        }
        return this;
    }

    /**
     * Sets the synthesized volume with the same scaling as setSpeed, so 1.0 gives 5.0.
     *
     * @param volume: the volume to set
     * @return VoiceParams
     */
    public final VoiceParams setVolume(float volume) {
        float newVolume = Math.round(volume * 5 * 10) / 10.0f;
        if (newVolume < 1.0f) {
            this.volume = 1.0f;
        } else if (newVolume > 9.0f) {
            this.volume = 9.0f;
        } else {
            this.volume = newVolume;
        }
        return this;
    }

    /**
     * Sets the default speed, pitch and volume (5.0 each), and the default voice only when none is
     * set yet.
     *
     * @return VoiceParams
     */
    public final VoiceParams useDefaults() {
        if (this.voice == null) {
            setVoice("Female-zh");
        }
        return setSpeed(1.0f).setPitch(1.0f).setVolume();
    }
}
