/*
 * Robolectric tests for the four ad slot kinds, each run against a freshly built MainActivity. SDK
 * loads succeed while MMAdLoader.loadError is null and fail with that error otherwise. Each test
 * records the listener's calls through Calls and drains the main looper with idle before checking,
 * since the slots' callbacks and posted resets run there. Together they pin down the call order of
 * a show that starts a load, where banner and template ads are placed and removed, full-screen
 * preload and close, error forwarding, and expiry.
 */
package com.jaltalor.ad.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import app.res.Resources;
import com.jaltalor.game.App;
import com.jaltalor.game.MainActivity;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdSlotsTest {
    private MainActivity activity;
    /**
     * JUnit makes a new test instance per method, so each test starts with an empty recorder.
     */
    private final Calls calls = new Calls();

    /** Records the listener's calls in order. */
    static class Calls implements AdCallback {
        final List<String> list = new ArrayList<>();

        public void onSuccess() { list.add("success"); }

        public void onShow() { list.add("show"); }

        public void onClick() { list.add("click"); }

        public void onClose() { list.add("close"); }

        public void onFailure(int code, String message) { list.add("failure " + code + " " + message); }
    }

    @Before
    public void start() {
        // setup runs onCreate, so OverlayManager holds this activity before any slot asks it for
        // one.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void loadsSucceed() {
        // loadError is static, so without this an injected error would make later tests' loads
        // fail too.
        MMAdLoader.loadError = null;
    }

    private static void idle() {
        // Runs everything queued on the main looper, including work the slots post, such as the
        // interstitial's reset.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private FrameLayout container(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void rewardVideoLoadsShowsRewardsAndCloses() {
        // A show on an unloaded slot loads first, so success comes before show; the reward then
        // reaches App.videoReward as 0, and the slot stops showing once closed.
        RewardVideoSlot slot = new RewardVideoSlot("reward", "tag-r", 600000L);
        slot.show(calls);
        idle();

        assertEquals(List.of("success", "show", "close"), calls.list);
        assertEquals(Integer.valueOf(0), App.getInstance().videoReward);
        assertFalse(slot.isShowing());
    }

    @Test
    public void bannerShowsInItsContainerUntilReset() {
        FrameLayout parent = container(Resources.Ids.primaryBannerParent);
        BannerAdLoader slot = new BannerAdLoader("banner", "tag-b", 300000L, parent);
        slot.show(calls);
        idle();
        assertTrue(slot.isShowing());
        // While it shows, the banner's view is the container's only child.
        assertEquals(1, parent.getChildCount());

        // Clicking the SDK's view records click before reset adds close.
        parent.getChildAt(0).performClick();
        slot.reset();
        idle();

        assertEquals(0, parent.getChildCount());
        assertFalse(slot.isShowing());
        assertEquals(List.of("success", "show", "click", "close"), calls.list);
    }

    @Test
    public void templateShowsWhereOverlayManagerSaysWithTheMainContainerBehind() {
        OverlayManager overlay = OverlayManager.getInstance();
        overlay.advanceSecondaryCycle(); // the template state: primary views, main container behind
        FrameLayout own = container(Resources.Ids.auxContainer);
        FrameLayout given = container(Resources.Ids.templateParent);
        FrameLayout main = container(Resources.Ids.mainContainer);
        // EncodedStrings.templateFirst is a tag id that OverlayManager maps to templateParent, so
        // the ad lands in given rather than own.
        TemplateAdSlot slot = new TemplateAdSlot("kind", EncodedStrings.templateFirst, 600000L, own, main);
        slot.show(calls);
        idle();

        assertEquals(1, given.getChildCount());
        assertEquals(0, own.getChildCount());
        assertEquals(View.VISIBLE, main.getVisibility());
        assertEquals(overlay.keyForId(Resources.Ids.templateParent), slot.title);

        given.getChildAt(0).performClick();
        slot.reset();
        idle();
        assertEquals(0, given.getChildCount());
        assertEquals(View.GONE, main.getVisibility());
        // reset gives back the title passed to the constructor.
        assertEquals("kind", slot.title);
        assertEquals(List.of("success", "show", "click", "close"), calls.list);

        TemplateAdSlot other = new TemplateAdSlot("kind", "tag-other", 600000L, own, main);
        other.show(null); // no view is given for this tag id: its own parent
        idle();
        assertEquals(1, own.getChildCount());
    }

    @Test
    public void fullScreenPreloadsThenShowsOverTheActivityAndCloses() {
        FullScreenInterstitialAdapter slot = new FullScreenInterstitialAdapter("full", "tag-f", 600000L, false);
        // The preload loads without a listener, so the later show records no success, only show
        // and close.
        slot.preload();
        idle();
        assertTrue(slot.isLoaded());

        slot.show(calls);
        // Checked before idle, while the close and its posted reset are still queued.
        assertTrue(slot.isShowing());
        idle();
        assertEquals(List.of("show", "close"), calls.list);
        assertFalse(slot.isShowing());
        assertFalse(slot.isLoaded());

        FullScreenInterstitialAdapter eager = new FullScreenInterstitialAdapter("full", "tag-f", 600000L, true);
        eager.preload();
        idle();
        assertFalse(eager.isLoaded()); // shown as soon as the preload came in
    }

    /**
     * Banner and template share templateParent; neither test that uses this list leaves an ad
     * shown in it.
     */
    private List<ToastLogger> oneOfEachKind(long time) {
        FrameLayout parent = container(Resources.Ids.templateParent);
        return List.of(new RewardVideoSlot("r", "tag-r", time),
                new BannerAdLoader("b", "tag-b", time, parent),
                new TemplateAdSlot("t", "tag-t", time, parent, container(Resources.Ids.mainContainer)),
                new FullScreenInterstitialAdapter("f", "tag-f", time, false));
    }

    @Test
    public void loadErrorReachesTheListenerWithTheSdksCodeAndMessage() {
        MMAdLoader.loadError = new MMAdError(-300, "no fill");
        for (ToastLogger slot : oneOfEachKind(600000L)) {
            Calls calls = new Calls();
            slot.show(calls);
            idle();
            // A fresh recorder per slot: every kind forwards the SDK's code and message unchanged
            // and records nothing else.
            assertEquals(List.of("failure -300 no fill"), calls.list);
            assertFalse(slot.isLoaded());
        }
    }

    @Test
    public void expiredAdCountsAsNotLoaded() {
        // With a lifetime of -1, even a just-finished preload counts as not loaded, for all four
        // kinds.
        for (ToastLogger slot : oneOfEachKind(-1L)) {
            slot.preload();
            idle();
            assertFalse(slot.isLoaded());
        }
    }
}
