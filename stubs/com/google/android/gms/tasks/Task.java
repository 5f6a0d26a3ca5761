// Stand-in for Google Play services tasks: an already completed task, with a result or an exception.
package com.google.android.gms.tasks;

import android.app.Activity;

public final class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isComplete() {
        return true;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /**
     * @throws RuntimeException wrapping the exception when the task failed
     */
    public TResult getResult() {
        if (exception != null) throw new RuntimeException(exception);
        return result;
    }

    public Exception getException() {
        return exception;
    }

    /** The task is complete, so the listener runs at once. */
    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
