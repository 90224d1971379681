package com.huawei.hms.jos.games;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.archive.Archive;
import com.huawei.hms.jos.games.archive.ArchiveAddTaskApiCall;
import com.huawei.hms.jos.games.archive.ArchiveConstants;
import com.huawei.hms.jos.games.archive.ArchiveDeleteTaskApiCall;
import com.huawei.hms.jos.games.archive.ArchiveDetails;
import com.huawei.hms.jos.games.archive.ArchiveLimitSizeTaskApiCall;
import com.huawei.hms.jos.games.archive.ArchiveLoadTaskApiCall;
import com.huawei.hms.jos.games.archive.ArchiveOperationResultTaskApiCall;
import com.huawei.hms.jos.games.archive.ArchiveRemoteAccessSupport;
import com.huawei.hms.jos.games.archive.ArchiveSummary;
import com.huawei.hms.jos.games.archive.ArchiveSummaryUpdate;
import com.huawei.hms.jos.games.archive.ArchiveThumbnailTaskApiCall;
import com.huawei.hms.jos.games.archive.OperationResult;
import com.huawei.hms.jos.games.archive.ShowArchiveListIntentTaskApiCall;
import com.huawei.hms.jos.games.gamesummary.GameSummary;
import com.huawei.hms.jos.games.gamesummary.GameSummaryClientImpl;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.report.GameReportInfo;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.HEX;
import com.huawei.hms.utils.SHA256;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encapsulates related operations for accessing the Archive service.
 */
class ArchivesClientImpl extends ArchivesClient {

    private AuthHuaweiId authId;
    private Activity activity;

    ArchivesClientImpl(Activity activity, AuthHuaweiId authHuaweiId) {
        super(activity, authHuaweiId);
        this.authId = authHuaweiId;
        this.activity = activity;
    }

    /**
     * Upload new type archiving information.
     * @param archiveDetails
     *            the details of the upload archive
     * @param changes
     *            meta data info of the upload archive nullable
     * @return A task to be completed whose result is new type {@link ArchiveSummary}
     */
    @Override
    public Task<ArchiveSummary> addArchive(ArchiveDetails archiveDetails,
                                           ArchiveSummaryUpdate changes, boolean supportCache) {
        // Each early exit returns this source's task already failed, so a bad call gives a failed
        // task rather than a thrown exception. The checks run in this order: access, null inputs
        // (7001), thumbnail encoding (7216), then the usage report and the request.
        TaskCompletionSource<ArchiveSummary> completionSource = new TaskCompletionSource<>();
        ApiException apiException = checkAccess();
        if (null != apiException) {
            completionSource.setException(apiException);
            return completionSource.getTask();
        }
        // Both archiveDetails and changes must be non-null. If either is null, the task fails with
        // status 7001. A thumbnail is optional.
        if (null != archiveDetails && null != changes) {
            Bitmap coverImage = changes.getThumbnail();
            String coverImageBase64 = null;
            if (null != coverImage) {
                // Null here means the mime type was neither "JPG" nor "PNG".
                coverImageBase64 = encodeThumbnail(coverImage, changes.getThumbnailMimeType());
                if (null == coverImageBase64) {
                    Status status = new Status(GamesStatusCodes.GAME_STATE_ARCHIVE_IMAGE_NOT_SUPPORT, "mimeType can not be null or not support");
                    completionSource.setException(new ApiException(status));
                    return completionSource.getTask();
                }
            }
            // The usage report is sent only after the input checks pass, so rejected calls are not
            // reported.
            String transactionId = HiAnalyticsClient.reportEntry(getContext(), "game.addArchive", GameReportInfo.getReportVersion(getContext()));
            JSONObject jsonReq;
            try {
                // Building the request also writes the archive content to a file. Both JSON and
                // I/O failures end as status 7001.
                jsonReq = buildArchiveJson(archiveDetails, changes, supportCache, coverImageBase64);
            } catch (JSONException e) {
                HMSLog.e("ArchivesClientImpl", "add archive parse json failed");
                completionSource.setException(new ApiException(
                        new Status(GamesStatusCodes.GAME_STATE_ERROR, "add archive parse json failed")));
                return completionSource.getTask();
            } catch (IOException e) {
                HMSLog.e("ArchivesClientImpl", "add archive meet IO exception");
                completionSource.setException(new ApiException(
                        new Status(GamesStatusCodes.GAME_STATE_ERROR, "add archive meet IO exception")));
                return completionSource.getTask();
            }

            return doGameServiceBusiness(new ArchiveAddTaskApiCall("game.addArchive", jsonReq.toString(), transactionId));
        } else {
            completionSource.setException(
                    new ApiException(new Status(GamesStatusCodes.GAME_STATE_ERROR, "input cannot be null")));
            return completionSource.getTask();
        }
    }

    /**
     * Builds the add request from the base fields, a nested metadataChange object, the
     * supportCache flag, the read URI of the saved content and the SHA-256 of that content.
     */
    private JSONObject buildArchiveJson(ArchiveDetails archiveDetails,
                                        ArchiveSummaryUpdate changes,
                                        boolean supportCache,
                                        String coverImageBase64) throws JSONException, IOException {
        JSONObject jsonReq = new JSONObject();
        jsonReq = attachBaseRequest(jsonReq);
        // Build metadata
        JSONObject metaDataJson = new JSONObject();
        metaDataJson.put("bitmap", coverImageBase64);
        metaDataJson.put("description", changes.getDescInfo());
        metaDataJson.put("progressValue", changes.getCurrentProgress());
        metaDataJson.put("playedTimeMillis", changes.getActiveTime());
        metaDataJson.put("coverImageMimeType", changes.getThumbnailMimeType());
        jsonReq.put("metadataChange", metaDataJson);

        jsonReq.put("supportCache", supportCache);

        // file names must not repeat, so a random UUID is used
        String tmpFileName = UUID.randomUUID().toString();
        // The read URI below is generated for this same tmpFileName, so the save and the URI must
        // use the same name.
        ArchiveRemoteAccessSupport.get().saveArchiveContent(archiveDetails.get(), tmpFileName);
        byte[] content = archiveDetails.get();
        // Hex form of the content hash: a 32-byte SHA-256 digest becomes 64 hex characters.
        String sha256 = HEX.encodeHexString(SHA256.digest(content), false);
        jsonReq.put("readArchiveUri", ArchiveRemoteAccessSupport.get().generateRemoteReadUri(tmpFileName));
        jsonReq.put("sha256", sha256);
        return jsonReq;
    }

    /**
     * Returns null when the mime type is not supported. Both callers turn that null into status
     * 7216.
     */
    private String encodeThumbnail(Bitmap raw, String mimeType) {
        Bitmap.CompressFormat format = toCompressFormat(mimeType);
        if (null == format) {
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG quality. PNG is lossless and ignores this value.
        raw.compress(format, 100, stream);
        // NO_WRAP keeps the Base64 text on one line, with no line breaks inside the JSON string
        // value.
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
    }

    private Bitmap.CompressFormat toCompressFormat(String mimeType) {
        // Only "JPG" and "PNG" are accepted, in any letter case. "JPEG", any other name, or null
        // gives null.
        if ("JPG".equalsIgnoreCase(mimeType)) {
            return Bitmap.CompressFormat.JPEG;
        } else if ("PNG".equalsIgnoreCase(mimeType)) {
            return Bitmap.CompressFormat.PNG;
        } else {
            return null;
        }
    }

    /**
     * Delete the specified archive.
     * @param archiveSummary
     *            Archive information to delete.
     * @return Task which was completed, holding removed archive's fileId
     */
    @Override
    public Task<String> removeArchive(ArchiveSummary archiveSummary) {
        // Here, and in getLimitSize, getShowArchiveListIntent, getArchiveSummaryList and
        // getThumbnail, the usage report is sent before the access check, so denied calls are
        // reported too.
        String transactionId = HiAnalyticsClient.reportEntry(getContext(), "game.deleteArchive", GameReportInfo.getReportVersion(getContext()));
        ApiException apiException = checkAccess();
        if (null != apiException) {
            TaskCompletionSource<String> completionSource = new TaskCompletionSource<>();
            completionSource.setException(apiException);
            return completionSource.getTask();
        }
        // A null summary fails with the generic invalid-parameter exception, but only after the
        // access check.
        if (archiveSummary == null) {
            TaskCompletionSource<String> completionSource = new TaskCompletionSource<>();
            completionSource.setException(getParamsInvalidException());
            return completionSource.getTask();
        }
        JSONObject recordReq = new JSONObject();
        recordReq = attachBaseRequest(recordReq);
        try {
            // Both the summary's file ID and its file name are sent with the delete request.
            recordReq.put("fileId", archiveSummary.getId());
            recordReq.put("uniqueName", archiveSummary.getFileName());
        } catch (JSONException e) {
            HMSLog.e("ArchivesClientImpl", "add archive parse json failed");
        }

       return doGameServiceBusiness(new ArchiveDeleteTaskApiCall("game.deleteArchive",recordReq.toString(),transactionId));
    }

    /**
     * Obtains the maximum limit for uploading thumbnails.
     * @return A task which was completed, holding the maximum limit for uploading thumbnails, in bytes.
     */
    @Override
    public Task<Integer> getLimitThumbnailSize() {
        // Uses the same request as getLimitDetailsSize; only the key name differs.
        return getLimitSize("maxThumbnailSize");
    }

    /**
     * Obtains the maximum limit for uploading game details.
     * @return A task which was completed, holding the maximum limit for uploading game details, in bytes.
     */
    @Override
    public Task<Integer> getLimitDetailsSize() {
        return getLimitSize("maxUploadSize");
    }

    /**
     * Both size limits use one "game.getArchiveMaxSize" request. keyName is not put in the JSON
     * but is handed to the call object together with it.
     */
    private Task<Integer> getLimitSize(String keyName) {
        String transactionId = HiAnalyticsClient.reportEntry(getContext(), "game.getArchiveMaxSize", GameReportInfo.getReportVersion(getContext()));

        ApiException apiException = checkAccess();
        if (null != apiException) {
            TaskCompletionSource<Integer> completionSource = new TaskCompletionSource<>();
            completionSource.setException(apiException);
            return completionSource.getTask();
        }
        JSONObject jsonReq = new JSONObject();
        jsonReq = attachBaseRequest(jsonReq);

        return doGameServiceBusiness(
                new ArchiveLimitSizeTaskApiCall("game.getArchiveMaxSize", jsonReq.toString(), transactionId, keyName));
    }

    /**
     * Obtains the intent used for displaying the list of available archives, without archive summary.
     * @param title
     *            Intent title.
     * @param allowAddBtn
     *            Whether the "Add" button is displayed.
     * @param allowDeleteBtn
     *            Whether the "Delete" button is displayed.
     * @param maxArchives
     *            Maximum number of available archives.
     * @return A task which was completed, holding the intent used for displaying the archive list.
     */
    @Override
    public Task<Intent> getShowArchiveListIntent(String title, boolean allowAddBtn, boolean allowDeleteBtn,
                                                 int maxArchives) {
        String transactionId = HiAnalyticsClient.reportEntry(getContext(), "game.getSelectArchiveIntent", GameReportInfo.getReportVersion(getContext()));
        ApiException apiException = checkAccess();
        if (null != apiException) {
            TaskCompletionSource<Intent> completionSource = new TaskCompletionSource<>();
            completionSource.setException(apiException);
            return completionSource.getTask();
        }
        // Accepts any positive count or exactly -1. For example, 5 and -1 pass, while 0 and -2
        // fail with status 7005.
        if (maxArchives <= 0 && ArchiveConstants.ARCHIVE_LIST_SHOW_MAX_SIZE != maxArchives) {
            TaskCompletionSource<Intent> completionSource = new TaskCompletionSource<>();
            Status status = new Status(GamesStatusCodes.GAME_STATE_PARAM_ERROR, "input param is invalid");
            completionSource.setException(new ApiException(status));
            return completionSource.getTask();
        }
        JSONObject jsonReq = new JSONObject();
        try {
            jsonReq = attachBaseRequest(jsonReq);
            // The title is not checked and may be null.
            jsonReq.put("title", title);
            jsonReq.put("allowAddButton", allowAddBtn);
            jsonReq.put("allowDelete", allowDeleteBtn);
            jsonReq.put("maxArchive", maxArchives);
        } catch (JSONException e) {
            HMSLog.e("ArchivesClientImpl", "getShowArchiveListIntent create jsonReq failed");
        }

        return doGameServiceBusiness(
                new ShowArchiveListIntentTaskApiCall("game.getSelectArchiveIntent", jsonReq.toString(), transactionId));
    }

    /**
     * Obtains the archive summary list of specified game account.
     * @param isRealTime
     *            A Boolean value. If this field is set to true,
     *  the server will query the latest data from the cloud and return the data.
     *  This may take longer. If this field is set to false, the cached data will be returned.
     * @return A task which was completed, holding the archive summary list of specified game account.
     */
    @Override
    public Task<List<ArchiveSummary>> getArchiveSummaryList(boolean isRealTime) {
        String transactionId = HiAnalyticsClient.reportEntry(getContext(), "game.loadArchiveMetadataList", GameReportInfo.getReportVersion(getContext()));
        ApiException apiException = checkAccess();
        if (null != apiException) {
            TaskCompletionSource<List<ArchiveSummary>> completionSource = new TaskCompletionSource<>();
            completionSource.setException(apiException);
            return completionSource.getTask();
        }
        JSONObject jsonReq = new JSONObject();
        try {
            jsonReq = attachBaseRequest(jsonReq);
            jsonReq.put("isRealTime", isRealTime);
        } catch (JSONException e) {
            HMSLog.e("ArchivesClientImpl", "getArchiveSummaryList create jsonReq failed, isRealTime:" + isRealTime);
        }

        return doGameServiceBusiness(new ArchiveLoadTaskApiCall("game.loadArchiveMetadataList", jsonReq.toString(), transactionId));
    }

    /**
     * Convert the {@link ArchiveDetails} bundle data passed from {@link #getShowArchiveListIntent(String, boolean, boolean, int)}
     * to the {@link ArchiveSummary} that can be used.
     * @param data
     *      Bundle data passed through intent
     * @return ArchiveSummary that can be used.
     */
    @Override
    public Task<ArchiveSummary> parseSummary(final Bundle data) {
        ApiException apiException = checkAccess();
        if (null != apiException) {
            TaskCompletionSource<ArchiveSummary> completionSource = new TaskCompletionSource<>();
            completionSource.setException(apiException);
            return completionSource.getTask();
        }
        // Once access passes, the returned task always completes with a result and never with an
        // exception. Failure to get the player or the game summary is replaced by null, and
        // parsing still runs.
        final TaskCompletionSource<ArchiveSummary> summarySource = new TaskCompletionSource<ArchiveSummary>();
        PlayersClient playersClient = new PlayersClientImpl(this.activity, this.authId);
        // The game summary is requested only after the player request finishes, on both the
        // success and failure paths, so the two never run at the same time.
        playersClient.getCurrentPlayer()
                .addOnSuccessListener(new OnSuccessListener<Player>() {
                    @Override
                    public void onSuccess(final Player player) {
                        GameSummaryClient gameSummaryClient = new GameSummaryClientImpl(activity, authId);
                        gameSummaryClient.getLocalGameSummary()
                                .addOnSuccessListener(new OnSuccessListener<GameSummary>() {
                                    @Override
                                    public void onSuccess(GameSummary gameSummary) {
                                        setSummaryResult(summarySource, player, gameSummary, data);
                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception exception) {
                                // If failed to obtain game data, continue
                                setSummaryResult(summarySource, player, null, data);
                            }
                        });

                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                // If failed to obtain user information, continue
                GameSummaryClient gameSummaryClient = new GameSummaryClientImpl(activity, authId);
                gameSummaryClient.getLocalGameSummary()
                        .addOnSuccessListener(new OnSuccessListener<GameSummary>() {
                            @Override
                            public void onSuccess(GameSummary gameSummary) {
                                setSummaryResult(summarySource, null, gameSummary, data);
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        // If both the user and summary are abnormal, the summary will be parsed, ignoring the exception
                        setSummaryResult(summarySource, null, null, data);
                    }
                });
            }
        });

        return summarySource.getTask();
    }

    private void setSummaryResult(TaskCompletionSource<ArchiveSummary> summarySource, Player player, GameSummary gameSummary, Bundle data) {
        // The player and game summary may each be null here. A null ArchiveSummary is set as the
        // result, not as a failure, so callers must check the result for null.
        ArchiveSummary archiveSummary = ArchiveSummary.fromBundle(data, player, gameSummary);
        if (archiveSummary != null) {
            summarySource.setResult(archiveSummary);
        } else {
            summarySource.setResult(null);
        }
    }


    /**
     * Load details of specified archive summary for reading.
     * @param archiveSummary
     *            Archive summary of specified game account.
     * @return A task which was completed, holding the details of specified archive summary for reading.
     */
    @Override
    public Task<OperationResult> loadArchiveDetails(ArchiveSummary archiveSummary) {
        // Uses -1 as the conflict strategy, the same default as the string overload without a
        // strategy.
        return loadArchiveDetails(archiveSummary, ArchiveConstants.STRATEGY_SELF);
    }

    /**
     * Load details of specified archive summary for reading.
     * @param archiveSummary Archive summary of specified game account.
     * @param currentContentsConflictStrategy The strategy for dealing with conflict data.
     * @return A task which was completed, holding the details of specified archive summary for reading.
     */
    @Override
    public Task<OperationResult> loadArchiveDetails(ArchiveSummary archiveSummary, int currentContentsConflictStrategy) {
        // A null summary fails with status 7005 before the access check. A summary with an empty
        // ID is rejected by the string overload instead.
        if (archiveSummary == null) {
            Status status = new Status(GamesStatusCodes.GAME_STATE_PARAM_ERROR, "call signIn method first");
            ApiException error = new ApiException(status);
            TaskCompletionSource<OperationResult> completionSource = new TaskCompletionSource<>();
            completionSource.setException(error);
            return completionSource.getTask();
        }

        final String archiveId = archiveSummary.getId();
        return loadArchiveDetails(archiveId, currentContentsConflictStrategy);
    }

    /**
     * Obtains the archive cover image.
     * @param archiveId
     *            Archive id of the cover image.
     * @return A task which was completed, holding the archive cover image of specified archive summary.
     */
    @Override
    public Task<Bitmap> getThumbnail(String archiveId) {
        String transactionId = HiAnalyticsClient.reportEntry(getContext(), "game.getThumbnail", GameReportInfo.getReportVersion(getContext()));
        ApiException apiException = checkAccess();
        if (null != apiException) {
            TaskCompletionSource<Bitmap> completionSource = new TaskCompletionSource<>();
            completionSource.setException(apiException);
            return completionSource.getTask();
        }
        JSONObject jsonReq = new JSONObject();
        jsonReq = attachBaseRequest(jsonReq);
        try {
            // archiveId is not checked, so a null or empty ID is still sent.
            jsonReq.put("archiveId", archiveId);
        } catch (JSONException e) {
            HMSLog.e("ArchivesClientImpl", "getAchievementList cover image failed, archiveId:" + archiveId);
        }

        return doGameServiceBusiness(new ArchiveThumbnailTaskApiCall("game.getThumbnail", jsonReq.toString(), transactionId));
    }


    /**
     * Load details of specified archive id for reading.
     * @param archiveId Archive id of specified game account.
     * @return A task which was completed, holding the details of specified archive summary for reading.
     */
    @Override
    public Task<OperationResult> loadArchiveDetails(String archiveId) {

        return loadArchiveDetails(archiveId, ArchiveConstants.STRATEGY_SELF);
    }

    /**
     * Load details of specified archive id for reading.
     * @param archiveId Archive id of specified game account.
     * @param currentContentsConflictStrategy The strategy for dealing with conflict data.
     * @return A task which was completed, holding the details of specified archive summary for reading.
     */
    @Override
    public Task<OperationResult> loadArchiveDetails(String archiveId, int currentContentsConflictStrategy) {
       // A null or empty ID is rejected before reporting and before the access check. It therefore
       // fails as an invalid parameter even when access would also be denied.
       if (TextUtils.isEmpty(archiveId)) {
           TaskCompletionSource<OperationResult> completionSource = new TaskCompletionSource<>();
           completionSource.setException(getParamsInvalidException());
           return completionSource.getTask();
       }

        String transactionId = HiAnalyticsClient.reportEntry(getContext(), "game.openArchive", GameReportInfo.getReportVersion(getContext()));
        ApiException apiException = checkAccess();
        if (null != apiException) {
            TaskCompletionSource<OperationResult> completionSource = new TaskCompletionSource<>();
            completionSource.setException(apiException);
            return completionSource.getTask();
        }
        JSONObject jsonReq = new JSONObject();
        jsonReq = attachBaseRequest(jsonReq);
        try {
            jsonReq.put("archiveId", archiveId);
            // conflictPolicy is always sent; it is -1 when the caller used an overload without a
            // strategy.
            jsonReq.put("conflictPolicy" , currentContentsConflictStrategy);
        } catch (JSONException e) {
            HMSLog.e("ArchivesClientImpl", "loadArchiveDetails archive meet exception");
        }

        return doGameServiceBusiness(new ArchiveOperationResultTaskApiCall("game.openArchive", jsonReq.toString(), transactionId));
    }

    /**
     * Updates specified archive and returns the updated details for reading.
     * @param archiveId Archive id to return the updated details.
     * @param changes Meta data Archive info to return the updated details.
     * @param archiveDetails New Archive details to return updated details.
     * @return A task which was completed, holding the specified archive and updated details for reading.
     */
    @Override
    public Task<OperationResult> updateArchive(String archiveId, ArchiveSummaryUpdate changes, ArchiveDetails archiveDetails) {
        // Only null is rejected here; an empty ID goes on to the request.
        if (archiveId == null) {
            TaskCompletionSource<OperationResult> completionSource = new TaskCompletionSource<>();
            completionSource.setException(getParamsInvalidException());
            return completionSource.getTask();
        }

        ApiException apiException = checkAccess();
        if (null != apiException) {
            TaskCompletionSource<OperationResult> completionSource = new TaskCompletionSource<>();
            completionSource.setException(apiException);
            return completionSource.getTask();
        }
        // The thumbnail is encoded before the usage report, so an unsupported mime type fails with
        // 7216 and is not reported.
        String cover = null;
        if (changes != null && changes.getThumbnail() != null) {
            cover = encodeThumbnail(changes.getThumbnail(), changes.getThumbnailMimeType());
            if (null == cover) {
                Status status = new Status(GamesStatusCodes.GAME_STATE_ARCHIVE_IMAGE_NOT_SUPPORT, "mimeType can not be null or not support");
                TaskCompletionSource<OperationResult> completionSource = new TaskCompletionSource<>();
                completionSource.setException(new ApiException(status));
                return completionSource.getTask();
            }
        }

        String transactionId = HiAnalyticsClient.reportEntry(getContext(), "game.resolveConflict", GameReportInfo.getReportVersion(getContext()));
        JSONObject jsonReq = new JSONObject();
        String readArchiveUri;
        jsonReq = attachBaseRequest(jsonReq);
        try {
            jsonReq.put("archiveId", archiveId);
            // Metadata is added as JSON text from buildMetadataChange, not as a nested object as
            // addArchive does. Without changes, the key is left out.
            if (changes != null)
                jsonReq.put("archiveMetadataChange", buildMetadataChange(changes, cover));

            // Content is optional. Without it, neither sha256 nor readArchiveUri is sent.
            if (archiveDetails != null) {
                // This follows the same save-then-URI steps as buildArchiveJson, under a fresh
                // UUID name.
                String tmpFileName = UUID.randomUUID().toString();
                ArchiveRemoteAccessSupport.get().saveArchiveContent(archiveDetails.get(), tmpFileName);
                byte[] content = archiveDetails.get();
                String sha256 = HEX.encodeHexString(SHA256.digest(content), false);
                readArchiveUri = ArchiveRemoteAccessSupport.get().generateRemoteReadUri(tmpFileName);
                jsonReq.put("sha256", sha256);
                jsonReq.put("readArchiveUri", readArchiveUri);
            }

            return doGameServiceBusiness(new ArchiveOperationResultTaskApiCall("game.resolveConflict", jsonReq.toString(), transactionId));
        } catch (JSONException e) {
            HMSLog.e("ArchivesClientImpl", "updateArchive archive meet exception");
        } catch (IOException ex) {
           HMSLog.e("ArchivesClientImpl", "updateArchive archive meet IOException");
        }

        TaskCompletionSource<OperationResult> completionSource = new TaskCompletionSource<>();
        completionSource.setException(new ApiException(new Status(GamesStatusCodes.GAME_STATE_ERROR, "update archive failed")));
        return completionSource.getTask();
    }

    /**
     * Updates specified archive and returns the updated details for reading.

     * @param archive contain archive information to resubmit to update.
     * @return A task which was completed, holding the specified archive and updated details for reading.
     */
    @Override
    public Task<OperationResult> updateArchive(Archive archive) {
        // The archive and its summary are required. The details may be null, and then no content
        // is sent.
        if (archive == null || archive.getSummary() == null) {
            TaskCompletionSource<OperationResult> completionSource = new TaskCompletionSource<>();
            completionSource.setException(getParamsInvalidException());
            return completionSource.getTask();
        }

        String archiveId = archive.getSummary().getId();
        ArchiveSummary archiveSummary = archive.getSummary();
        // Only progress, description and active time are copied. No thumbnail is set, so no
        // "bitmap" field is sent.
        ArchiveSummaryUpdate changes = new ArchiveSummaryUpdate.Builder()
                .setCurrentProgress(archiveSummary.getCurrentProgress())
                .setDescInfo(archiveSummary.getDescInfo())
                .setActiveTime(archiveSummary.getActiveTime()).build();
        return updateArchive(archiveId, changes, archive.getDetails());
    }

    /**
     * Returns the metadata as JSON text. "bitmap" is added only when a cover was encoded, so an
     * update without a thumbnail leaves the key out.
     */
    private String buildMetadataChange(ArchiveSummaryUpdate changes, String cover) {
        if (changes == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("coverImageMimeType", changes.getThumbnailMimeType());
            jsonObject.put("progressValue", changes.getCurrentProgress());
            jsonObject.put("description", changes.getDescInfo());
            jsonObject.put("playedTimeMillis", changes.getActiveTime());
            if (null != cover) {
                jsonObject.put("bitmap", cover);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            HMSLog.e("ArchivesClientImpl", "buildArchiveMetadataChange meet JSONException");
        }
        return null;
    }
}
