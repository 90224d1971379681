/*
 * Runs online text-to-speech. onEvent builds a request from the event text and the stored voice
 * settings, registers a fresh OkHttpClient under the task id, and hands a SynthesisTask to the
 * shared executor. That task posts the JSON request. It then either decodes the binary audio
 * stream segment by segment in handleAudioStream, or turns an error body into an onError callback.
 * Finally it reports onSynthesisEnd and unregisters the client. start(), which stop() also calls,
 * cancels every registered client, marks its id cancelled and ends it. The stream loop and the
 * error sender check cancelledIds and go quiet for those ids. The clients map is shared between
 * caller and worker threads and is locked on itself whenever it is changed or iterated.
 */
package com.huawei.hms.mlsdk.tts.online;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.mlsdk.tts.audio.AudioSegment;
import com.huawei.hms.mlsdk.tts.controller.TtsEvent;
import com.huawei.hms.mlsdk.tts.plugin.EventListener;
import com.huawei.hms.mlsdk.tts.plugin.TtsCallback;
import com.huawei.hms.mlsdk.tts.plugin.voice.VoiceParams;
import com.huawei.hms.mlsdk.tts.model.TtsConfig;
import com.huawei.hms.mlsdk.tts.model.TtsInput;
import com.huawei.hms.mlsdk.tts.model.TtsRequest;
import com.huawei.hms.mlsdk.tts.engine.online.model.TtsResponseHeader;
import com.huawei.hms.mlsdk.tts.model.TtsVoice;
import com.huawei.hms.mlsdk.tts.util.HmsServiceUtils;
import com.huawei.hms.mlsdk.tts.util.TaskExecutor;
import com.huawei.hms.mlsdk.tts.util.TtsLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class OnlineSynthesisEngine implements TtsCallback {
    /**
     * Size in bytes of the header that precedes each audio segment.
     */
    private static final long SEGMENT_HEADER_READ_SIZE = 8;
    /**
     * Holds the ids stopped through start(), which is the only place that adds to it. Nothing in
     * this class removes entries, so a listed id counts as cancelled for the engine's lifetime.
     */
    private List<String> cancelledIds = Collections.synchronizedList(new ArrayList<>());
    /**
     * Maps each task id to the client of its in-flight request; an entry means the task has not
     * been ended yet. start() and the task's own cleanup both remove entries under this map's
     * lock, and whichever runs first sends onSynthesisEnd, so each registration is ended at most
     * once.
     */
    Map<String, OkHttpClient> clients;
    /**
     * May be null or replaced at any time; every method here that calls it checks it for null
     * first.
     */
    EventListener listener;
    /**
     * Holds the request settings sent to the cloud. Voice, speed, volume and pitch are copied in
     * only by applyParams, while the codec is reset from the voice on every event.
     */
    private TtsConfig voiceConfig;
    /**
     * Supplies the voice from which each onEvent derives streamType; handleAudioStream reads that
     * field once per stream.
     */
    private VoiceParams engineConfig;
    private TtsInput textInput;

    public OnlineSynthesisEngine() {
        this.clients = new HashMap<>();
        voiceConfig = new TtsConfig();
        // These defaults last until applyParams replaces engineConfig. Before then they reach
        // requests only through the stream type derived from this voice in onEvent, and
        // voiceConfig keeps its own defaults.
        VoiceParams params = new VoiceParams()
                .setVoice("Female-zh")
                .setVolume();
        params.mode = 1;
        engineConfig = params
                .setSpeed(1.0f)
                .setPitch(1.0f);
    }

    /**
     * Check whether a request is canceled.
     *
     * @param taskId Input ID
     * @return A result for determining whether a request is canceled. The request has been canceled, return {@code true}; otherwise a value {@code false} is returned.
     */
    final boolean isCancelled(String taskId) {
        return cancelledIds != null && cancelledIds.contains(taskId);
    }

    @Override
    public final void applyParams(VoiceParams voiceParams) {
        // The copied values go into every later request. The stream type set here is overwritten
        // in onEvent from the voice.
        this.engineConfig = voiceParams;
        voiceConfig.person = engineConfig.voice;
        voiceConfig.speed = engineConfig.speed;
        voiceConfig.volume = engineConfig.volume;
        voiceConfig.pitch = engineConfig.pitch;
        voiceConfig.setCodec(engineConfig.streamType);
    }

    /**
     * Parse an error body returned by the cloud and report it.
     *
     * @param ttsEvent ttsEvent
     * @param responseAnalyzer wrapper of the response to parse
     * @return {@code true} if the error was parsed and reported
     */
    final boolean handleErrorResponse(TtsEvent ttsEvent, ResponseAnalyzer responseAnalyzer) {
        TtsVoice errCode;
        String taskId = ttsEvent.taskId;
        try {
            // Reads the whole body as text. The parsed object holds retCode in voiceName and
            // retMsg in languageCode. retCode must be an integer string such as "42"; otherwise
            // NumberFormatException makes this return false, and the caller sends its own fallback
            // error.
            errCode = ResponseAnalyzer.parseErrorResult(responseAnalyzer.response.body().string());
            TtsLogger.debug("SynthesisEngineOnline", "TtsErrorResponse is " + errCode);
            if (errCode != null) {
                TtsLogger.error("SynthesisEngineOnline", "Cloud error code = " + errCode.voiceName);
                // This path returns true even when sendErrorResult drops the error because the
                // task was stopped.
                sendErrorResult(taskId, Integer.parseInt(errCode.voiceName), errCode.languageCode);
            } else {
                TtsLogger.error("SynthesisEngineOnline", "Unresolvable error.");
                return false;
            }
        } catch (IOException e) {
            TtsLogger.error("SynthesisEngineOnline", "getErrResponse failed" + e.getMessage());
            return false;
        } catch (NumberFormatException e) {
            TtsLogger.error("SynthesisEngineOnline", "The error code returned by the cloud cannot be identified.");
            return false;
        }
        return true;
    }

    /**
     * send data to listener.
     *
     * @param audioData audio data
     * @param streamType audio format of the data
     * @param startIndex start of the text range
     * @param endIndex end of the text range
     * @param sequence index of the callback
     */
    private void sendAudioChunk(TtsEvent ttsEvent, byte[] audioData, int streamType, int startIndex, int endIndex, int sequence) {
        if (listener == null) {
            TtsLogger.warn("SynthesisEngineOnline", "Listener has been clear");
            return;
        }
        AudioSegment.Builder builder = new AudioSegment.Builder();
        builder.taskId = ttsEvent.taskId;
        builder = builder.setData(audioData);
        builder.streamType = streamType;
        builder.startOffset = startIndex;
        builder.endOffset = endIndex;
        builder.sequenceNumber = sequence;
        builder.externalPlayback = ttsEvent.externalPlayback;
        builder.printStream = ttsEvent.printStream;
        AudioSegment segment = builder.build();
        listener.onResponse(segment);
    }

    /**
     * Reads the binary body as a run of segments until one has segment flag 0 or the task is
     * cancelled, forwarding text ranges, a start notice and audio chunks to the listener. It
     * returns false after an I/O error, or when cancellation ended the loop before the last
     * segment; the caller passes that on as the interrupted flag.
     */
    final boolean handleAudioStream(TtsEvent ttsEvent, ResponseAnalyzer responseAnalyzer) {
        String taskId = ttsEvent.taskId;
        // Sequence number for audio chunks; it starts at -1 so the first loop pass makes it 0. For
        // stream type 2, the first segment advances it once per extra 2000-byte package.
        int callBackIndex = -1;
        boolean isLastSegment = false;
        // Limits the bandwidth warning to one per call.
        boolean hasNotifyInsufficientNetworkBandwidth = false;
        // Text range of the most recent new header; audio from a repeated header reuses it.
        int rangeStart = 0;
        int rangeEnd = 0;
        TtsResponseHeader lastHeader = null;
        // Read once, so a later event or config cannot change the stream type mid-stream.
        int streamType = engineConfig.streamType;
        try {

            // Segment. Each segment consists of an 8-byte header and the subsequent speech data.
            while (!isLastSegment && !isCancelled(taskId)) {
                callBackIndex++;
                // Blocks until eight bytes arrive. A body that ends early throws EOFException, an
                // IOException, which is reported as error 100.
                byte[] buffer = responseAnalyzer.response.body().source().readByteArray(SEGMENT_HEADER_READ_SIZE);

                // Header bits: status(4) replyType(4) length(22) segment flag(2) start offset(16) current length(16)
                int startOffset = (buffer[4] & 0xFF) << 8 | (buffer[5] & 0xFF);
                int currentLength = (buffer[6] & 0xFF) << 8 | (buffer[7] & 0xFF);
                TtsLogger.info("TtsResponseAnalyzer", "The start offset is " + startOffset + ", and the currentLength is " + currentLength);
                // Worked example: bytes 1 to 3 of 0x00, 0x10, 0x01 give length (0x10 << 6) | (0x01
                // >> 2) = 1024 bytes of audio and segment flag 0x01 & 0x3 = 1, so another segment
                // follows.
                TtsResponseHeader ttsResponseHeader = new TtsResponseHeader(
                        (buffer[0] >> 4) & 0xF, buffer[0] & 0xF,
                        (buffer[1] & 0xFF) << 14 | (buffer[2] & 0xFF) << 6 |
                                ((buffer[3] & 0xFF) >> 2), buffer[3] & 0x3);
                ttsResponseHeader.startOffset = startOffset;
                ttsResponseHeader.currentLength = currentLength;
                // Only status 0 with reply type 0 carries audio; any other pair takes the error
                // branch.
                if (ttsResponseHeader.status == 0 && ttsResponseHeader.replyType == 0) {
                    // A header that repeats the previous start offset and length belongs to the
                    // same text range, so no new range event is sent for it. Example: start 10
                    // with length 5 yields the range 10 to 15.
                    if (lastHeader == null || !(ttsResponseHeader.startOffset == lastHeader.startOffset && ttsResponseHeader.currentLength == lastHeader.currentLength)) {
                        // Refresh
                        lastHeader = ttsResponseHeader;
                        rangeStart = lastHeader.startOffset;
                        rangeEnd = lastHeader.startOffset + lastHeader.currentLength;

                        // Receive a new segment
                        TtsLogger.info("SynthesisEngineOnline", "TtsResponseHeader start=" + ttsResponseHeader.startOffset + " len = " + ttsResponseHeader.currentLength);

                        // Send text information only when playback is not external.
                        if (!ttsEvent.externalPlayback) {
                            Bundle textBundle = new Bundle();
                            textBundle.putInt("startIndex", rangeStart);
                            textBundle.putInt("endIndex", rangeEnd);
                            textBundle.putBoolean("playExter", ttsEvent.externalPlayback);
                            // Code 2 carries the text range being voiced.
                            sendResult(taskId, 2, textBundle);
                        }
                    }
                    // Code 0 goes out only on the first loop pass, and only if that segment is
                    // valid, before any audio chunk.
                    if (callBackIndex == 0) {
                        Bundle audioDataBundle = new Bundle();
                        audioDataBundle.putBoolean("playExter", ttsEvent.externalPlayback);
                        sendResult(ttsEvent.taskId, 0, audioDataBundle);
                    }
                    byte[] audioData;
                    // Type 9 forwards each segment as one chunk; type 2 splits its first segment
                    // into packages and times the reads of later ones.
                    switch (streamType) {
                        case 9:
                            audioData = responseAnalyzer.readAudio(ttsResponseHeader.length);
                            sendAudioChunk(ttsEvent, audioData, 9, rangeStart, rangeEnd, callBackIndex);
                            break;

                        case 2:
                            if (callBackIndex == 0) {
                                // The first segment is sent in packages of 2000 bytes (0.0625 s of 16 kHz 16-bit audio).
                                int packageCount = ttsResponseHeader.length / 2000;
                                int lastPackageSize = ttsResponseHeader.length % 2000;
                                // Example: length 4500 gives 2000-byte chunks numbered 0 and 1,
                                // then a 500-byte chunk numbered 2; the next segment then uses
                                // number 3.
                                for (int i = 0; i < packageCount; i++) {
                                    audioData = responseAnalyzer.readAudio(2000);
                                    sendAudioChunk(ttsEvent, audioData, 2, rangeStart, rangeEnd, callBackIndex++);
                                }
                                audioData = responseAnalyzer.readAudio(lastPackageSize);
                                sendAudioChunk(ttsEvent, audioData, 2, rangeStart, rangeEnd, callBackIndex);
                            } else {
                                // Warn once if reading the audio takes longer than playing it (32000 bytes per second).
                                long start = System.currentTimeMillis();
                                audioData = responseAnalyzer.readAudio(ttsResponseHeader.length);
                                long end = System.currentTimeMillis();
                                if (!hasNotifyInsufficientNetworkBandwidth) {
                                    // At 32000 bytes per second, 16000 bytes last 500 ms. A read
                                    // taking longer than that triggers onWarning once per task.
                                    int audioDuration = audioData.length * 1000 / 32000;
                                    long requestDuration = end - start;
                                    if (audioDuration < requestDuration) {
                                        TtsLogger.warn("SynthesisEngineOnline", "The current bandwidth is insufficient." + "audioDuration[" + audioDuration + "]," + "requestDuration[" + requestDuration + "]");
                                    }
                                    if (audioDuration < requestDuration) {
                                        if (listener != null) {
                                            listener.onWarning(taskId, "Insufficient network bandwidth");
                                        }
                                        // Set only when the read was slow, so later segments keep
                                        // being measured until one is.
                                        hasNotifyInsufficientNetworkBandwidth = true;
                                    }
                                }
                                sendAudioChunk(ttsEvent, audioData, 2, rangeStart, rangeEnd, callBackIndex);
                            }
                            break;

                        default:
                            break;
                    }
                    // Segment flag 0 marks the last segment; any other value makes the loop read
                    // another header.
                    isLastSegment = ttsResponseHeader.segmentFlag == 0;
                    TtsLogger.debug("SynthesisEngineOnline", "Has more segment? " + !isLastSegment);
                } else {
                    // Internal error
                    TtsLogger.error("SynthesisEngineOnline", "Error happened during processing this request: "
                            + ttsResponseHeader.status + " getReplyType = " + ttsResponseHeader.replyType);
                    // Reports error 102 for each abnormal segment, but the loop keeps reading
                    // headers unless this one's flag marks it last.
                    sendErrorResult(taskId, 102, "An audio segment is abnormal.");
                    isLastSegment = ttsResponseHeader.segmentFlag == 0;
                }
            }
        } catch (IOException e) {
            TtsLogger.error("SynthesisEngineOnline", "while getting the buffer, catch an exception: " + e.getClass().getSimpleName() + " " + e.getMessage());
            sendErrorResult(taskId, 100, "An I/O exception occurred when parsing audio streams.");
            return false;
        }
        // Returns true when the task was not stopped or the last segment was reached, and false
        // only when cancellation cut the stream short.
        if (!isCancelled(taskId) || isLastSegment) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Forwards an error unless the listener is gone or the task id is cancelled.
     */
    final void sendErrorResult(String taskId, int errorCode, String errorMsg) {
        if (listener == null) {
            TtsLogger.warn("SynthesisEngineOnline", "sendErrorResult listener has been clear");
            return;
        }
        // Errors for stopped tasks are dropped, so such a task ends with only the onSynthesisEnd sent
        // from start().
        if (isCancelled(taskId)) {
            return;
        }
        listener.onError(taskId, errorCode, errorMsg);
    }

    /**
     * Unlike sendErrorResult, this does not check cancellation, so completion notices still go out
     * for stopped tasks.
     */
    final void sendResult(String taskId, int code, Bundle audioInfo) {
        if (listener == null) {
            TtsLogger.warn("SynthesisEngineOnline", "Listener has been clear");
            return;
        }
        listener.onDone(taskId, code, audioInfo);
    }

    @Override
    public final void start() {
        TtsLogger.info("SynthesisEngineOnline", "stopSpeechSynthesis taskRecording:" + clients.size());
        // Cancels every registered request and sends onSynthesisEnd for each. It then empties the
        // map, so each task's own cleanup finds nothing and does not end the task again.
        synchronized (clients) {
            Iterator<Entry<String, OkHttpClient>> iterator = clients.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                Entry<String, OkHttpClient> next = iterator.next();
                // The id is marked before its client is cancelled, so any error the worker then
                // reports for it is dropped by sendErrorResult.
                cancelledIds.add(next.getKey());
                HttpUtils.SingletonHolder.getInstance()
                        .cancelAll(next.getValue());
                if (listener != null) {
                    listener.onSynthesisEnd(next.getKey());
                }
            }
            clients.clear();
        }
    }

    @Override
    public void onEvent(TtsEvent event) {
        TtsLogger.debug("SynthesisEngineOnline",
                "startSpeechSynthesis|" + "event=" + event);
        if(listener != null){
            // onStarted goes out before the request is built or queued.
            listener.onStarted(event.taskId);
        }
        // Derived from the current voice on every event, overriding the type from applyParams.
        engineConfig.streamType = HmsServiceUtils.getStreamType(engineConfig.voice);
        voiceConfig.setCodec(engineConfig.streamType);
        textInput = new TtsInput(event.text, event.locale);
        TtsRequest synthRequest = new TtsRequest(textInput, voiceConfig);
        // Each task gets its own client, so stopping acts on this task's client through its map
        // entry.
        OkHttpClient client = HttpUtils.SingletonHolder.getInstance().createClient();
        synchronized (clients) {
            // The client is registered before the task is queued. A later start() either removes
            // this entry or marks the id cancelled, and the worker sees one of the two.
            clients.put(event.taskId, client);
        }
        SynthesisTask task = new SynthesisTask(client, event, synthRequest);
        // Work runs on the shared executor, so this method returns before any network activity.
        TaskExecutor.InstanceHolder.instance
                .execute(task);
    }

    @Override
    public final void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    @Override
    public final void stop() {
        // Stopping takes the same cancel-all path as start().
        start();
    }

    /**
     * Does the work for one task: it builds the JSON, posts it and dispatches the response. It
     * then ends and unregisters the task, unless start() has already done so.
     */
    final class SynthesisTask implements Runnable {

        private String taskId;

        private OkHttpClient client;

        private TtsEvent request;

        private TtsRequest synthRequest;

        public SynthesisTask(OkHttpClient client, TtsEvent event, TtsRequest synthRequest) {
            this.client = client;
            request = event;
            taskId = request.taskId;
            this.synthRequest = synthRequest;
        }

        @Override
        public final void run() {
            // A task stopped while still queued does no network work, because start() already sent
            // its onSynthesisEnd.
            if (isCancelled(taskId)) {
                return;
            }

            String requestJson;
            try {

                // Body shape:
                // {"data":{"text","language"},"config":{"person","codec","sampleRate","speed","volume","pitch"}}.
                // A missing input or config becomes an empty string, null text fields become empty
                // strings, and speed, volume and pitch are sent as strings such as "1.0".
                JSONObject rootJson = new JSONObject();
                Object dataJson;
                if (synthRequest.ttsInput == null) {
                    dataJson = "";
                } else {
                    TtsInput input = synthRequest.ttsInput;
                    JSONObject inputJson = new JSONObject();
                    inputJson.put("text", input.text == null ? "" : input.text);
                    inputJson.put("language", input.language == null ? "" : input.language);
                    dataJson = inputJson;
                }
                rootJson.put("data", dataJson);
                Object configJson;
                if (synthRequest.ttsConfig == null) {
                    configJson = "";
                } else {
                    TtsConfig config = synthRequest.ttsConfig;
                    JSONObject attributeJson = new JSONObject();
                    attributeJson.put("person", config.person == null ? "" : config.person);
                    attributeJson.put("codec", config.codec);
                    attributeJson.put("sampleRate", config.sampleRate);
                    attributeJson.put("speed", String.valueOf(config.speed));
                    attributeJson.put("volume", String.valueOf(config.volume));
                    attributeJson.put("pitch", String.valueOf(config.pitch));
                    configJson = attributeJson;
                }
                rootJson.put("config", configJson);

                requestJson = rootJson.toString();
                TtsLogger.debug("SynthesisEngineOnline", "requestJson:" + requestJson);
            } catch (JSONException e) {
                // Reports error 103, then takes the same end-and-unregister steps as the normal
                // path.
                sendErrorResult(taskId, 103, "get Json string wrong");
                synchronized (clients) {
                    if (clients.containsKey(this.taskId)) {
                        if (listener != null) {
                            listener.onSynthesisEnd(this.taskId);
                        }
                        HttpUtils.SingletonHolder.getInstance()
                                .cancelAll(clients.get(this.taskId));
                        clients.remove(this.taskId);
                    }
                }
                return;
            }
            if (TextUtils.isEmpty(requestJson)) {
                TtsLogger.error("SynthesisEngineOnline", "RequestJson is empty");
                sendErrorResult(taskId, 103, "input is empty");
                synchronized (clients) {
                    if (clients.containsKey(this.taskId)) {
                        if (listener != null) {
                            listener.onSynthesisEnd(this.taskId);
                        }
                        HttpUtils.SingletonHolder.getInstance()
                                .cancelAll(clients.get(this.taskId));
                        clients.remove(this.taskId);
                    }
                }
                return;
            }
            long start = System.currentTimeMillis();
            HttpResult httpResult = HttpUtils.SingletonHolder.getInstance()
                    .postRequest(client, "/v1/tts/text2audio", requestJson);
            long end = System.currentTimeMillis();
            TtsLogger.debug("SynthesisEngineOnline", "Network request duration:" + (end - start));
            Response response = httpResult.response;
            if (response == null) {
                TtsLogger.error("SynthesisEngineOnline", "Speech synthesis request failed!");
                // Without a response, errorType picks the code: 1, 2 and 4 map to 198, 3 maps to
                // 104, and anything else maps to 105.
                switch (httpResult.errorType) {
                    case 1:
                        sendErrorResult(taskId, 198,
                                "Failed to receive streams.Reason: " + httpResult.errorMessage);
                        break;
                    case 2:
                        sendErrorResult(taskId, 198,
                                "the call has already been executed");
                        break;
                    case 3:
                        sendErrorResult(taskId, 104,
                                "The network is unavailable.");
                        break;
                    case 4:
                        sendErrorResult(taskId, 198,
                                "Socket connection timed out.");
                        break;
                    default:
                        sendErrorResult(taskId, 105,
                                "network no response");
                        break;
                }
            } else {
                if (response.isSuccessful()) {
                    ResponseAnalyzer analyzer = new ResponseAnalyzer(response);
                    // headers() returns a list, so its text looks like [application/octet-stream];
                    // contains still matches it, including when a parameter follows the type.
                    String contentType = analyzer.response.headers("Content-Type")
                            .toString();
                    if (contentType.contains("application/octet-stream")) {
                        // The result becomes the interrupted flag of the code 1 completion, which
                        // is sent even when the stream failed or was stopped.
                        boolean result = handleAudioStream(request, analyzer);
                        Bundle audioDataBundle = new Bundle();
                        audioDataBundle.putBoolean("interrupted", !result);
                        audioDataBundle.putBoolean("playExter", request.externalPlayback);
                        sendResult(request.taskId, 1, audioDataBundle);
                    } else if (!handleErrorResponse(request, analyzer)) {
                        sendErrorResult(request.taskId, 199, "Unknown Error.");
                    }
                } else {
                    // On an HTTP failure the body is parsed first. Only when that fails is the
                    // status code itself, such as 500, sent as the error code.
                    if (!handleErrorResponse(request, new ResponseAnalyzer(response))) {
                        TtsLogger.error("SynthesisEngineOnline", "HTTP ERROR:" + response.code());
                        sendErrorResult(request.taskId, response.code(), "http error.");
                    }
                }
                response.close();
            }
            // Also runs after normal completion, so the listener gets onSynthesisEnd for every task
            // still registered.
            synchronized (clients) {
                // Skipped when start() already removed the entry and sent onSynthesisEnd, so a
                // stopped task is not ended twice.
                if (clients.containsKey(this.taskId)) {
                    if (listener != null) {
                        listener.onSynthesisEnd(this.taskId);
                    }
                    HttpUtils.SingletonHolder.getInstance()
                            .cancelAll(clients.get(this.taskId));
                    clients.remove(this.taskId);
                }
            }
        }

    }

}
