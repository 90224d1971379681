/*
 * Maps a key made of a gender, a hyphen and a language code, such as "Male-zh", to a voice name,
 * in that case "zh-Hans-st-2".
 */
package com.huawei.hms.mlsdk.tts.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Voice Mapping
 */
public final class VoiceMapping {

    /**
     * Voice map of gender and language.
     */
    public static final Map<String, String> voiceMap;

    static {
        Map<String, String> map = new HashMap<>();
        map.put("Female-en", "en-US-st-1");
        map.put("Female-zh", "zh-Hans-st-1");
        map.put("Male-en", "en-US-st-2");
        map.put("Male-zh", "zh-Hans-st-2");
        // The wrapper makes the map read-only, so calling put on voiceMap throws
        // UnsupportedOperationException.
        voiceMap = Collections.unmodifiableMap(map);
    }
}
