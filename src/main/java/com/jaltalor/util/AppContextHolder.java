/*
 * Static helpers that give the ad layer the App instance as its context, the app's version name,
 * ConfigManager's channel id, fastjson parsing and dp-to-pixel conversion.
 */
package com.jaltalor.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.jaltalor.ad.template.ConfigManager;
import com.jaltalor.game.App;

/**
 * The running app's context and the facts about it that the ad layer reports.
 */
public class AppContextHolder {

    public static Context getContext() {
        // Null until App.onCreate has set the instance.
        return App.getInstance();
    }

    public static String getVersionName() {
        Context context = getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for this app's own package, so the checked exception is rethrown
            // unchecked rather than declared.
            throw new IllegalStateException(e);
        }
    }

    public static String getChannelName() {
        return ConfigManager.channelId;
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return JSON.parseObject(json, type);
    }

    public static int dpToPx(Context context, float dp) {
        // Rounded to the nearest pixel: 10 dp at density 2.75 is 27.5, which gives 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
