// Stand-in for Google Play services' Task, written for this app: listeners are called at once
// when the task is already complete, otherwise when it completes.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private boolean mComplete;
    private TResult mResult;
    private Exception mException;
    private final List<OnSuccessListener<? super TResult>> mSuccessListeners = new ArrayList<>();
    private final List<OnFailureListener> mFailureListeners = new ArrayList<>();

    public static <T> Task<T> forResult(T result) {
        Task<T> task = new Task<>();
        task.setResult(result);
        return task;
    }

    public void setResult(TResult result) {
        mResult = result;
        complete();
    }

    public void setException(Exception exception) {
        mException = exception;
        complete();
    }

    /**
     * Runs listeners on the calling thread, unlike Play services, which posts them to the main
     * thread.
     */
    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        mSuccessListeners.add(listener);
        if (mComplete) notifyListeners();
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        mFailureListeners.add(listener);
        if (mComplete) notifyListeners();
        return this;
    }

    private void complete() {
        mComplete = true;
        notifyListeners();
    }

    /** Each listener is called once, then dropped. */
    private void notifyListeners() {
        if (mException == null) {
            for (OnSuccessListener<? super TResult> listener : mSuccessListeners) {
                listener.onSuccess(mResult);
            }
        } else {
            for (OnFailureListener listener : mFailureListeners) {
                listener.onFailure(mException);
            }
        }
        mSuccessListeners.clear();
        mFailureListeners.clear();
    }
}
