package com.jaltalor.ad.template;

import android.widget.FrameLayout;
import android.widget.Toast;

import com.jaltalor.core.AdLog;
import com.jaltalor.core.AppContextHolder;
import com.jaltalor.core.TaskRunner;

import java.util.HashMap;
import java.util.Map;

public abstract class ToastLogger {
    public String title;
    public String message;
    protected boolean active;
    protected long interval;
    protected long timeoutMs = 30000;
    protected long lastCheckTime;
    protected String tag;
    protected AdCallback listener;
    protected boolean enabled;
    protected int retryCount = 0;
    protected long retryDelay;
    protected FrameLayout container;

    protected static Map<String, Long> timestamps = new HashMap<>();

    public static TaskRunner toastRunner;
    public static long lastShownTime;
    public static long lastDisplayTime;
    public static long lastErrorTime;
    public static long lastLogTime;

    public static void showAndLog(String message) {
        if (!AdLog.debugEnabled) return;

        toastRunner.execute(() -> showToastMessage(message));
        AdLog.log(message);
    }

    private static void showToastMessage(String message) {
        Toast.makeText(AppContextHolder.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void reset() {}

    public abstract void start();

    public abstract void attachListener(AdCallback listener);

    protected abstract void updateState(boolean enabled, AdCallback callback);

    public abstract boolean isRunning();

    public abstract boolean isEnabled();
}
