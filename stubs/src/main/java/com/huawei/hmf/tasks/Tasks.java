// Replaces the vendor's task library (com.huawei.hmf.tasks): runs work as a Task.
package com.huawei.hmf.tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class Tasks {
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "tasks-background");
        thread.setDaemon(true);
        return thread;
    });

    private Tasks() {
    }

    /**
     * This stub runs the callable at once on the calling thread and returns a Task that is already
     * finished. The task library's call instead runs the callable on the main thread.
     */
    public static <TResult> Task<TResult> call(Callable<TResult> callable) {
        TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
        run(callable, source);
        return source.getTask();
    }

    public static <TResult> Task<TResult> callInBackground(final Callable<TResult> callable) {
        final TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
        BACKGROUND.execute(() -> run(callable, source));
        return source.getTask();
    }

    private static <TResult> void run(Callable<TResult> callable, TaskCompletionSource<TResult> source) {
        try {
            source.setResult(callable.call());
        } catch (Exception e) {
            source.setException(e);
        }
    }

    public static <TResult> TResult await(Task<TResult> task, long timeout, TimeUnit unit)
            throws ExecutionException, InterruptedException, TimeoutException {
        TaskCompletionSource.await(task, unit.toMillis(timeout));
        if (!task.isComplete()) {
            throw new TimeoutException("task not complete");
        }
        if (!task.isSuccessful()) {
            throw new ExecutionException(task.getException());
        }
        return task.getResult();
    }
}
