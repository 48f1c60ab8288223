/*
 * Robolectric tests of OverlayManager's slot groups, chains, view switches, state dispatch, cycles
 * and reward gate, all observed through one slot read by reflection from its private taskMap. Each
 * test builds MainActivity, which attaches OverlayManager; load then reattaches and leaves the
 * slot loaded. A step that shows ads is detected by the slot no longer counting as loaded after
 * the main looper runs. Flags on ConfigManager.cachedConfig switch behaviours on, and the After
 * method replaces the config so flags do not carry into the next test.
 */
package com.jaltalor.ad.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import app.res.Resources;
import com.jaltalor.game.App;
import com.jaltalor.game.MainActivity;
import com.petterp.floatingx.FloatingX;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Every slot key is the same empty text, so OverlayManager holds one slot, the last
 * full-screen interstitial, and each chain that finds it loaded shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class OverlayManagerTest {
    private MainActivity activity;
    private OverlayManager overlay;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        overlay = OverlayManager.getInstance();
    }

    @After
    public void forgetConfig() {
        ConfigManager.cachedConfig = new AttributionResponse();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Field field(String name) throws Exception {
        // These private fields are reached by name, so renaming taskMap or switchCounter in
        // OverlayManager breaks these tests at run time, not at compile time.
        Field field = OverlayManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @SuppressWarnings("unchecked")
    private ToastLogger slot() throws Exception {
        // The lookup uses EncodedStrings.fullScreenThird, though any slot key reaches the same
        // entry.
        return ((Map<String, ToastLogger>) field("taskMap").get(overlay)).get(EncodedStrings.fullScreenThird);
    }

    /** Fresh slots, as the activity attaches them, with the reward chain's slot preloaded. */
    private void load() throws Exception {
        overlay.attachRootView(activity, activity.getWindow().getDecorView());
        overlay.stopActiveTasks();
        // Lets the loads queued by attaching and stopping finish before the slot is checked.
        idle();
        assertTrue(slot().isLoaded());
    }

    @Test
    public void startShowsTheLayoutAndInstallsTheFloatingButton() {
        // All nine containers that the slots and switches use must exist in the layout as
        // FrameLayouts.
        int[] ids = {Resources.Ids.primaryBannerParent, Resources.Ids.secondaryBannerParent,
                Resources.Ids.interstitialParent, Resources.Ids.rewardParent, Resources.Ids.templateParent,
                Resources.Ids.secondaryContainer, Resources.Ids.tertiaryContainer, Resources.Ids.auxContainer,
                Resources.Ids.mainContainer};
        for (int id : ids) {
            assertTrue(activity.findViewById(id) instanceof FrameLayout);
        }
        assertSame(activity, overlay.getActivity());
        View button = FloatingX.control(ConfigKeys.floatingButtonTag).getView();
        // The floating button hangs on the window's decor view, not inside the inflated layout.
        assertSame(activity.getWindow().getDecorView(), button.getParent());
        assertEquals(overlay.getSlotSize(0), button.getLayoutParams().width);
    }

    @Test
    public void preloadingLoadsTheSlotsOfAGroup() throws Exception {
        // An unknown group is refused, as is the secondary reward group with 2 as its second
        // argument, and nothing is active yet for stopActiveTasks to stop.
        assertFalse(overlay.activateTaskGroup("no such group", 0));
        assertFalse(overlay.activateTaskGroup(ConfigKeys.secondaryReward, 2));
        assertFalse(overlay.stopActiveTasks());
        // With 0, the group activates and loads the slot, and stopActiveTasks then reports that
        // something was active.
        assertTrue(overlay.activateTaskGroup(ConfigKeys.secondaryReward, 0));
        idle();
        assertTrue(slot().isLoaded());
        assertTrue(overlay.stopActiveTasks());
    }

    @Test
    public void chainShowsTheLoadedSlot() throws Exception {
        // Right after the activity starts, there is no full-screen task; after load there is one.
        assertFalse(overlay.hasTask(ConfigKeys.fullScreen));

        load();
        AdSlotsTest.Calls calls = new AdSlotsTest.Calls();
        // The chain shows the already loaded slot, so the recorder gets show and close with no
        // success.
        assertTrue(overlay.startChain(ConfigKeys.fullScreen, 1, calls));
        idle();
        assertEquals(List.of("show", "close"), calls.list);
        assertFalse(slot().isLoaded());

        load();
        // resetToMain also uses up the loaded slot.
        overlay.resetToMain();
        idle();
        assertFalse(slot().isLoaded());
    }

    /**
     * Runs step twice on a freshly loaded slot under a valid config: first with the flag unset,
     * when the slot must stay loaded, then after flag sets its field to 1, when it must be used
     * up. The second run reuses the slot left loaded by the first, so the flag is the only thing
     * that changes between runs.
     */
    private void showsOnlyWith(Consumer<AttributionResponse.AttributionData> flag, Runnable step) throws Exception {
        ConfigManager.cachedConfig = new AttributionResponse();
        ConfigManager.cachedConfig.valid = true;
        ConfigManager.cachedConfig.data.c03 = 0;
        load();
        step.run();
        idle();
        assertTrue(slot().isLoaded());
        flag.accept(ConfigManager.cachedConfig.data);
        step.run();
        idle();
        assertFalse(slot().isLoaded());
    }

    @Test
    public void switchesAndAdvancesShowOnlyUnderTheirFlags() throws Exception {
        // Each switch or cycle is paired with the flag that lets it show: c02 for the four view
        // switches, c05 for the main and side cycles, c03 for the secondary cycle, and c04 for the
        // fallback and tertiary views.
        showsOnlyWith(data -> data.c02 = 1, overlay::switchToSecondary);
        showsOnlyWith(data -> data.c02 = 1, overlay::switchToTertiary);
        showsOnlyWith(data -> data.c02 = 1, overlay::switchToActiveViews);
        showsOnlyWith(data -> data.c02 = 1, overlay::switchToPending);
        showsOnlyWith(data -> data.c05 = 1, overlay::advanceMainCycle);
        showsOnlyWith(data -> data.c03 = 1, overlay::advanceSecondaryCycle);
        showsOnlyWith(data -> data.c05 = 1, overlay::advanceSideCycle);
        showsOnlyWith(data -> data.c04 = 1, overlay::switchToFallback);
        showsOnlyWith(data -> data.c04 = 1, overlay::switchToTertiaryViews);
    }

    @Test
    public void closesShownAds() throws Exception {
        load();
        assertTrue(overlay.hasTask(ConfigKeys.fullScreen));
        // load leaves the slot both loaded and showing, which the close calls below need.
        assertTrue(slot().isShowing());
        overlay.runTaskAt(ConfigKeys.fullScreen, 0);
        overlay.runTaskByName(ConfigKeys.fullScreen);
        overlay.resetAll();
        assertTrue(slot().isShowing()); // a kind's name is empty text, which names no slot to close

        // refreshTasks does close it.
        overlay.refreshTasks();
        assertFalse(slot().isShowing());
    }

    @Test
    public void dispatchesTheCurrentStateOnce() throws Exception {
        // c05 is the flag the side cycle needs, and the dispatch below reaches that cycle.
        ConfigManager.cachedConfig.data.c05 = 1;
        load();
        // An empty state dispatches nothing, so the slot stays loaded.
        overlay.setCurrentState("");
        overlay.dispatchCurrentState(); // no state: nothing
        idle();
        assertTrue(slot().isLoaded());

        overlay.setCurrentState("any state");
        overlay.dispatchCurrentState(); // every key matches: the side cycle shows
        idle();
        assertFalse(slot().isLoaded());

        load();
        overlay.dispatchCurrentState(); // used up
        idle();
        assertTrue(slot().isLoaded());

        overlay.setCurrentState("any state");
        overlay.cycleStartup(); // no cycle length: dispatches at once
        idle();
        assertFalse(slot().isLoaded());

        load();
        ConfigManager.cachedConfig.data.c09 = 1;
        // switchCounter is private and is set by reflection to 2, which with c09 set counts as the
        // full cycle named below.
        field("switchCounter").setInt(overlay, 2);
        overlay.cycleStartup(); // a full cycle: the full-screen slot, half a second later
        idle();
        assertTrue(slot().isLoaded());
        // Advances the looper's clock by 500 ms, which runs the delayed show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(slot().isLoaded());
    }

    @Test
    public void cyclesAdvanceAndReachTheApp() throws Exception {
        // Whatever startAutoCycle decides, App.readyActivity is this activity by the time it
        // returns.
        assertFalse(overlay.startAutoCycle());
        assertSame(activity, App.getInstance().readyActivity);

        // c12 turns the auto cycle on. The count it checks is one past the stored value: stored as
        // 1, the first call sees 2 (even, nothing shows) and the second sees 3 (odd).
        ConfigManager.cachedConfig.data.c12 = 1;
        load();
        ConfigManager.setCounter(ConfigKeys.counterSuffix, 1); // every counter key is the same text
        assertFalse(overlay.startAutoCycle()); // even count
        idle();
        assertTrue(slot().isLoaded());
        assertTrue(overlay.startAutoCycle()); // odd count: the secondary cycle shows
        idle();
        assertFalse(slot().isLoaded());

        load();
        ConfigManager.cachedConfig.data.c02 = 1;
        assertTrue(overlay.startDelayedCycle()); // shows at once, then switches to pending after 10 s
        idle();
        assertFalse(slot().isLoaded());
        // Reloaded before the 10 s pass, so the later switch to pending, allowed by c02, has a
        // loaded slot to use up.
        load();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(slot().isLoaded());

        load();
        assertTrue(overlay.startRetryCycle()); // a second later
        idle();
        // Still loaded right after idle, because the retry waits a full second.
        assertTrue(slot().isLoaded());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(slot().isLoaded());
    }

    @Test
    public void rewardGateCountsRequests() throws Exception {
        ConfigManager.cachedConfig.valid = true;
        String key = ConfigKeys.secondaryReward + ConfigKeys.requestSuffix;
        // Starting from -1, the first gated call brings the counter to 0 and refuses; the next
        // call passes.
        ConfigManager.setCounter(key, -1);
        assertFalse(overlay.tryAdvanceCounter(true)); // no request counted yet
        assertEquals(0, ConfigManager.getCounter(key));
        assertTrue(overlay.tryAdvanceCounter(true));

        load();
        assertTrue(overlay.tryAdvanceCounter(false)); // counts the request and shows the reward chain
        idle();
        assertFalse(slot().isLoaded());
    }
}
