/*
 * Process-wide singleton that holds a list of pending void tasks and a processing flag, all read
 * and written under the instance's monitor. Callers queue tasks with addTaskCompletionSource.
 * GameServiceLiteTaskApiCall later drains the same list through getTaskCompletionSources and
 * resets the flag to false.
 */
package com.huawei.hms.jos.games.gameservicelite;

import android.support.annotation.NonNull;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.support.log.HMSLog;

import java.util.ArrayList;
import java.util.List;

public class GameServiceLiteSession
{
    private static GameServiceLiteSession instance = null;

    private List<TaskCompletionSource<Void>> taskCompletionSources;

    private boolean processing = false;

    /**
     * Creates the single instance on first use; the method is synchronized on the class, so two
     * first callers cannot build two sessions.
     */
    public static synchronized GameServiceLiteSession getInstance()
    {
        if (instance == null)
        {
            instance = new GameServiceLiteSession();
        }
        return instance;
    }

    private GameServiceLiteSession()
    {
        this.taskCompletionSources = new ArrayList<TaskCompletionSource<Void>>();
    }

    public synchronized void addTaskCompletionSource(@NonNull TaskCompletionSource<Void> tcs)
    {
        taskCompletionSources.add(tcs);

        HMSLog.i("GameServiceLiteSession", "game service lite task, list size:" + taskCompletionSources.size());
    }

    /**
     * Returns the live list, not a copy, so anything the caller removes is also removed from the
     * session's queue.
     */
    synchronized List<TaskCompletionSource<Void>> getTaskCompletionSources()
    {
        return this.taskCompletionSources;
    }

    public synchronized boolean isProcessing()
    {
        return processing;
    }

    public synchronized void setProcessing(boolean processing)
    {
        this.processing = processing;
    }
}
