/*
 * Plain holder pairing a language code with a voice name.
 */
package com.huawei.hms.mlsdk.tts.model;

public final class TtsVoice {

    public String languageCode;
    public String voiceName;
}
