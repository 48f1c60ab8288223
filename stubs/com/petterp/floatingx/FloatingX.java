/*
 * Stand-in for the floating-window library's entry point, written from this project's calls:
 * it keeps floating views by tag and shows each over its activity's window.
 */
package com.petterp.floatingx;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.petterp.floatingx.assist.FxGravity;

import java.util.HashMap;
import java.util.Map;

public class FloatingX {
    private static final Map<String, FloatingHandle> installed = new HashMap<>();

    /** Shows view over the activity, size pixels square at gravity, under tag. */
    public static FloatingHandle install(Activity activity, String tag, View view, FxGravity gravity, int size) {
        FloatingHandle old = installed.get(tag);
        if (old != null && old.getView().getParent() != null) {
            ((ViewGroup) old.getView().getParent()).removeView(old.getView());
        }
        ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        window.addView(view, new FrameLayout.LayoutParams(size, size, gravity.gravity));
        FloatingHandle handle = new FloatingHandle(view);
        installed.put(tag, handle);
        return handle;
    }

    /** Whether a floating view is installed under tag. */
    public static boolean isInstalled(String tag) {
        return installed.containsKey(tag);
    }

    /** The control of the floating view under tag, or null. */
    public static FloatingHandle control(String tag) {
        return installed.get(tag);
    }
}
