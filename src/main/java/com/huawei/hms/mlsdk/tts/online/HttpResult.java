/*
 * Carries the outcome of a POST: the response, or an error type and message.
 */
package com.huawei.hms.mlsdk.tts.online;

import okhttp3.Response;

public final class HttpResult {
		Response response = null;
		int errorType;
		String errorMessage;
	}
