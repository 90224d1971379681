/*
 * Maps a person name to a cloud voice name through VoiceMapping.voiceMap.
 */
package com.huawei.hms.mlsdk.tts.util;

/**
 * TTS helpers.
 */
public final class TtsUtils {
    /**
     * The voice name the cloud knows for a person such as "Female-en"; a name absent from the
     * mapping is already a voice name and comes back unchanged.
     *
     * @param person the person or voice name
     * @return the voice name
     */
    public static String getVoiceName(String person) {
        // Checking containsKey before get lets an unmapped name fall through to itself instead of
        // coming back null.
        if (VoiceMapping.voiceMap.containsKey(person)) {
            return VoiceMapping.voiceMap.get(person);
        }
        return person;
    }
}
