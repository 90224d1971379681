/*
 * Collects per-session synthesis statistics into TtsEventInfo objects held by one shared instance
 * reached through Holder. A session must already be in the map and started must be true before
 * record stores anything; each call writes the field chosen by its event code.
 */
package com.huawei.hms.mlsdk.tts.stats;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.mlsdk.tts.util.VoiceMapping;

import java.util.HashMap;
import java.util.Map;

public final class TtsStats {
    public boolean started = false;
    public Map<String, TtsEventInfo> sessions = new HashMap<>();

    public static final class Holder {
        private static final TtsStats instance = new TtsStats();

        public static TtsStats getInstance() {
            return instance;
        }
    }

    // Stores one stage of a tracked synthesis session; eventCode selects which value is taken.
    public final void record(String sessionId, int eventCode, Bundle extras) {
        // Calls with an empty or unknown session id, or made before started is set, are dropped
        // silently.
        if (TextUtils.isEmpty(sessionId) || !this.started || !this.sessions.containsKey(sessionId)) {
            return;
        }
        TtsEventInfo model = this.sessions.get(sessionId);
        switch (eventCode) {
            case 0:
                model.language = extras.getString("language");
                String voice = extras.getString("voiceName");
                // Known voice keys are replaced by their mapped name; unmapped ones are kept as
                // given.
                if (VoiceMapping.voiceMap.containsKey(voice)) {
                    model.voiceName = VoiceMapping.voiceMap.get(voice);
                } else {
                    model.voiceName = voice;
                }
                model.textLength = extras.getInt("textLen");
                return;
            case 1:
                model.startTime = System.currentTimeMillis();
                return;
            case 2:
                model.endTime = System.currentTimeMillis();
                return;
            case 3:
                // Relies on event 1 having set startTime first: a start at 1000 and this event at
                // 1250 give 250.
                model.firstCost = (int) (System.currentTimeMillis() - model.startTime);
                return;
            case 4:
                model.downloadSize = extras.getInt("downloadSize");
                return;
            case 5:
                // A true result is stored as "0"; false, or a missing key, is stored as "1".
                model.result = extras.getBoolean("result") ? "0" : "1";
                return;
            case 6:
                model.errMsg = extras.getString("errMsg");
                return;
            default:
                return;
        }
    }
}
