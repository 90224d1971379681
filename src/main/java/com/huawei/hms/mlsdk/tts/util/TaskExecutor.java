/*
 * Runs background work on one shared cached thread pool, reached through InstanceHolder.instance.
 * Before each submission, execute replaces the pool if it has been shut down. Every thread the
 * factory creates carries a handler that logs any uncaught exception under the TaskExecutor tag.
 */
package com.huawei.hms.mlsdk.tts.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * ML Common Task Executor
 */
public final class TaskExecutor {
    /**
     * Public and reassignable, so other code may shut this pool down; execute checks for that
     * before each submission.
     */
    public ExecutorService executor;

    /**
     * Instantiates a new Task executor.
     */
    private TaskExecutor() {
        this.executor = Executors.newCachedThreadPool(new TaskThreadFactory());
    }

    public final void execute(final Runnable task) {
        if (executor.isShutdown()) {
            // A new pool with the same factory replaces the shut-down one, so tasks submitted
            // after a shutdown still run.
            executor = Executors.newCachedThreadPool(new TaskThreadFactory());
        }
        this.executor.execute(task);
    }

    /**
     * Thread Factory
     */
    static final class TaskThreadFactory implements ThreadFactory {

        private TaskThreadFactory() {
        }

        @Override
        public final Thread newThread(final Runnable runnable) {
            Thread thread = new Thread(runnable);
            thread.setName("ThreadFactory");
            thread.setUncaughtExceptionHandler(new TaskExceptionHandler());
            return thread;
        }
    }

    /**
     * Task Exception Handler
     */
    static final class TaskExceptionHandler implements Thread.UncaughtExceptionHandler {

        private TaskExceptionHandler() {
        }

        @Override
        public final void uncaughtException(final Thread thread, final Throwable throwable) {
            TtsLogger.error("TaskExecutor", "UncaughtException Thread.name = " + thread.getName() + ", e = " + throwable.getMessage());
        }
    }

    /**
     * Instance Holder
     */
    public static final class InstanceHolder {
        public static TaskExecutor instance = new TaskExecutor();
    }
}
