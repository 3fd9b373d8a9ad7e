/*
 * Stand-in (stubs/) for com.huawei.hmf.tasks.Task, which the registry does not serve. The work runs
 * on its own thread; its listeners are called on the main thread, also those added after it ended.
 */
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Unlike the HMS Task, an abstract class obtained from Tasks or a TaskCompletionSource, this stub
 * is concrete, starts its own work through call and offers only the two listener methods, with no
 * getter for result, exception or completion.
 */
public class Task<T> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<T>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private boolean done;
    private T result;
    private Exception failure;

    /** Starts work on a new thread. */
    public static <T> Task<T> call(final Callable<T> work) {
        final Task<T> task = new Task<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    T value = work.call();
                    task.finish(value, null);
                } catch (Exception e) {
                    task.finish(null, e);
                }
            }
        }).start();
        return task;
    }

    private void finish(final T value, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                done = true;
                result = value;
                failure = e;
                for (OnSuccessListener<T> listener : successListeners) {
                    deliver(listener);
                }
                for (OnFailureListener listener : failureListeners) {
                    deliver(listener);
                }
            }
        });
    }

    private void deliver(OnSuccessListener<T> listener) {
        if (failure == null) {
            listener.onSuccess(result);
        }
    }

    private void deliver(OnFailureListener listener) {
        if (failure != null) {
            listener.onFailure(failure);
        }
    }

    public Task<T> addOnSuccessListener(final OnSuccessListener<T> listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (done) {
                    deliver(listener);
                } else {
                    successListeners.add(listener);
                }
            }
        });
        return this;
    }

    public Task<T> addOnFailureListener(final OnFailureListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (done) {
                    deliver(listener);
                } else {
                    failureListeners.add(listener);
                }
            }
        });
        return this;
    }
}
