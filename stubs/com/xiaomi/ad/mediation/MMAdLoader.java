/*
 * Stand-in for the ad mediation SDK (an ad service, not rebuilt): what its loaders share.
 * A load answers on the main looper with an ad, or, while a test has set loadError, with it.
 */
package com.xiaomi.ad.mediation;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public abstract class MMAdLoader {
    /** Set by tests only: while not null, every load fails with this error. */
    public static MMAdError loadError;

    public void onCreate() {
    }

    protected static void answer(Runnable loaded, Consumer<MMAdError> failed) {
        MMAdError error = loadError;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) {
                loaded.run();
            } else {
                failed.accept(error);
            }
        });
    }
}
