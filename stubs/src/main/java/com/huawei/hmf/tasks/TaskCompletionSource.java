// Replaces the vendor's task library (com.huawei.hmf.tasks): the producer side of a Task.
package com.huawei.hmf.tasks;

import java.util.ArrayList;
import java.util.List;

public class TaskCompletionSource<TResult> {
    private final Impl<TResult> task = new Impl<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.complete(result, null);
    }

    public void setException(Exception e) {
        task.complete(null, e);
    }

    private static final class Impl<TResult> extends Task<TResult> {
        private final List<OnCompleteListener<TResult>> listeners = new ArrayList<>();
        private boolean complete;
        private TResult result;
        private Exception exception;

        // A task completes once; a second result or exception is ignored.
        void complete(TResult value, Exception e) {
            List<OnCompleteListener<TResult>> toRun;
            synchronized (this) {
                if (complete) {
                    return;
                }
                complete = true;
                result = value;
                exception = e;
                toRun = new ArrayList<>(listeners);
                listeners.clear();
                notifyAll();
            }
            for (OnCompleteListener<TResult> listener : toRun) {
                listener.onComplete(this);
            }
        }

        synchronized void await(long millis) throws InterruptedException {
            long end = System.currentTimeMillis() + millis;
            while (!complete && System.currentTimeMillis() < end) {
                wait(Math.max(1, end - System.currentTimeMillis()));
            }
        }

        @Override
        public synchronized boolean isComplete() {
            return complete;
        }

        @Override
        public synchronized boolean isSuccessful() {
            return complete && exception == null;
        }

        @Override
        public boolean isCanceled() {
            // Always false in this stub, which cannot cancel a task, unlike the library, whose
            // tasks can be canceled.
            return false;
        }

        @Override
        public synchronized TResult getResult() {
            return result;
        }

        @Override
        public synchronized Exception getException() {
            return exception;
        }

        @Override
        public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
            synchronized (this) {
                if (!complete) {
                    listeners.add(listener);
                    return this;
                }
            }
            listener.onComplete(this);
            return this;
        }
    }

    static <T> void await(Task<T> task, long millis) throws InterruptedException {
        ((Impl<T>) task).await(millis);
    }
}
