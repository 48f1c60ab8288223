package com.jaltalor.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs work on one looper: {@code post} and {@code postDelayed} queue it, {@link #execute}
 * runs it at once when called on that looper's thread.
 */
public class TaskRunner extends Handler implements Executor {

    public TaskRunner(Looper looper) {
        super(looper);
    }

    @Override
    public void execute(Runnable task) {
        if (Looper.myLooper() == getLooper()) {
            task.run();
        } else {
            post(task);
        }
    }
}
