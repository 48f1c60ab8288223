/*
 * Base for one ad slot that tracks load and show state, reports numbered events through
 * ConfigManager and passes listener callbacks to the shared toastRunner. A subclass implements
 * load and show, calls beginLoad before a load, then loaded or loadFailed with the outcome, and
 * shown, clicked and closed as the ad is displayed. These calls set active, showing and
 * retryCount, which isLoaded, beginLoad and preload read.
 */
package com.jaltalor.ad.template;

import android.widget.FrameLayout;
import android.widget.Toast;

import com.StringDecoder;
import com.jaltalor.util.AdLog;
import com.jaltalor.util.AppContextHolder;
import com.jaltalor.util.TaskRunner;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.HashMap;
import java.util.Map;

public abstract class ToastLogger {
    public String title;
    public String message;
    protected boolean active;
    protected long loadTime;
    protected long timeoutMs = 30000;
    protected long lifetime;
    protected String tag;
    protected AdCallback listener;
    protected boolean showing;
    /**
     * Used as a state marker: 1 while a load is under way, 2 after loaded, 3 after loadFailed, and
     * 0 once cleared.
     */
    protected int retryCount = 0;
    protected long loadStartTime;
    protected FrameLayout container;

    protected static Map<String, Long> timestamps = new HashMap<>();

    /**
     * Static and unassigned here, so it must be set before showAndLog or any loaded, shown,
     * clicked or closed call, or those calls throw.
     */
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

    public abstract void show(AdCallback listener);

    protected abstract void load(boolean required, AdCallback callback);

    public void preload() {
        AdLog.log(StringDecoder.decode(new byte[]{}, "") + title + StringDecoder.decode(new byte[]{}, "") + message);
        long now = System.currentTimeMillis();
        // With the 30000 ms default, a preload 10000 ms after the last load start returns here
        // without loading.
        if (now - loadStartTime < timeoutMs) {
            AdLog.log(StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if (!isLoaded()) {
            retryCount = 0;
            loadStartTime = now;
            active = false;
            listener = null;
            AdLog.log(StringDecoder.decode(new byte[]{}, ""));
            load(false, null);
        } else {
            AdLog.log(StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * Once expired, active is cleared, so the result stays false even if lifetime is later raised.
     */
    public boolean isLoaded() {
        if (isExpired()) {
            active = false;
        }

        return active;
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean isExpired() {
        // Strictly greater: with lifetime 3600000, an ad loaded at t is still live at exactly
        // t+3600000 and expired one millisecond later.
        return System.currentTimeMillis() - loadTime > lifetime;
    }

    /** Starts a load unless one is under way; the slots' load begins here. */
    protected boolean beginLoad() {
        long now = System.currentTimeMillis();
        // Clears a load that has stayed at state 1 past the timeout: a start at 0 blocks a retry
        // at 10000 but allows one at 31000.
        if (now - loadStartTime > timeoutMs) {
            retryCount = 0;
        }
        // Only state 1 blocks; after a success or failure (2 or 3) a new load may start at once.
        if (retryCount == 1) {
            AdLog.log("load under way: " + message);
            return false;
        }
        loadStartTime = now;
        retryCount = 1;
        return true;
    }

    /** A load succeeded: the ad is good from now for lifetime, and shows if required. */
    protected void loaded(boolean required, AdCallback callback) {
        AdLog.log("loaded: " + message);
        retryCount = 2;
        active = true;
        loadTime = System.currentTimeMillis();
        ConfigManager.reportEvent(message, 1);
        if (callback != null) {
            // Success is reported to the callback before show is requested, and show only runs
            // when the caller asked for it.
            toastRunner.post(callback::onSuccess);
        }
        if (required) {
            toastRunner.post(() -> show(callback));
        }
    }

    protected void loadFailed(AdCallback callback, MMAdError error) {
        AdLog.log("load failed: " + message + " " + error);
        retryCount = 3;
        active = false;
        // error must be non-null, since its toString, code and message are read.
        ConfigManager.reportEventWithExtra(message, 2, error.toString());
        if (callback != null) {
            toastRunner.post(() -> callback.onFailure(error.errorCode, error.errorMessage));
        }
    }

    protected void shown() {
        showAndLog(title);
        // Clearing active makes isLoaded false, so a shown ad must be loaded again before the next
        // show.
        active = false;
        showing = true;
        ConfigManager.reportEvent(message, 3);
        if (listener != null) {
            // The lambda reads the listener field when it runs, so it calls whichever listener is
            // set at that moment.
            toastRunner.post(() -> listener.onShow());
        }
    }

    protected void clicked() {
        ConfigManager.reportEvent(message, 4);
        if (listener != null) {
            toastRunner.post(() -> listener.onClick());
        }
    }

    protected void closed() {
        // Clears both flags so isShowing and isLoaded report false until the next load.
        showing = false;
        active = false;
        ConfigManager.reportEvent(message, 5);
        if (listener != null) {
            toastRunner.post(() -> listener.onClose());
        }
    }
}
