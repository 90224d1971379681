/*
 * Holds the measurements of one speech synthesis session and turns them into a reporting event.
 * TtsStats fills the package-private fields stage by stage, and the base event type reads them
 * back through getCustomizedData, getAppInfo and the fixed identity getters.
 */
package com.huawei.hms.mlsdk.tts.stats;

import android.os.Bundle;

import com.huawei.hms.mlkit.common.ha.event.BaseInfoGatherEvent;
import com.huawei.hms.mlsdk.common.MLApplication;

import java.util.LinkedHashMap;

public final class TtsEventInfo extends BaseInfoGatherEvent {
    String errMsg;

    String language;

    String voiceName;
    private int downloadCost;
    int downloadSize;
    int firstCost;

    /**
     * Wall-clock milliseconds, set by record events 1 and 2 respectively; stays 0 until set.
     */
    long startTime;

    long endTime;

    int textLength;
    private boolean smoothly = true;

    String result;

    public final String getExtension(String key) {
        return "";
    }

    public final String getApiName() {
        return "";
    }

    public final String getEventId() {
        return "113001";
    }

    public final String getModelApkVersion() {
        return "";
    }

    public final String getModuleName() {
        return "MLKitTts";
    }

    public final String getModuleVersion() {
        return "2.0.1.300";
    }

    public final Bundle getAppInfo() {
        Bundle appInfo = MLApplication.getInstance().toBundle();
        // Copies the value under the TTS service-name key into the computer-vision service-name
        // key, so the bundle carries the TTS name under both; if the first key is absent, null is
        // copied.
        String ttsServiceName = appInfo.getString("com.huawei.hms.client.service.name:ml-voice-tts");
        appInfo.putString("com.huawei.hms.client.service.name:ml-computer-vision", ttsServiceName);
        return appInfo;
    }

    public final LinkedHashMap<String, String> getCustomizedData() {
        // LinkedHashMap keeps the insertion order below; fields no event has set go in as null for
        // strings and as "0" for numbers.
        LinkedHashMap<String, String> data = new LinkedHashMap<>();
        data.put("ttsLanguage", this.language);
        data.put("voiceName", this.voiceName);
        data.put("synthesisStartTime", String.valueOf(this.startTime));
        data.put("synthesisEndTime", String.valueOf(this.endTime));
        data.put("textLength", String.valueOf(this.textLength));
        data.put("ttsFirstCost", String.valueOf(this.firstCost));
        data.put("ttsDownloadCost", String.valueOf(this.downloadCost));
        data.put("sizeDownload", String.valueOf(this.downloadSize));
        data.put("ttsSmoothly", String.valueOf(this.smoothly));
        data.put("result", this.result);
        data.put("resultDetail", this.errMsg);
        return data;
    }
}
