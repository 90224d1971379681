/*
 * Keeps the set of names of speakers that list codec type 4. The constructor fills voiceNames at
 * once from a built-in list, then sends an asynchronous GET for the list to the first GRS URL. The
 * callback replaces the set with the server's list when the reply parses, and reloads the built-in
 * list on any failure. Both paths go through parseLanguages, which clears the set and refills it
 * via parseSpeakers.
 */
package com.huawei.hms.mlsdk.tts.plugin.voice;

import android.text.TextUtils;

import com.huawei.hms.mlsdk.tts.online.HttpUtils;
import com.huawei.hms.mlsdk.tts.util.JsonUtil;
import com.huawei.hms.mlsdk.tts.util.TtsLogger;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SpeakerProvider {

    /**
     * The instance, and with it the network request, is created when this holder class is first
     * initialised.
     */
    public static final class SingletonHolder {
        public static SpeakerProvider instance = new SpeakerProvider();
    }

    /**
     * Written by the constructor and later from the OkHttp callback thread. Each parseLanguages
     * call clears it before refilling.
     */
    public Set<String> voiceNames = new HashSet<>();

    private SpeakerProvider() {
        // createClient is static; reaching it through getInstance also sets up the GRS URLs read
        // below. The built-in voices are loaded before the request goes out, so the set is filled
        // while the reply is pending.
        OkHttpClient client = HttpUtils.SingletonHolder.getInstance().createClient();
        // Get the default voice list
        loadDefaultVoices();

        // Request the voice list from the first server returned by GRS
        String path = "/v1/tts/list";
        HttpUtils httpUtils = HttpUtils.SingletonHolder.getInstance();
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                TtsLogger.error("SpeakerProvider", "Use default List; Voice list unavailable:" + e.getMessage());
                loadDefaultVoices();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The HTTP status code is not checked. The body is judged only by its content
                // below, through retCode.
                String body = response.body().string();
                if (TextUtils.isEmpty(body)) {
                    TtsLogger.error("SpeakerProvider", "Use default List; Voice list isEmpty.");
                    loadDefaultVoices();
                } else {
                    TtsLogger.debug("SpeakerProvider", "Voice list response=" + body);
                    boolean parseSuccess = false;
                    // The do/while(false) block is left by each break with parseSuccess still
                    // false, which leads to the built-in list. To pass, the reply must parse as
                    // JSON, carry retCode "0" and hold a non-empty languages array.
                    do {
                        if (TextUtils.isEmpty(body)) {
                            TtsLogger.error("SpeakerProvider", "voiceList is empty!");
                            break;
                        }
                        JSONObject json = JsonUtil.parseJson(body);
                        if (json == null) {
                            TtsLogger.error("SpeakerProvider", "Response json incorrect format.");
                            break;
                        }
                        if (!"0".equals(JsonUtil.getJsonField(json, "retCode"))) {
                            TtsLogger.error("SpeakerProvider", "Response error! errcode=["
                                    + JsonUtil.getJsonField(json, "retCode") + "] retMsg=["
                                    + JsonUtil.getJsonField(json, "retMsg") + "]");
                            break;
                        }
                        JSONArray array = JsonUtil.getJsonArray(json, "languages");
                        if (array == null || array.length() == 0) {
                            TtsLogger.error("SpeakerProvider", "Response json not contain languages");
                            break;
                        }
                        // parseLanguages returns true once reached. So the built-in list is not
                        // reloaded even if no speaker in the reply lists codec 4 and voiceNames
                        // ends up empty.
                        parseSuccess = parseLanguages(array);
                    } while (false);
                    if (!parseSuccess) {
                        TtsLogger.error("SpeakerProvider", "Use default List; Voice list parse error.[" + body + "]");
                        loadDefaultVoices();
                    }
                }
            }
        };
        // Only the first URL is asked, and the backup is not tried on failure. If urls is empty,
        // no request is sent and the built-in list stays.
        Iterator<String> iterator = httpUtils.urls.iterator();
        if (iterator.hasNext()) {
            Request request = HttpUtils.buildGetRequest(HttpUtils.normalizeUrl(iterator.next() + path));
            client.newCall(request).enqueue(callback);
        }
    }

    /**
     * Parses the embedded list and passes it to parseLanguages. Traced through parseSpeakers, only
     * it-IT-st-1, de-DE-st-1, es-ES-st-1 and fr-FR-st-1 list codec 4, so these four names form the
     * default set. The zh-Hans and en-US speakers list "1,3" and are left out.
     */
    void loadDefaultVoices() {
        JSONObject json = JsonUtil.parseJson("{\"languages\":[{\"speakers\":[{\"codec\":\"4\",\"name\":\"it-IT-st-1\",\"desc\":\"\u610f\u5927\u5229\u8bed\u6807\u51c6\u5973\u58f0\"}],\"language\":\"it-IT\"},{\"speakers\":[{\"codec\":\"1,3\",\"name\":\"zh-Hans-st-1\",\"desc\":\"\u4e2d\u6587\u6807\u51c6\u5973\u58f0\"},{\"codec\":\"1,3\",\"name\":\"zh-Hans-st-2\",\"desc\":\"\u4e2d\u6587\u6807\u51c6\u7537\u58f0\"}],\"language\":\"zh-Hans\"},{\"speakers\":[{\"codec\":\"4\",\"name\":\"de-DE-st-1\",\"desc\":\"\u5fb7\u8bed\u6807\u51c6\u5973\u58f0\"}],\"language\":\"de-DE\"},{\"speakers\":[{\"codec\":\"1,3\",\"name\":\"en-US-st-1\",\"desc\":\"\u7f8e\u82f1\u6807\u51c6\u5973\u58f0\"},{\"codec\":\"1,3\",\"name\":\"en-US-st-2\",\"desc\":\"\u7f8e\u82f1\u6807\u51c6\u7537\u58f0\"}],\"language\":\"en-US\"},{\"speakers\":[{\"codec\":\"4\",\"name\":\"es-ES-st-1\",\"desc\":\"\u897f\u73ed\u7259\u6807\u51c6\u5973\u58f0\"}],\"language\":\"es-ES\"},{\"speakers\":[{\"codec\":\"4\",\"name\":\"fr-FR-st-1\",\"desc\":\"\u6cd5\u8bed\u6807\u51c6\u5973\u58f0\"}],\"language\":\"fr-FR\"}]}");
        if (json == null) {
            TtsLogger.error("SpeakerProvider", "DEFAULT_VOICES Incorrect format.");
        } else {
            JSONArray array = JsonUtil.getJsonArray(json, "languages");
            if (array == null || array.length() == 0) {
                TtsLogger.error("SpeakerProvider", "Response json not contain languages");
            } else {
                parseLanguages(array);
            }
        }
    }

    /**
     * Clears voiceNames, then passes each language's speakers to parseSpeakers. A language with no
     * speakers, or an entry that JSONArray cannot return, is logged and skipped. Returns true in
     * every case.
     */
    boolean parseLanguages(JSONArray array) {
        voiceNames.clear();
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject languageObj = (JSONObject) array.get(i);
                String language = JsonUtil.getJsonField(languageObj, "language");
                JSONArray speakers = JsonUtil.getJsonArray(languageObj, "speakers");
                if (speakers == null || speakers.length() == 0) {
                    TtsLogger.error("SpeakerProvider", "language[" + language + "] has no speaker");
                    continue;
                }
                parseSpeakers(language, speakers);
            } catch (JSONException e) {
                TtsLogger.error("SpeakerProvider", "JSONArray parsing failed. in  " + i);
            }
        }
        return true;
    }

    /**
     * Adds a speaker's name when its comma-separated codec list contains 4: "1,3" adds nothing and
     * "4" adds the name. Entries with no name or codec are skipped. A codec that does not parse as
     * an integer ends that speaker's list. With "4,x" the name is added before x fails, while "1,
     * 4" fails on " 4" and adds nothing.
     */
    private void parseSpeakers(String language, JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject speaker = (JSONObject) array.get(i);
                String name = JsonUtil.getJsonField(speaker, "name");
                if (TextUtils.isEmpty(name)) {
                    TtsLogger.error("SpeakerProvider", "language[" + language + "] [" + i + "] parsing name failed.");
                    continue;
                }

                String supportCodecs = JsonUtil.getJsonField(speaker, "codec");
                if (TextUtils.isEmpty(supportCodecs)) {
                    TtsLogger.error("SpeakerProvider", "language[" + language + "] [" + i + "] parsing codec failed.");
                    continue;
                }
                for (String c: supportCodecs.split(",")) {
                    int auCodecType = Integer.parseInt(c);
                    // Only speakers supporting codec type 4 are collected
                    if (auCodecType == 4) {
                        voiceNames.add(name);
                        TtsLogger.debug("SpeakerProvider","voiceList name: " + name);
                    }
                }

                JsonUtil.getJsonField(speaker, "desc");
            } catch (NumberFormatException e) {
                TtsLogger.error("SpeakerProvider", "JSONArray parsing codec failed. in  " + i);
            } catch (JSONException e) {
                TtsLogger.error("SpeakerProvider", "JSONArray parsing failed. in  " + i);
            }
        }
    }
}
