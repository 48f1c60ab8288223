/*
 * Loads a template ad through the mediation SDK and shows it in the container that OverlayManager
 * maps to the slot's message, falling back to the parent given at construction. While the ad
 * shows, title is replaced by OverlayManager's key for the chosen container, and OverlayManager's
 * current container, if any, is made visible behind it. reset destroys the ad, hides that backdrop
 * again, restores title from kind and reports the close. Loading follows the other slots: destroy
 * the old ad, build a fresh loader, store the result, then call the inherited loaded step.
 */
package com.jaltalor.ad.template;

import android.view.View;
import android.widget.FrameLayout;

import com.jaltalor.util.AdLog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

/**
 * A template (native) ad, shown in the container that OverlayManager gives for its tag id, or
 * in its own parent. While it shows, its title names that container's kind.
 */
public class TemplateAdSlot extends ToastLogger {
    /**
     * Holds the title given at construction, because show overwrites title and reset needs the
     * original back.
     */
    private final String kind;
    private MMAdTemplate templateLoader;
    private MMTemplateAd loadedAd;
    private FrameLayout backdrop;

    public TemplateAdSlot(String title, String message, long time, FrameLayout parent, FrameLayout mainContainer) {
        super.title = title;
        super.message = message;
        super.lifetime = time;
        super.container = parent;
        kind = title;
    }

    @Override
    public void show(AdCallback listener) {
        super.listener = listener;
        AdLog.log("template show: " + title + " " + message);
        if (loadedAd == null || !isLoaded()) {
            load(true, listener);
            return;
        }

        OverlayManager overlay = OverlayManager.getInstance();
        // getViewFor maps the tag id to a container. When it gives none, as for "tag-other" in the
        // tests, the constructor's parent is used.
        FrameLayout target = overlay.getViewFor(message);
        if (target == null) {
            target = container;
        }
        // title becomes OverlayManager's key for the chosen container's id; showing in
        // templateParent, for example, sets it to keyForId(templateParent).
        super.title = overlay.keyForId(target.getId());
        // The backdrop is kept in a field so reset hides exactly the view made visible here, even
        // if OverlayManager's current container changes in between.
        backdrop = overlay.getCurrentContainer();
        if (backdrop != null) {
            backdrop.setVisibility(View.VISIBLE);
        }

        loadedAd.setInteractionListener(new MMTemplateAd.AdInteractionListener() {
            @Override
            public void onAdShown() {
                shown();
            }

            @Override
            public void onAdClicked() {
                clicked();
            }
        });
        loadedAd.show(target);
        super.showing = true;
    }

    @Override
    protected void load(boolean required, AdCallback listener) {
        AdLog.log("template load: " + title + " " + message);
        if (!beginLoad()) {
            return;
        }
        if (loadedAd != null) {
            loadedAd.destroy();
            loadedAd = null;
        }

        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        templateLoader = new MMAdTemplate(OverlayManager.getInstance().getActivity(), message);
        templateLoader.onCreate();
        templateLoader.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(MMTemplateAd ad) {
                loadedAd = ad;
                loaded(required, listener);
            }

            @Override
            public void onTemplateAdLoadError(MMAdError error) {
                loadFailed(listener, error);
            }
        });
    }

    @Override
    public void reset() {
        super.reset();
        // Only a showing slot with an ad is torn down. The order is destroy, hide and forget the
        // backdrop, restore the title, then report closed; in the tests this leaves the main
        // container GONE and close as the last call.
        if (super.showing && loadedAd != null) {
            loadedAd.destroy();
            if (backdrop != null) {
                backdrop.setVisibility(View.GONE);
                backdrop = null;
            }
            super.title = kind;
            closed();
        }
        super.retryCount = 0;
    }
}
