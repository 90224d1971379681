/*
 * Turns the reply to an archive open or conflict-resolution request into an OperationResult. The
 * reply body does not hold the archive itself. It holds a content URI ("readArchiveUri") and a
 * SHA-256 hex string ("sha256"). readAndVerify reads every byte behind the URI through the current
 * activity's ContentResolver. It hashes those bytes and, only when the hash matches, parses them
 * as UTF-8 JSON. The JSON gives either one resolved archive or a conflicting pair. On a success
 * reply, every failure along this path completes the task with a null result. An ApiException is
 * set only when the reply codes are non-zero.
 */
package com.huawei.hms.jos.games.archive;

import android.app.Activity;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.Constant;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.jos.games.maneger.InnerActivityManager;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.report.GameReportInfo;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.HEX;
import com.huawei.hms.utils.IOUtils;
import com.huawei.hms.utils.SHA256;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class ArchiveOperationResultTaskApiCall extends TaskApiCall<GameHmsClient, OperationResult> {

    public ArchiveOperationResultTaskApiCall(String uri, String jsonReq, String transactionId) {
        super(uri, jsonReq, transactionId);
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode responseErrorCode, String responseBody,
        TaskCompletionSource<OperationResult> taskCompletionSource) {
        HMSLog.i("ArchiveOperationResultTaskApiCall",
            "ArchiveOperationResultTaskApiCall onResult " + responseErrorCode.getErrorCode());
        // readAndVerify completes the task itself on every path, so nothing more is set here.
        if (responseErrorCode.getStatusCode() == 0 && responseErrorCode.getErrorCode() == 0) {
            readAndVerify(responseBody, taskCompletionSource);

        } else {
            taskCompletionSource
                .setException(new ApiException(new Status(responseErrorCode.getErrorCode(),
                    responseErrorCode.getErrorReason())));
        }

        // Runs after the task is completed, including when readAndVerify returned early with a
        // null result.
        HiAnalyticsClient.reportExit(client.getContext(), getUri(), getTransactionId(),
            responseErrorCode.getStatusCode(), responseErrorCode.getErrorCode(),
            GameReportInfo.getVersion(client.getContext()));

    }

    /**
     * The content has the form {"hasConflict":bool, "conflictArchive" or "openedArchive" or
     * "resolvedArchive": archive JSON}. A missing or non-boolean hasConflict throws, and the
     * method returns null.
     */
    private OperationResult parseResult(String responseBody) {
        OperationResult result = null;
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            // getBoolean, unlike optBoolean, throws when the key is absent, so only a well-formed
            // flag reaches either branch.
            boolean hasConflict = jsonObject.getBoolean("hasConflict");
            if (hasConflict) {
                String conflictJson = jsonObject.optString("conflictArchive");
                String openedJson = jsonObject.optString("openedArchive");
                Archive openedArchive = parseArchive(openedJson);
                Archive conflictArchive = parseArchive(conflictJson);
                // A conflict result has no resolved archive. Note that the Difference constructor
                // takes the conflicting archive first and the opened one second.
                OperationResult.Difference difference = new OperationResult.Difference(conflictArchive, openedArchive);
                result = new OperationResult(null, difference);
            } else {
                // optString gives "" for a missing key; parseArchive then fails to parse "" and
                // returns null, so the result holds a null archive rather than failing.
                String resolvedJson = jsonObject.optString("resolvedArchive");
                Archive resolvedArchive = parseArchive(resolvedJson);
                result = new OperationResult(resolvedArchive, null);
            }
            return result;
        } catch (JSONException e) {
            HMSLog.e("ArchiveOperationResultTaskApiCall", "parse ResponseBody failed, meet exception");
            return result;
        }
    }

    /**
     * Expects {"archiveMetadata": summary JSON, "archiveContents": details JSON}. Returns null
     * only when archiveJson is not a JSON object. A missing or empty archiveMetadata gives a null
     * summary, and ArchiveImpl then leaves both of its fields null.
     */
    private Archive parseArchive(String archiveJson) {
        try {
            JSONObject jsonObject = new JSONObject(archiveJson);
            String metadataJson = jsonObject.optString("archiveMetadata");
            ArchiveSummary summary = parseSummary(metadataJson);
            // The details object is itself JSON that parseDetails unwraps one level further.
            String detailsJson = jsonObject.optString("archiveContents");
            ArchiveDetails details = parseDetails(detailsJson);
            return new ArchiveImpl(summary, details);
        } catch (JSONException e) {
            HMSLog.e("ArchiveOperationResultTaskApiCall", "parse jsonStringToArchive failed, meet exception");
        }
        return null;
    }

    private ArchiveSummary parseSummary(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new ArchiveSummary(json);
    }

    /**
     * Reads the string under an inner "archiveContents" key and stores its UTF-8 bytes as the
     * whole content. An input that is not a JSON object returns null. A missing inner key yields
     * empty content.
     */
    private ArchiveDetails parseDetails(String json) {
        ArchiveDetails result = null;
        try {
            JSONObject jsonObject = new JSONObject(json);

            // The key matches the one parseArchive used, but it is read here from the nested
            // object. For {"archiveContents":"abc"} the stored content is the 3 bytes of "abc".
            String contents = jsonObject.optString("archiveContents");
            byte[] bytes = contents.getBytes(Charset.forName("UTF-8"));
            ArchiveDetails details = new ArchiveDetailsImpl();
            details.set(bytes);
            return details;
        } catch (JSONException e) {
            HMSLog.e("ArchiveOperationResultTaskApiCall", "parse jsonStringToArchive failed, meet exception");
        } catch (IllegalArgumentException e) {
            HMSLog.e("ArchiveOperationResultTaskApiCall", "decode content meet IllegalArgumentException.");
        }

        return result;
    }

    @Override
    public int getMinApkVersion() {
        return Constant.APP_HMS_VERSION_4_0_0;
    }

    /**
     * Reads the archive content behind the returned URI and accepts it only if its SHA-256 matches.
     */
    private void readAndVerify(String responseBody, TaskCompletionSource<OperationResult> taskCompletionSource) {
        // The current activity supplies the ContentResolver; without one the URI cannot be read,
        // so the task succeeds with null.
        Activity activity = InnerActivityManager.get().getCurrentActivity();
        if (activity == null) {
            taskCompletionSource.setResult(null);
            return;
        }
        // Any non-zero availability code is treated like a missing activity: the task gets a null
        // result, and the URI is never opened.
        int retCode = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(activity);
        if (retCode != 0) {
            HMSLog.i("ArchiveOperationResultTaskApiCall", "hms apk invalid, retCode:" + retCode);
            taskCompletionSource.setResult(null);
            return;
        }
        FileInputStream inputStream = null;
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            // optString returns "" for missing keys, so a reply without them still reaches
            // openFileDescriptor and the hash comparison.
            String uriString = jsonObject.optString("readArchiveUri");
            String sha256 = jsonObject.optString("sha256");
            ContentResolver resolver = activity.getContentResolver();
            Uri data = Uri.parse(uriString);
            // Opened read-only; the descriptor and the stream built on it are closed in the
            // finally block.
            parcelFileDescriptor = resolver.openFileDescriptor(data, "r");
            if (parcelFileDescriptor == null) {
                taskCompletionSource.setResult(null);
                return;
            }
            FileDescriptor descriptor = parcelFileDescriptor.getFileDescriptor();
            inputStream = new FileInputStream(descriptor);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            // Copies 1024 bytes at a time until read returns -1, so the whole content is held in
            // memory before hashing.
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            String readStr = new String(outputStream.toByteArray(), "UTF-8");
            // The hash is taken over the raw bytes, not over the decoded string, and is
            // hex-encoded for comparison with the reply's value.
            byte[] hashArr = SHA256.digest(outputStream.toByteArray());
            String hash64 = HEX.encodeHexString(hashArr, false);
            // Requires an exact string match with the encoded hash; any mismatch, including an
            // empty sha256, gives a null result rather than an error.
            if (sha256 != null && sha256.equals(hash64)) {
                taskCompletionSource.setResult(parseResult(readStr));
            } else {
                taskCompletionSource.setResult(null);
            }
        } catch (FileNotFoundException error) {
            HMSLog.e("ArchiveOperationResultTaskApiCall", "decode content meet FileNotFoundException.");
            taskCompletionSource.setResult(null);
        } catch (IOException ex) {
            HMSLog.e("ArchiveOperationResultTaskApiCall", "decode content meet IOException.");
            taskCompletionSource.setResult(null);
        } catch (Exception e) {
            HMSLog.e("ArchiveOperationResultTaskApiCall", "decode content meet JSONException.");
            taskCompletionSource.setResult(null);
        } finally {
            // Runs on every exit from the try, whether the stream and the descriptor were opened or not.
            IOUtils.closeQuietly(inputStream);
            IOUtils.closeQuietly(parcelFileDescriptor);
        }

    }

}
