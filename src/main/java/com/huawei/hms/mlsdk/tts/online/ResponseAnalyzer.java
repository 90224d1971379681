/*
 * Wraps a non-null OkHttp response so the engine can read exact byte counts of audio from its
 * body. It also decodes a JSON error body with retCode and retMsg into a TtsVoice, returning null
 * when the text is not such JSON or lacks either key.
 */
package com.huawei.hms.mlsdk.tts.online;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import com.huawei.hms.mlsdk.tts.model.TtsVoice;
import com.huawei.hms.mlsdk.tts.util.TtsLogger;

public final class ResponseAnalyzer {
	
	final Response response;
	
	public ResponseAnalyzer(Response response) throws NullPointerException {
		if (response == null) {
			throw new NullPointerException();
		} else {
			TtsLogger.info("TtsResponseAnalyzer", "Response is " + response);
			this.response = response;
		}
	}
	
	public final byte[] readAudio(int len) throws IOException {
		TtsLogger.info("TtsResponseAnalyzer", "Reply len: " + len);
		// Blocks until len bytes are read; an early end of the body throws EOFException.
		return response.body().source().readByteArray(len);
	}
	
	static TtsVoice parseErrorResult(String errorResponse) {
		try {
			JSONObject jsonObj = new JSONObject(errorResponse);
			TtsVoice errCode = new TtsVoice();
			errCode.voiceName = jsonObj.getString("retCode");
			errCode.languageCode = jsonObj.getString("retMsg");
			return errCode;
		} catch (JSONException e) {
			// Not a parsable error body
		}
		return null;
	}
}
