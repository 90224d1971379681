/*
 * Declares the archive operations of the game kit as abstract methods that each return a Task, on
 * top of GamesBaseClientImpl, so a concrete subclass must supply every call. The constructor is
 * package-private, so only classes in this package can extend it. It hands the activity and
 * account straight to the base Activity constructor, which also publishes the account to
 * AuthSessionHolder.
 */
package com.huawei.hms.jos.games;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.HuaweiApiInterface;
import com.huawei.hms.jos.games.archive.Archive;
import com.huawei.hms.jos.games.archive.ArchiveDetails;
import com.huawei.hms.jos.games.archive.ArchiveSummary;
import com.huawei.hms.jos.games.archive.ArchiveSummaryUpdate;
import com.huawei.hms.jos.games.archive.OperationResult;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import java.util.List;

public abstract class ArchivesClient extends GamesBaseClientImpl implements HuaweiApiInterface {

    ArchivesClient(Activity activity, AuthHuaweiId authAccount) {
        super(activity, authAccount);
    }

    public abstract Task<String> removeArchive(ArchiveSummary archiveSummary);

    public abstract Task<ArchiveSummary> addArchive(ArchiveDetails archiveJson, ArchiveSummaryUpdate archiveSummary, boolean mode);

    public abstract Task<OperationResult> updateArchive(String uniqueFileName, ArchiveSummaryUpdate summaryUpdate, ArchiveDetails archiveDetails);

    public abstract Task<OperationResult> updateArchive(Archive archive);

    public abstract Task<Integer> getLimitThumbnailSize();

    public abstract Task<Integer> getLimitDetailsSize();

    /**
     * The four loadArchiveDetails overloads find an archive either by ArchiveSummary or by unique
     * file name, each with or without an int conflictPolicy; how the policy is applied is left to
     * the subclass.
     */
    public abstract Task<OperationResult> loadArchiveDetails(ArchiveSummary archiveSummary, int conflictPolicy);

    public abstract Task<OperationResult> loadArchiveDetails(ArchiveSummary archiveSummary);

    public abstract Task<OperationResult> loadArchiveDetails(String uniqueFileName, int conflictPolicy);

    public abstract Task<OperationResult> loadArchiveDetails(String uniqueFileName);

    public abstract Task<ArchiveSummary> parseSummary(Bundle bundle);

    public abstract Task<Intent> getShowArchiveListIntent(String title, boolean allowAddBtn, boolean allowDeleteBtn, int maxArchive);

    public abstract Task<List<ArchiveSummary>> getArchiveSummaryList(boolean isForceReload);

    public abstract Task<Bitmap> getThumbnail(String archiveId);
}
