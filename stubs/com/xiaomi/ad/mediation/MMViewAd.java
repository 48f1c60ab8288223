/*
 * Stand-in for the ad mediation SDK (an ad service, not rebuilt): an ad drawn in a container
 * of the app's layout, as a plain block of colour that a viewer can click.
 */
package com.xiaomi.ad.mediation;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public abstract class MMViewAd {
    private final int color;
    private final int heightDp;
    private AdInteractionListener listener;
    private View view;

    protected MMViewAd(int color, int heightDp) {
        this.color = color;
        this.heightDp = heightDp;
    }

    public interface AdInteractionListener {
        void onAdShown();

        void onAdClicked();
    }

    public void setInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(ViewGroup container) {
        view = new View(container.getContext());
        view.setBackgroundColor(color);
        view.setOnClickListener(v -> listener.onAdClicked());
        float density = container.getResources().getDisplayMetrics().density;
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, Math.round(heightDp * density));
        new Handler(Looper.getMainLooper()).post(listener::onAdShown);
    }

    public void destroy() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}
