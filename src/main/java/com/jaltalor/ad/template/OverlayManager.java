/*
 * Schedules which ad slot objects load and show for a game screen, and where they render.
 * attachRootView must run first: it finds the host FrameLayouts, registers every named slot object
 * in taskMap and maps each config key to a table of slot names in slotSequences. startChain takes
 * a key and a row, rotates that row's names by a persisted counter and shows the first loaded
 * slot, or tries the names one by one through runChainStep, with runChainAt preloading the rest.
 * The switch and advance methods reset showing slots and then start one chain, gated by
 * cachedConfig fields. currentState and savedState let cycleStartup and dispatchCurrentState pick
 * the next chain after a failure or a cycle step.
 */
package com.jaltalor.ad.template;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import app.res.Resources;
import com.StringDecoder;
import com.petterp.floatingx.assist.FxGravity;
import com.jaltalor.game.App;
import com.jaltalor.game.MainActivity;
import com.jaltalor.util.AdLog;
import com.jaltalor.util.AppContextHolder;
import com.jaltalor.util.TaskRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Single shared instance. All state is held in instance fields, and static callbacks reach it
 * through getInstance.
 */
public class OverlayManager {
    private FrameLayout primaryBannerParent;
    private FrameLayout secondaryBannerParent;
    private FrameLayout interstitialParent;
    private FrameLayout templateParent;
    private FrameLayout secondaryContainer;
    private FrameLayout auxContainer;
    private FrameLayout tertiaryContainer;
    private FrameLayout rewardParent;
    private FrameLayout mainContainer;
    private View rootView;
    private Activity activity;

    /**
     * Maps a config key to rows indexed by startChain's start argument. In each row, element 0
     * holds the rotated main slot names and element 1 holds extra names that are appended
     * unrotated. Every table below has exactly two rows.
     */
    private Map<String, String[][][]> slotSequences = new HashMap<>();
    /**
     * Maps a slot name to its slot object. runTaskByName matches these objects by their title
     * field, which attachRootView sets from a ConfigKeys value, not from the map key.
     */
    private Map<String, ToastLogger> taskMap = new HashMap<>();
    /**
     * Points at one of primaryViews, secondaryViews or tertiaryViews, not at a copy. getViewFor
     * reads it, and switchToPendingIfNeeded compares it by reference.
     */
    private Map<String, FrameLayout> activeViews = new HashMap<>();
    /**
     * Each of these three maps sends all four template slot names to the same container:
     * templateParent, secondaryContainer or tertiaryContainer.
     */
    private Map<String, FrameLayout> primaryViews = new HashMap<>();
    private Map<String, FrameLayout> secondaryViews = new HashMap<>();
    private Map<String, FrameLayout> tertiaryViews = new HashMap<>();
    private Map<String, FrameLayout> pendingViews = new HashMap<>();
    private Map<String, FrameLayout> pendingViewsAlt = new HashMap<>();
    private Map<String, FrameLayout> fallbackViews = new HashMap<>();

    /**
     * mainContainer while template views are active, and null for the secondary and tertiary
     * template views. getCurrentContainer exposes it.
     */
    private FrameLayout currentContainer;
    /**
     * Recomputed as c09 + 1 on every cycleStartup call, so the initial value of 3 is never read
     * there.
     */
    private int cycleLength = 3;
    private String extraText = StringDecoder.decode(new byte[]{}, "");
    /**
     * Both rows are empty, so startChain with the placeholder key always ends at the "no slots"
     * branch and returns false.
     */
    private String[][][] placeholderSequence = new String[][][]{
            {new String[0], new String[0]},
            {new String[0], new String[0]}
    };
    /**
     * Row 0 is empty, so only row 1, which hasTask uses, can show anything for this key.
     */
    private String[][][] unreportedSequence = new String[][][]{
            {new String[0], new String[0]},
            {{EncodedStrings.unreportedFirst, EncodedStrings.unreportedSecond}, new String[0]}
    };
    /**
     * Row 0 is read directly by stopActiveTasks. Row 1 adds the extra reward slots, which
     * startChain resets if they are showing and then includes in the chain.
     */
    private String[][][] rewardSequence = new String[][][]{
            {{EncodedStrings.rewardFirst, EncodedStrings.rewardSecond}, new String[0]},
            {{EncodedStrings.rewardFirst, EncodedStrings.rewardSecond},
                    {EncodedStrings.extraRewardFirst, EncodedStrings.extraRewardSecond}}
    };
    /**
     * Both rows hold only the extra reward pair, so the row choice makes no difference for this
     * key.
     */
    private String[][][] secondaryRewardSequence = new String[][][]{
            {{EncodedStrings.extraRewardFirst, EncodedStrings.extraRewardSecond}, new String[0]},
            {{EncodedStrings.extraRewardFirst, EncodedStrings.extraRewardSecond}, new String[0]}
    };
    /**
     * In row 1 the combined pair comes first and the secondary banner pair is appended as extras.
     */
    private String[][][] combinedSequence = new String[][][]{
            {{EncodedStrings.combinedFirst, EncodedStrings.combinedSecond}, new String[0]},
            {{EncodedStrings.combinedFirst, EncodedStrings.combinedSecond},
                    {EncodedStrings.secondaryBannerFirst, EncodedStrings.secondaryBannerSecond}}
    };
    private String[][][] primaryBannerSequence = new String[][][]{
            {new String[0], new String[0]},
            {{EncodedStrings.primaryBannerFirst, EncodedStrings.primaryBannerSecond}, new String[0]}
    };
    private String[][][] secondaryBannerSequence = new String[][][]{
            {new String[0], new String[0]},
            {{EncodedStrings.secondaryBannerFirst, EncodedStrings.secondaryBannerSecond}, new String[0]}
    };
    /**
     * Row 1 rotates all four template slots and appends the three full-screen slots. Starting this
     * chain therefore also resets any full-screen slot that is showing.
     */
    private String[][][] templateSequence = new String[][][]{
            {{EncodedStrings.templateFirst, EncodedStrings.templateSecond}, new String[0]},
            {{EncodedStrings.templateFirst, EncodedStrings.templateSecond, EncodedStrings.templateThird, EncodedStrings.templateFourth},
                    {EncodedStrings.fullScreenFirst, EncodedStrings.fullScreenSecond, EncodedStrings.fullScreenThird}}
    };
    private String[][][] secondaryTemplateSequence = new String[][][]{
            {{EncodedStrings.templateFirst, EncodedStrings.templateSecond}, new String[0]},
            {{EncodedStrings.templateFirst, EncodedStrings.templateSecond, EncodedStrings.templateThird, EncodedStrings.templateFourth}, new String[0]}
    };
    private String[][][] tertiaryTemplateSequence = new String[][][]{
            {{EncodedStrings.templateFirst, EncodedStrings.templateSecond}, new String[0]},
            {{EncodedStrings.templateFirst, EncodedStrings.templateSecond, EncodedStrings.templateThird, EncodedStrings.templateFourth}, new String[0]}
    };
    /**
     * The mirror of templateSequence: full-screen slots come first, and the four template slots
     * are extras that get reset when this row starts.
     */
    private String[][][] fullScreenSequence = new String[][][]{
            {{EncodedStrings.fullScreenFirst, EncodedStrings.fullScreenSecond, EncodedStrings.fullScreenThird}, new String[0]},
            {{EncodedStrings.fullScreenFirst, EncodedStrings.fullScreenSecond, EncodedStrings.fullScreenThird},
                    {EncodedStrings.templateFirst, EncodedStrings.templateSecond, EncodedStrings.templateThird, EncodedStrings.templateFourth}}
    };

    /**
     * Stays 0 in this class, which makes the limit in tryAdvanceCounter equal to 1.
     */
    private int retryCount = 0;
    private String currentState;
    private String savedState;
    /**
     * Incremented only by advanceSecondaryCycle and cleared by cycleStartup when a cycle
     * completes.
     */
    private int switchCounter;
    private int lastState = 0;
    /**
     * Sizes and offsets in dp. getSlotSize reads mainSize and sideOffsetA to C and converts them
     * through AppContextHolder.dpToPx.
     */
    private int mainOffsetY = 170;
    private FxGravity mainGravity = FxGravity.RIGHT_OR_TOP;
    private int mainSize = 60;
    private int sideOffsetA = 0;
    private int sideOffsetB = 0;
    private int sideOffsetC = 0;
    private int sideOffsetD = 0;
    private int expandedSize = 200;
    private FxGravity expandedGravity = FxGravity.LEFT_OR_TOP;
    private int collapsedSize = 100;
    private int extraOffsetA = 0;
    private int extraOffsetB = 0;
    private int extraOffsetC = 0;
    /**
     * Bound to the main looper on first getInstance. Every postDelayed in this class that is not
     * chain work goes through it.
     */
    private static TaskRunner mainHandler;
    private static OverlayManager instance;

    /**
     * Creates the instance and mainHandler together on first use, inside a lock on the class.
     * Later calls return the stored instance without taking the lock.
     */
    public static OverlayManager getInstance() {
        if (instance == null) {
            synchronized (OverlayManager.class) {
                if (instance == null) {
                    instance = new OverlayManager();
                    mainHandler = new TaskRunner(Looper.getMainLooper());
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the static ToastLogger.toastRunner that chain callbacks post retries to. One of
     * attachActivity or attachRootView must run before any chain fails over.
     */
    public void attachActivity(Activity act) {
        ToastLogger.toastRunner = new TaskRunner(Looper.getMainLooper());
        activity = act;
    }

    public FxGravity getGravity() {
        return mainGravity;
    }

    /**
     * Slot 0 uses mainSize and slots 1 to 3 use sideOffsetA to C. Any other value, including
     * negatives, returns the conversion of 0. For example, getSlotSize(0) converts 60 dp.
     */
    public int getSlotSize(int slot) {
        switch (slot) {
            case 0:
                return AppContextHolder.dpToPx(App.getInstance(), mainSize);
            case 1:
                return AppContextHolder.dpToPx(App.getInstance(), sideOffsetA);
            case 2:
                return AppContextHolder.dpToPx(App.getInstance(), sideOffsetB);
            case 3:
                return AppContextHolder.dpToPx(App.getInstance(), sideOffsetC);
            default:
                return AppContextHolder.dpToPx(App.getInstance(), 0.0F);
        }
    }

    public void setActivity(Activity act) {
        activity = act;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Must run before any chain, because taskMap and slotSequences are filled only here.
     * findViewById can return null when the layout lacks an id, and that null is then passed to
     * the slot constructors as is.
     */
    public void attachRootView(Activity act, View root) {
        ToastLogger.toastRunner = new TaskRunner(Looper.getMainLooper());
        activity = act;
        rootView = root;
        primaryBannerParent = root.findViewById(Resources.Ids.primaryBannerParent);
        secondaryBannerParent = root.findViewById(Resources.Ids.secondaryBannerParent);
        interstitialParent = root.findViewById(Resources.Ids.interstitialParent);
        rewardParent = root.findViewById(Resources.Ids.rewardParent);
        templateParent = root.findViewById(Resources.Ids.templateParent);
        secondaryContainer = root.findViewById(Resources.Ids.secondaryContainer);
        tertiaryContainer = root.findViewById(Resources.Ids.tertiaryContainer);
        auxContainer = root.findViewById(Resources.Ids.auxContainer);
        mainContainer = root.findViewById(Resources.Ids.mainContainer);
        // Clearing first means a repeated attach leaves only the entries built in this call, all
        // bound to the new root's containers.
        slotSequences.clear();
        taskMap.clear();
        slotSequences.put(ConfigKeys.placeholder, placeholderSequence);
        slotSequences.put(ConfigKeys.unreported, unreportedSequence);
        slotSequences.put(ConfigKeys.primaryBanner, primaryBannerSequence);
        slotSequences.put(ConfigKeys.secondaryBanner, secondaryBannerSequence);
        slotSequences.put(ConfigKeys.combined, combinedSequence);
        slotSequences.put(ConfigKeys.rewardVideo, rewardSequence);
        slotSequences.put(ConfigKeys.secondaryTemplate, secondaryTemplateSequence);
        slotSequences.put(ConfigKeys.tertiaryTemplate, tertiaryTemplateSequence);
        slotSequences.put(ConfigKeys.fullScreen, fullScreenSequence);
        slotSequences.put(ConfigKeys.template, templateSequence);
        slotSequences.put(ConfigKeys.secondaryReward, secondaryRewardSequence);
        // Banner slots are built in pairs per key. primaryBanner slots render in
        // primaryBannerParent, secondaryBanner slots in interstitialParent and combined slots in
        // secondaryBannerParent. Banners get 300000 ms as their long argument, and the other slot
        // types get 600000 ms.
        BannerAdLoader bannerA = new BannerAdLoader(ConfigKeys.primaryBanner, EncodedStrings.primaryBannerFirst, 300000L, primaryBannerParent);
        taskMap.put(EncodedStrings.primaryBannerFirst, bannerA);
        BannerAdLoader bannerB = new BannerAdLoader(ConfigKeys.primaryBanner, EncodedStrings.primaryBannerSecond, 300000L, primaryBannerParent);
        taskMap.put(EncodedStrings.primaryBannerSecond, bannerB);
        BannerAdLoader bannerC = new BannerAdLoader(ConfigKeys.secondaryBanner, EncodedStrings.secondaryBannerFirst, 300000L, interstitialParent);
        taskMap.put(EncodedStrings.secondaryBannerFirst, bannerC);
        BannerAdLoader bannerD = new BannerAdLoader(ConfigKeys.secondaryBanner, EncodedStrings.secondaryBannerSecond, 300000L, interstitialParent);
        taskMap.put(EncodedStrings.secondaryBannerSecond, bannerD);
        BannerAdLoader bannerE = new BannerAdLoader(ConfigKeys.combined, EncodedStrings.combinedFirst, 300000L, secondaryBannerParent);
        taskMap.put(EncodedStrings.combinedFirst, bannerE);
        BannerAdLoader bannerF = new BannerAdLoader(ConfigKeys.combined, EncodedStrings.combinedSecond, 300000L, secondaryBannerParent);
        taskMap.put(EncodedStrings.combinedSecond, bannerF);
        RewardVideoSlot rewardA = new RewardVideoSlot(ConfigKeys.rewardVideo, EncodedStrings.rewardFirst, 600000L);
        taskMap.put(EncodedStrings.rewardFirst, rewardA);
        RewardVideoSlot rewardB = new RewardVideoSlot(ConfigKeys.rewardVideo, EncodedStrings.rewardSecond, 600000L);
        taskMap.put(EncodedStrings.rewardSecond, rewardB);
        RewardVideoSlot rewardC = new RewardVideoSlot(ConfigKeys.secondaryReward, EncodedStrings.extraRewardFirst, 600000L);
        taskMap.put(EncodedStrings.extraRewardFirst, rewardC);
        RewardVideoSlot rewardD = new RewardVideoSlot(ConfigKeys.secondaryReward, EncodedStrings.extraRewardSecond, 600000L);
        taskMap.put(EncodedStrings.extraRewardSecond, rewardD);
        // All four template slots share templateParent and mainContainer. Their actual render
        // target can change later through getViewFor and getCurrentContainer.
        TemplateAdSlot templateA = new TemplateAdSlot(ConfigKeys.template, EncodedStrings.templateFirst, 600000L, templateParent, mainContainer);
        taskMap.put(EncodedStrings.templateFirst, templateA);
        TemplateAdSlot templateB = new TemplateAdSlot(ConfigKeys.template, EncodedStrings.templateSecond, 600000L, templateParent, mainContainer);
        taskMap.put(EncodedStrings.templateSecond, templateB);
        TemplateAdSlot templateC = new TemplateAdSlot(ConfigKeys.template, EncodedStrings.templateThird, 600000L, templateParent, mainContainer);
        taskMap.put(EncodedStrings.templateThird, templateC);
        TemplateAdSlot templateD = new TemplateAdSlot(ConfigKeys.template, EncodedStrings.templateFourth, 600000L, templateParent, mainContainer);
        taskMap.put(EncodedStrings.templateFourth, templateD);
        ConfigManager.setCounter(normalizeState(ConfigKeys.template) + ConfigKeys.counterSuffix, (int)(System.currentTimeMillis() % 100L));
        ConfigManager.setCounter(normalizeState(ConfigKeys.secondaryTemplate) + ConfigKeys.counterSuffix, (int)(System.currentTimeMillis() % 100L));
        ConfigManager.setCounter(normalizeState(ConfigKeys.tertiaryTemplate) + ConfigKeys.counterSuffix, (int)(System.currentTimeMillis() % 100L));
        // Only the four template names are entered in these view maps. getViewFor returns null for
        // any other slot name.
        primaryViews.put(EncodedStrings.templateFirst, templateParent);
        primaryViews.put(EncodedStrings.templateSecond, templateParent);
        primaryViews.put(EncodedStrings.templateThird, templateParent);
        primaryViews.put(EncodedStrings.templateFourth, templateParent);
        secondaryViews.put(EncodedStrings.templateFirst, secondaryContainer);
        secondaryViews.put(EncodedStrings.templateSecond, secondaryContainer);
        secondaryViews.put(EncodedStrings.templateThird, secondaryContainer);
        secondaryViews.put(EncodedStrings.templateFourth, secondaryContainer);
        tertiaryViews.put(EncodedStrings.templateFirst, tertiaryContainer);
        tertiaryViews.put(EncodedStrings.templateSecond, tertiaryContainer);
        tertiaryViews.put(EncodedStrings.templateThird, tertiaryContainer);
        tertiaryViews.put(EncodedStrings.templateFourth, tertiaryContainer);
        FullScreenInterstitialAdapter interstitialA = new FullScreenInterstitialAdapter(ConfigKeys.fullScreen, EncodedStrings.fullScreenFirst, 600000L, false);
        taskMap.put(EncodedStrings.fullScreenFirst, interstitialA);
        FullScreenInterstitialAdapter interstitialB = new FullScreenInterstitialAdapter(ConfigKeys.fullScreen, EncodedStrings.fullScreenSecond, 600000L, false);
        taskMap.put(EncodedStrings.fullScreenSecond, interstitialB);
        FullScreenInterstitialAdapter interstitialC = new FullScreenInterstitialAdapter(ConfigKeys.fullScreen, EncodedStrings.fullScreenThird, 600000L, false);
        taskMap.put(EncodedStrings.fullScreenThird, interstitialC);
        // normalizeState leaves fullScreen unchanged, so this raw key matches the counter that
        // startChain reads for full-screen chains.
        ConfigManager.setCounter(ConfigKeys.fullScreen + ConfigKeys.counterSuffix, (int)(System.currentTimeMillis() % 100L));
    }

    /**
     * Resets every slot that reports isShowing, whatever its key. Slots that are loaded but not
     * showing are left alone.
     */
    public void refreshTasks() {
        AdLog.debug(StringDecoder.decode(new byte[]{}, ""));
        for (String name : taskMap.keySet()) {
            ToastLogger task = taskMap.get(name);
            if (task != null && task.isShowing()) {
                AdLog.debug(StringDecoder.decode(new byte[]{}, "") + task.title);
                task.reset();
            }
        }
    }

    /**
     * Only resets showing slots whose title equals the given key; nothing is loaded or shown. An
     * empty or null title does nothing, and a slot with a null title is skipped.
     */
    public void runTaskByName(String title) {
        AdLog.debug(String.format(Locale.getDefault(), StringDecoder.decode(new byte[]{}, ""), title));
        if (!TextUtils.isEmpty(title)) {
            for (String name : taskMap.keySet()) {
                ToastLogger task = taskMap.get(name);
                if (task != null && task.title != null && task.title.equals(title)) {
                    AdLog.debug(StringDecoder.decode(new byte[]{}, "") + name + StringDecoder.decode(new byte[]{}, "") + task.title);
                    if (task.isShowing()) {
                        task.reset();
                    }
                }
            }
        }
    }

    /**
     * Matches the title built by concatenation. For example, title "k" with index 2 matches a slot
     * titled "k2".
     */
    public void runTaskAt(String title, int index) {
        AdLog.debug(String.format(Locale.getDefault(), StringDecoder.decode(new byte[]{}, ""), title, index));
        if (!TextUtils.isEmpty(title)) {
            for (String name : taskMap.keySet()) {
                ToastLogger task = taskMap.get(name);
                if (task != null && task.title.equals(title + index) && task.isShowing()) {
                    task.reset();
                }
            }
        }
    }

    /**
     * Always uses row 1 and passes no listener. The result is startChain's: true once a show call
     * has been issued, not once an ad has actually appeared.
     */
    public boolean hasTask(String taskName) {
        AdLog.debug(String.format(Locale.getDefault(), StringDecoder.decode(new byte[]{}, ""), taskName));
        return startChain(taskName, 1, null);
    }

    /**
     * The two side template keys share one counter, template uses its own counter key, and every
     * other key is its own counter group. Empty or null input returns the decoded default.
     */
    private String normalizeState(String state) {
        if (TextUtils.isEmpty(state)) {
            return StringDecoder.decode(new byte[]{}, "");
        } else {
            return !state.equals(ConfigKeys.secondaryTemplate) && !state.equals(ConfigKeys.tertiaryTemplate) ? (state.equals(ConfigKeys.template) ? ConfigKeys.templateCounterKey : state) : ConfigKeys.sideTemplateCounterKey;
        }
    }

    /**
     * Returns true as soon as a show call is issued. The listener hears the final outcome only
     * through that slot's callbacks, or, on the fallback path, through runChainStep's wrapper.
     */
    public boolean startChain(final String state, int start, final AdCallback listener) {
        // View routing changes before the key is validated, so a call that later returns false has
        // still switched activeViews and currentContainer.
        if (ConfigKeys.template.equals(state)) {
            activeViews = primaryViews;
            currentContainer = mainContainer;
        } else if (ConfigKeys.secondaryTemplate.equals(state)) {
            activeViews = secondaryViews;
            currentContainer = null;
        } else if (ConfigKeys.tertiaryTemplate.equals(state)) {
            activeViews = tertiaryViews;
            currentContainer = null;
        }

        String configGroup = normalizeState(state);
        AdLog.debug(String.format(Locale.getDefault(), StringDecoder.decode(new byte[]{}, ""), state, start));
        int counter = ConfigManager.getCounter(configGroup + ConfigKeys.counterSuffix);
        if (slotSequences.containsKey(state)) {
            String[][][] seq = slotSequences.get(state);
            if (seq != null && seq.length != 0) {
                // Every table has two rows, so only start values 0 and 1 can proceed. Any larger
                // start value logs and returns false.
                if (start >= seq.length) {
                    AdLog.debug(String.format(Locale.getDefault(), StringDecoder.decode(new byte[]{}, ""), seq.length, start));
                    return false;
                } else {
                    List<String> slots = new ArrayList<>();
                    Collections.addAll(slots, rotateArray(seq[start][0], counter));
                    if (slots.size() == 0) {
                        AdLog.debug(StringDecoder.decode(new byte[]{}, "") + state);
                        return false;
                    } else {
                        AdLog.debug(StringDecoder.decode(new byte[]{}, "") + slots.size());
                        // Extras go after the rotated names and are never rotated. Any extra that
                        // is showing is reset before the chain starts.
                        if (seq[start].length > 1 && seq[start][1].length > 0) {
                            String[] extras = seq[start][1];
                            if (extras.length > 0) {
                                Collections.addAll(slots, extras);
                                AdLog.debug(StringDecoder.decode(new byte[]{}, "") + slots.size());

                                for (String extra : extras) {
                                    if (taskMap.containsKey(extra)) {
                                        ToastLogger extraTask = taskMap.get(extra);
                                        if (extraTask != null && extraTask.isShowing()) {
                                            extraTask.reset();
                                        }
                                    }
                                }
                            }
                        }

                        // Advances the rotation even when nothing ends up being shown.
                        ConfigManager.incrementCounter(configGroup + ConfigKeys.counterSuffix);
                        AdLog.debug(StringDecoder.decode(new byte[]{}, "") + configGroup);
                        boolean callback = true;
                        // Only these six keys prefer an already loaded slot. Banner keys and
                        // unreported keep callback as true and go straight to runChainStep, where
                        // a failure moves on to the next name instead of jumping to a loaded slot.
                        if (ConfigKeys.template.equals(state) || ConfigKeys.secondaryReward.equals(state)
                                || ConfigKeys.fullScreen.equals(state) || ConfigKeys.secondaryTemplate.equals(state)
                                || ConfigKeys.rewardVideo.equals(state) || ConfigKeys.tertiaryTemplate.equals(state)) {
                            String enabledName = "";
                            Iterator<String> iterator = slots.iterator();

                            // Scans in chain order, extras included, and takes the first loaded
                            // slot's message as its name. The later taskMap lookup works only if
                            // message equals that slot's taskMap key.
                            while (iterator.hasNext()) {
                                String name = iterator.next();
                                ToastLogger candidate;
                                if (taskMap.containsKey(name) && (candidate = taskMap.get(name)) != null && candidate.isLoaded()) {
                                    AdLog.debug(StringDecoder.decode(new byte[]{}, "") + candidate.message);
                                    enabledName = candidate.message;
                                    break;
                                }
                            }

                            // When nothing is loaded, the first name is dropped from the preload
                            // list, because runChainStep is about to show it directly.
                            List<String> names = new ArrayList<>(slots);
                            if (TextUtils.isEmpty(enabledName)) {
                                names.remove(slots.get(0));
                            } else {
                                names.remove(enabledName);
                            }

                            String separator = StringDecoder.decode(new byte[]{}, "");
                            String remaining = joinNames(separator, names);
                            // preload the remaining slots in the background
                            runChainAt(0, remaining);
                            if (taskMap.containsKey(enabledName)) {
                                ToastLogger enabledTask = taskMap.get(enabledName);
                                if (enabledTask != null && enabledTask.isLoaded()) {
                                    AdLog.debug(StringDecoder.decode(new byte[]{}, "") + enabledName);
                                    enabledTask.show(listener);
                                    return true;
                                }
                            }

                            // No loaded slot was found, so the chain runs with callback false. A
                            // failure then hands over to any slot that has loaded in the meantime.
                            callback = false;
                        }

                        String joinSeparator = StringDecoder.decode(new byte[]{}, "");
                        String joined = joinNames(joinSeparator, slots);
                        return runChainStep(0, joined, listener, callback);
                    }
                }
            } else {
                AdLog.debug(StringDecoder.decode(new byte[]{}, "") + state);
                return false;
            }
        } else {
            AdLog.debug(String.format(Locale.getDefault(), StringDecoder.decode(new byte[]{}, ""), state));
            return false;
        }
    }

    /**
     * For example, the list A, B, C produces A, sep, B, sep, C, with no trailing separator. A null
     * or empty list yields an empty string.
     */
    private String joinNames(String sep, List<String> list) {
        if (list != null && list.size() != 0) {
            if (TextUtils.isEmpty(sep)) {
                sep = StringDecoder.decode(new byte[]{}, "");
            }

            int size = list.size();
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < size; ++i) {
                sb.append(list.get(i));
                if (i < size - 1) {
                    sb.append(sep);
                }
            }

            return sb.toString();
        } else {
            return "";
        }
    }

    /**
     * Checks the two row-0 reward slots. It returns true if either is loaded, and starts preload
     * on each one that is not. The loop never stops early, so both slots are checked.
     */
    public boolean stopActiveTasks() {
        String[] activeNames = rewardSequence[0][0];
        boolean running = false;
        for (String name : activeNames) {
            if (taskMap.containsKey(name)) {
                ToastLogger task = taskMap.get(name);
                if (task != null) {
                    if (task.isLoaded()) {
                        running = true;
                    } else {
                        task.preload();
                    }
                }
            }
        }
        return running;
    }

    /**
     * Starts the rewardVideo chain at row 1 with no listener.
     */
    public void resetToMain() {
        AdLog.debug(StringDecoder.decode(new byte[]{}, ""));
        hasTask(ConfigKeys.rewardVideo);
    }

    /**
     * slot indexes the column of row 0, so 0 means the main names and 1 means the extras. For
     * example, rewardVideo with slot 1 preloads nothing, because that array is empty, but still
     * returns true. A slot of 2 or more returns false.
     */
    public boolean activateTaskGroup(String groupKey, int slot) {
        AdLog.debug(String.format(Locale.getDefault(), StringDecoder.decode(new byte[]{}, ""), groupKey, slot));
        ConfigManager.getCounter(groupKey + ConfigKeys.counterSuffix);
        if (slotSequences.containsKey(groupKey)) {
            String[][][] seq = slotSequences.get(groupKey);
            if (seq != null && seq.length != 0) {
                if (seq[0].length == 0) {
                    AdLog.debug(StringDecoder.decode(new byte[]{}, ""));
                    return false;
                } else if (slot >= seq[0].length) {
                    AdLog.debug(String.format(Locale.getDefault(), StringDecoder.decode(new byte[]{}, ""), seq.length, slot));
                    return false;
                } else {
                    String[] slotTasks = seq[0][slot];

                    for (String name : slotTasks) {
                        if (taskMap.containsKey(name)) {
                            ToastLogger task = taskMap.get(name);
                            if (task != null && !task.isLoaded()) {
                                task.preload();
                            }
                        }
                    }
                    return true;
                }
            } else {
                AdLog.debug(StringDecoder.decode(new byte[]{}, ""));
                return false;
            }
        } else {
            AdLog.debug(String.format(Locale.getDefault(), StringDecoder.decode(new byte[]{}, ""), groupKey));
            return false;
        }
    }

    /**
     * Shows the name at index. On failure the wrapper either jumps to a loaded slot or, 100 ms
     * later, recurses with index + 1 on the same string. When the last name fails, it records the
     * failure and hands off to dispatchCurrentState.
     */
    private boolean runChainStep(int index, String chain, AdCallback cb, final boolean isVideo) {
        AdLog.debug(StringDecoder.decode(new byte[]{}, "") + index + StringDecoder.decode(new byte[]{}, "") + chain);
        if (chain != null && chain.length() != 0) {
            // The chain is re-split on each step, so the index counts positions in the joined
            // string startChain built.
            final List<String> list = Arrays.asList(chain.split(StringDecoder.decode(new byte[]{}, "")));
            if (index < list.size()) {
                final String name = list.get(index);
                if (name == null) {
                    AdLog.debug(StringDecoder.decode(new byte[]{}, ""));
                    return false;
                } else {
                    final ToastLogger slot = taskMap.get(name);
                    if (slot == null) {
                        AdLog.debug(StringDecoder.decode(new byte[]{}, ""));
                        return false;
                    } else {
                        final AdCallback userCallback = cb;
                        slot.show(new AdCallback() {
                            @Override
                            public void onSuccess() {
                                AdLog.debug(StringDecoder.decode(new byte[]{}, "") + slot.title + StringDecoder.decode(new byte[]{}, "") + slot.message);
                                if (userCallback != null) {
                                    userCallback.onSuccess();
                                }

                            }

                            @Override
                            public void onFailure(int code, final String message) {
                                AdLog.debug(StringDecoder.decode(new byte[]{}, "") + slot.title + StringDecoder.decode(new byte[]{}, "") + slot.message + StringDecoder.decode(new byte[]{}, "") + code + StringDecoder.decode(new byte[]{}, "") + message);
                                // When isVideo is false, the first loaded slot in list order takes
                                // over the caller's listener. That slot is shown with the raw
                                // userCallback, so its events skip this wrapper's reporting.
                                if (!isVideo) {
                                    // hand the caller over to any slot that is already loaded
                                    for (String key : list) {
                                        if (taskMap.containsKey(key)) {
                                            ToastLogger candidate = taskMap.get(key);
                                            if (candidate != null && candidate.isLoaded()) {
                                                candidate.show(userCallback);
                                                return;
                                            }
                                        }
                                    }
                                }
                                // The next index is tried only while one remains. The 100 ms delay
                                // on toastRunner moves the retry out of the failing slot's
                                // callback.
                                if (index + 1 < list.size()) {
                                    ToastLogger.toastRunner.postDelayed(() -> retryStep(index, chain, userCallback, isVideo), 100L);
                                } else {
                                    // The last name failed. This stores the failure time per title
                                    // in the shared timestamps map and reports event type 2 with
                                    // the code and message.
                                    ToastLogger.timestamps.put(slot.title, System.currentTimeMillis());
                                    ConfigManager.reportEventWithTag(slot.title, 2, code + StringDecoder.decode(new byte[]{}, "") + message);
                                    if (!isVideo) {
                                        // Runs any pending currentState. On the isVideo path this
                                        // happens only when a listener was supplied.
                                        ToastLogger.toastRunner.post(this::dispatchStateLater);
                                    } else if (userCallback != null) {
                                        ToastLogger.toastRunner.post(this::dispatchStateNow);
                                    }
                                    if (userCallback != null) {
                                        userCallback.onFailure(code, message);
                                    }
                                }
                            }

                            private void retryStep(int failedIndex, String chainStr, AdCallback userCallback, boolean isVideo) {
                                runChainStep(failedIndex + 1, chainStr, userCallback, isVideo);
                            }

                            private void dispatchStateNow() {
                                dispatchCurrentState();
                            }

                            private void dispatchStateLater() {
                                dispatchCurrentState();
                            }

                            @Override
                            public void onShow() {
                                AdLog.debug(StringDecoder.decode(new byte[]{}, "") + slot.title + StringDecoder.decode(new byte[]{}, "") + slot.message + StringDecoder.decode(new byte[]{}, "") + slot.tag);
                                // Event type 1 is reported for every title except unreported.
                                // Click reports type 4 and close reports type 3.
                                if (!ConfigKeys.unreported.equals(slot.title)) {
                                    ConfigManager.handleEvent(slot.title, 1, "", slot.tag);
                                }

                                if (userCallback != null) {
                                    userCallback.onShow();
                                }

                            }

                            @Override
                            public void onClick() {
                                AdLog.debug(StringDecoder.decode(new byte[]{}, "") + slot.title + StringDecoder.decode(new byte[]{}, "") + slot.message);
                                ConfigManager.reportEventSimple(slot.title, 4);
                                if (userCallback != null) {
                                    userCallback.onClick();
                                }

                            }

                            @Override
                            public void onClose() {
                                AdLog.debug(StringDecoder.decode(new byte[]{}, "") + slot.title + StringDecoder.decode(new byte[]{}, "") + slot.message);
                                ConfigManager.reportEventSimple(slot.title, 3);
                                if (userCallback != null) {
                                    userCallback.onClose();
                                }

                            }
                        });
                        return true;
                    }
                }
            } else {
                return false;
            }
        } else {
            AdLog.debug(StringDecoder.decode(new byte[]{}, ""));
            return false;
        }
    }

    /**
     * Loads slots in order without showing them. It stops at the first successful load and moves
     * on only on failure, 100 ms later. An unknown or already loaded name ends the whole chain.
     */
    private boolean runChainAt(final int index, final String chain) {
        AdLog.debug(StringDecoder.decode(new byte[]{}, "") + index + StringDecoder.decode(new byte[]{}, "") + chain);
        if (chain != null && chain.length() != 0) {
            final List<String> names = Arrays.asList(chain.split(StringDecoder.decode(new byte[]{}, "")));
            if (index < names.size()) {
                final String taskName = names.get(index);
                if (taskName == null) {
                    AdLog.debug(StringDecoder.decode(new byte[]{}, ""));
                    return false;
                } else {
                    final ToastLogger task = taskMap.get(taskName);
                    if (task == null) {
                        AdLog.debug(StringDecoder.decode(new byte[]{}, ""));
                        return false;
                    } else if (task.isLoaded()) {
                        AdLog.debug(StringDecoder.decode(new byte[]{}, ""));
                        return false;
                    } else {
                        task.load(false, new AdCallback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onShow() {
                            }

                            @Override
                            public void onClick() {
                            }

                            @Override
                            public void onClose() {
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                AdLog.debug(StringDecoder.decode(new byte[]{}, "") + task.title + StringDecoder.decode(new byte[]{}, "") + task.message + StringDecoder.decode(new byte[]{}, "") + code + StringDecoder.decode(new byte[]{}, "") + message);
                                if (index + 1 < names.size()) {
                                    ToastLogger.toastRunner.postDelayed(() -> runNext(index, chain), 100L);
                                } else {
                                    // Only the last name's failure records a timestamp. Earlier
                                    // failures just advance the index.
                                    ToastLogger.timestamps.put(task.title, System.currentTimeMillis());
                                }
                            }

                            private void runNext(int failedIndex, String chainStr) {
                                runChainAt(failedIndex + 1, chainStr);
                            }
                        });
                        return true;
                    }
                }
            } else {
                return false;
            }
        } else {
            AdLog.debug(StringDecoder.decode(new byte[]{}, ""));
            return false;
        }
    }

    /**
     * Rotates left, so result[i] = arr[(i + shift) mod len]. For example, A, B, C with shift 4
     * gives B, C, A. A negative shift, null or empty input returns the array unchanged.
     */
    private String[] rotateArray(String[] arr, int shift) {
        AdLog.debug(StringDecoder.decode(new byte[]{}, "") + shift);
        AdLog.debug(StringDecoder.decode(new byte[]{}, "") + String.join(StringDecoder.decode(new byte[]{}, ""), arr));
        if (shift >= 0 && arr != null && arr.length != 0) {
            int len = arr.length;
            String[] result = new String[len];

            for (int i = 0; i < len; ++i) {
                result[i] = arr[(i + shift) % len];
            }

            AdLog.debug(StringDecoder.decode(new byte[]{}, "") + String.join(StringDecoder.decode(new byte[]{}, ""), result));
            return result;
        } else {
            return arr;
        }
    }

    /**
     * Read and then cleared by dispatchCurrentState. cycleStartup also saves and restores it.
     */
    public void setCurrentState(String state) {
        currentState = state;
        AdLog.debug(StringDecoder.decode(new byte[]{}, "") + state);
    }

    /**
     * Resolves through whichever view map startChain or a switch method selected last.
     */
    public FrameLayout getViewFor(String key) {
        return activeViews.get(key);
    }

    public FrameLayout getCurrentContainer() {
        return currentContainer;
    }

    /**
     * The inverse of the container routing. Any id other than the three template containers
     * returns an empty string.
     */
    public String keyForId(int id) {
        if (id == Resources.Ids.templateParent) {
            return ConfigKeys.template;
        } else if (id == Resources.Ids.secondaryContainer) {
            return ConfigKeys.secondaryTemplate;
        } else {
            return id == Resources.Ids.tertiaryContainer ? ConfigKeys.tertiaryTemplate : "";
        }
    }

    /**
     * Gated by c02. When the config is valid and c02 is 0, it logs and does nothing. When the
     * config is invalid and c02 is 0, it does nothing silently. cachedConfig.data is read before
     * the validity check, so it must be non-null. It then resets showing banner-family slots and
     * starts the combined chain.
     */
    public void switchToSecondary() {
        int size = ConfigManager.cachedConfig.data.c02;
        if (ConfigManager.isConfigValid() && size == 0) {
            AdLog.warn(StringDecoder.decode(new byte[]{}, ""));
        } else if (size != 0) {
            AdLog.warn(StringDecoder.decode(new byte[]{}, ""));
            runTaskByName(ConfigKeys.primaryBanner);
            runTaskByName(ConfigKeys.secondaryBanner);
            runTaskByName(ConfigKeys.combined);
            hasTask(ConfigKeys.combined);
        }
    }

    /**
     * Same c02 gate, with the resets in a different order. It finishes by starting the
     * primaryBanner chain at row 1.
     */
    public void switchToTertiary() {
        int size = ConfigManager.cachedConfig.data.c02;
        if (ConfigManager.isConfigValid() && size == 0) {
            AdLog.warn(StringDecoder.decode(new byte[]{}, ""));
        } else if (size != 0) {
            AdLog.warn(StringDecoder.decode(new byte[]{}, ""));
            runTaskByName(ConfigKeys.combined);
            runTaskByName(ConfigKeys.secondaryBanner);
            runTaskByName(ConfigKeys.primaryBanner);
            hasTask(ConfigKeys.primaryBanner);
        }
    }

    /**
     * Same c02 gate. It finishes by starting the secondaryBanner chain.
     */
    public void switchToActiveViews() {
        int size = ConfigManager.cachedConfig.data.c02;
        if (ConfigManager.isConfigValid() && size == 0) {
            AdLog.warn(StringDecoder.decode(new byte[]{}, ""));
        } else if (size != 0) {
            AdLog.warn(StringDecoder.decode(new byte[]{}, ""));
            runTaskByName(ConfigKeys.combined);
            runTaskByName(ConfigKeys.primaryBanner);
            runTaskByName(ConfigKeys.secondaryBanner);
            hasTask(ConfigKeys.secondaryBanner);
        }
    }

    /**
     * Reassigns pendingViews and resets the banner keys. Then, through switchToTertiary, it resets
     * them again and starts the primaryBanner chain.
     */
    public void switchToPending() {
        int size = ConfigManager.cachedConfig.data.c02;
        if (ConfigManager.isConfigValid() && size == 0) {
            AdLog.warn(StringDecoder.decode(new byte[]{}, ""));
        } else if (size != 0) {
            pendingViews = pendingViewsAlt;
            runTaskByName(ConfigKeys.combined);
            runTaskByName(ConfigKeys.primaryBanner);
            runTaskByName(ConfigKeys.secondaryBanner);
            if (ConfigManager.cachedConfig.data.c02 != 0) {
                getInstance().switchToTertiary();
            }
        }
    }

    /**
     * Resets showing banner-family slots without starting any chain.
     */
    public void resetAll() {
        runTaskByName(ConfigKeys.combined);
        runTaskByName(ConfigKeys.primaryBanner);
        runTaskByName(ConfigKeys.secondaryBanner);
    }

    /**
     * Gated by c05. It resets the combined and primaryBanner slots, then starts the
     * secondaryBanner chain.
     */
    public void advanceMainCycle() {
        int size = ConfigManager.cachedConfig.data.c05;
        if (ConfigManager.isConfigValid() && size == 0) {
            AdLog.warn(StringDecoder.decode(new byte[]{}, ""));
        } else if (size != 0) {
            pendingViews = fallbackViews;
            AdLog.warn(StringDecoder.decode(new byte[]{}, ""));
            runTaskByName(ConfigKeys.combined);
            runTaskByName(ConfigKeys.primaryBanner);
            hasTask(ConfigKeys.secondaryBanner);
        }
    }

    /**
     * Gated by c03. It routes templates to primaryViews and mainContainer, then starts the
     * template chain. Each pass increments switchCounter, which cycleStartup uses to count
     * completed cycles.
     */
    public void advanceSecondaryCycle() {
        int size = ConfigManager.cachedConfig.data.c03;
        if (ConfigManager.isConfigValid() && size == 0) {
            AdLog.warn(StringDecoder.decode(new byte[]{}, ""));
        } else if (size != 0) {
            activeViews = primaryViews;
            currentContainer = mainContainer;
            AdLog.warn(StringDecoder.decode(new byte[]{}, ""));
            runTaskByName(ConfigKeys.secondaryBanner);
            runTaskByName(ConfigKeys.secondaryTemplate);
            runTaskByName(ConfigKeys.tertiaryTemplate);
            runTaskByName(ConfigKeys.template);
            hasTask(ConfigKeys.template);
            ++switchCounter;
        }
    }

    /**
     * Gated by c05. It routes templates to the main views and starts the fullScreen chain, whose
     * row 1 also resets showing template slots.
     */
    public void advanceSideCycle() {
        int size = ConfigManager.cachedConfig.data.c05;
        if (ConfigManager.isConfigValid() && size == 0) {
            AdLog.warn(StringDecoder.decode(new byte[]{}, ""));
        } else if (size != 0) {
            activeViews = primaryViews;
            currentContainer = mainContainer;
            AdLog.warn(StringDecoder.decode(new byte[]{}, ""));
            runTaskByName(ConfigKeys.template);
            runTaskByName(ConfigKeys.combined);
            runTaskByName(ConfigKeys.secondaryTemplate);
            runTaskByName(ConfigKeys.tertiaryTemplate);
            hasTask(ConfigKeys.fullScreen);
        }
    }

    /**
     * Gated by c04. It routes templates to secondaryContainer with no current container, resets
     * the other keys, then starts the secondaryTemplate chain.
     */
    public void switchToFallback() {
        int size = ConfigManager.cachedConfig.data.c04;
        if (ConfigManager.isConfigValid() && size == 0) {
            AdLog.warn(StringDecoder.decode(new byte[]{}, ""));
        } else if (size != 0) {
            activeViews = secondaryViews;
            currentContainer = null;
            AdLog.warn(StringDecoder.decode(new byte[]{}, ""));
            runTaskByName(ConfigKeys.primaryBanner);
            runTaskByName(ConfigKeys.template);
            runTaskByName(ConfigKeys.combined);
            runTaskByName(ConfigKeys.secondaryBanner);
            runTaskByName(ConfigKeys.tertiaryTemplate);
            runTaskByName(ConfigKeys.secondaryTemplate);
            hasTask(ConfigKeys.secondaryTemplate);
        }
    }

    /**
     * Same c04 gate, routed to tertiaryContainer, and finishes with the tertiaryTemplate chain.
     */
    public void switchToTertiaryViews() {
        int size = ConfigManager.cachedConfig.data.c04;
        if (ConfigManager.isConfigValid() && size == 0) {
            AdLog.warn(StringDecoder.decode(new byte[]{}, ""));
        } else if (size != 0) {
            activeViews = tertiaryViews;
            currentContainer = null;
            AdLog.warn(StringDecoder.decode(new byte[]{}, ""));
            runTaskByName(ConfigKeys.primaryBanner);
            runTaskByName(ConfigKeys.template);
            runTaskByName(ConfigKeys.combined);
            runTaskByName(ConfigKeys.secondaryBanner);
            runTaskByName(ConfigKeys.secondaryTemplate);
            runTaskByName(ConfigKeys.tertiaryTemplate);
            hasTask(ConfigKeys.tertiaryTemplate);
        }
    }

    /**
     * For example, with c09 = 2, cycleLength is 3. When switchCounter reaches 3, then 3 mod 3 = 0
     * and 2 * 3 > 0, so the counter resets, currentState is parked in savedState and a full-screen
     * chain is started 500 ms later. A switchCounter of 0 or a c09 of 0 always takes the else
     * branch.
     */
    public void cycleStartup() {
        AdLog.debug(StringDecoder.decode(new byte[]{}, ""));
        cycleLength = ConfigManager.cachedConfig.data.c09 + 1;
        if (ConfigManager.cachedConfig.data.c09 * switchCounter > 0 && switchCounter % cycleLength == 0) {
            AdLog.debug(StringDecoder.decode(new byte[]{}, ""));
            switchCounter = 0;
            savedState = currentState;
            currentState = ConfigKeys.template;
            mainHandler.postDelayed(() -> {
                resumeSavedState();
            }, 500L);
        } else {
            // Runs the pending state first, then restores whatever an earlier cycle parked in
            // savedState. That becomes the state for the next dispatch.
            AdLog.debug(StringDecoder.decode(new byte[]{}, "") + currentState);
            dispatchCurrentState();
            currentState = savedState;
            savedState = "";
        }
    }

    private void resumeSavedState() {
        hasTask(ConfigKeys.fullScreen);
    }

    /**
     * Uses substring matching in a fixed order, so a state string containing several keys goes to
     * the first branch that matches. Non-empty states are cleared even when no branch matches.
     * Null or empty states are ignored.
     */
    public void dispatchCurrentState() {
        AdLog.debug(StringDecoder.decode(new byte[]{}, "") + currentState);
        if (!TextUtils.isEmpty(currentState)) {
            if (currentState.contains(ConfigKeys.fullScreen)) {
                advanceSideCycle();
            } else if (currentState.contains(ConfigKeys.secondaryReward)) {
                hasTask(ConfigKeys.secondaryReward);
            } else if (currentState.contains(ConfigKeys.combined)) {
                switchToSecondary();
            } else if (currentState.contains(ConfigKeys.primaryBanner)) {
                switchToTertiary();
            } else if (currentState.contains(ConfigKeys.secondaryBanner)) {
                switchToActiveViews();
            } else if (currentState.contains(ConfigKeys.template)) {
                hasTask(ConfigKeys.template);
            } else if (currentState.contains(ConfigKeys.secondaryTemplate)) {
                switchToFallback();
            } else if (currentState.contains(ConfigKeys.tertiaryTemplate)) {
                switchToTertiaryViews();
            } else if (currentState.contains(ConfigKeys.messageState) && activity instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) activity;
                    mainActivity.sendMsg(StringDecoder.decode(new byte[]{}, ""));
            }

            currentState = "";
        }
    }

    /**
     * The stored counter is incremented before it is read. For example, count 1 runs
     * advanceSecondaryCycle and returns true, and count 2 returns false. onActivityReady is called
     * in every branch, and always after any cycle has started.
     */
    public boolean startAutoCycle() {
        ConfigManager.incrementCounter(StringDecoder.decode(new byte[]{}, ""));
        int count = ConfigManager.getCounter(StringDecoder.decode(new byte[]{}, ""));
        if (ConfigManager.cachedConfig.data.c12 != 0) {
            if (count % 2 == 1) {
                advanceSecondaryCycle();
                App.getInstance().onActivityReady(activity);
                return true;
            } else {
                App.getInstance().onActivityReady(activity);
                return false;
            }
        } else {
            App.getInstance().onActivityReady(activity);
            return false;
        }
    }

    /**
     * Runs a cycle at once only when c12 is exactly 1. It always returns true, and 10 s later
     * switches to pending unless secondary or tertiary template views are active.
     */
    public boolean startDelayedCycle() {
        AdLog.warn(StringDecoder.decode(new byte[]{}, ""));
        if (ConfigManager.cachedConfig.data.c12 == 1) {
            advanceSecondaryCycle();
        }

        mainHandler.postDelayed(() -> {
            switchToPendingIfNeeded();
        }, 10000L);
        return true;
    }

    /**
     * Compares by reference against the view maps, so this check depends on activeViews holding
     * the map objects themselves.
     */
    private void switchToPendingIfNeeded() {
        if (activeViews != secondaryViews && activeViews != tertiaryViews) {
            switchToPending();
        }

    }

    /**
     * Resets all showing slots, then 1 s later runs the same c12 check and pending switch as
     * startDelayedCycle.
     */
    public boolean startRetryCycle() {
        AdLog.warn(StringDecoder.decode(new byte[]{}, ""));
        refreshTasks();
        mainHandler.postDelayed(() -> {
            advanceThenSwitchPending();
        }, 1000L);
        return true;
    }

    private void advanceThenSwitchPending() {
        if (ConfigManager.cachedConfig.data.c12 == 1) {
            advanceSecondaryCycle();
        }

        if (activeViews != secondaryViews && activeViews != tertiaryViews) {
            switchToPending();
        }

    }

    /**
     * With retryCount 0 the limit is 1, and count mod 1 is always 0, so with a valid config only a
     * count of 0 or less is rejected. With flag false, the counter is incremented, read and
     * checked, and then the secondaryReward chain starts. With flag true, only a rejected count is
     * persisted; an accepted one returns true with no increment.
     */
    public boolean tryAdvanceCounter(boolean flag) {
        if (!flag) {
            ConfigManager.incrementCounter(ConfigKeys.secondaryReward + ConfigKeys.requestSuffix);
        }

        if (ConfigManager.isConfigValid()) {
            int limit = retryCount + 1;
            if (limit == 0) {
                AdLog.warn(StringDecoder.decode(new byte[]{}, ""));
                return false;
            }
            int count = ConfigManager.getCounter(ConfigKeys.secondaryReward + ConfigKeys.requestSuffix);
            if (flag) {
                ++count;
            }

            if (count * limit <= 0 || count % limit != 0) {
                AdLog.warn(StringDecoder.decode(new byte[]{}, "") + count + StringDecoder.decode(new byte[]{}, "") + limit + StringDecoder.decode(new byte[]{}, "") + count % limit);
                if (flag) {
                    ConfigManager.incrementCounter(ConfigKeys.secondaryReward + ConfigKeys.requestSuffix);
                }

                return false;
            }

            AdLog.debug(StringDecoder.decode(new byte[]{}, "") + count + StringDecoder.decode(new byte[]{}, "") + limit + StringDecoder.decode(new byte[]{}, ""));
        }

        // With an invalid config the counter check is skipped entirely. flag true returns true,
        // and flag false still starts the secondaryReward chain.
        if (flag) {
            return true;
        } else {
            AdLog.warn(StringDecoder.decode(new byte[]{}, ""));
            hasTask(ConfigKeys.secondaryReward);
            return true;
        }
    }
}
