/*
 * Robolectric tests of ConfigManager's counters, device id and event reporting, of the floating
 * button hiding around full-screen ads, of the debug toast, and of CryptoUtils. State is shared
 * through the app's SharedPreferences file, named after the package, and through static fields, so
 * the After method restores the cached config and the debug flag. Several tests rely on the device
 * id and the launch counter sharing one preference key, which App.onCreate fills with a number on
 * every start.
 */
package com.jaltalor.ad.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.jaltalor.game.App;
import com.jaltalor.game.MainActivity;
import com.jaltalor.util.AdLog;
import com.jaltalor.util.CryptoUtils;
import com.petterp.floatingx.FloatingX;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.UnsupportedEncodingException;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @After
    public void forget() {
        // A fresh AttributionResponse is not valid, so reporting and flag-gated behaviour stay off
        // in the next test.
        ConfigManager.cachedConfig = new AttributionResponse();
        AdLog.debugEnabled = false;
    }

    private static SharedPreferences prefs() {
        App app = App.getInstance();
        // The same file ConfigManager writes, as the read of DEVICE_ID_KEY below shows.
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    @Test
    public void countersAreKeptAcrossCalls() {
        assertEquals(1, ConfigManager.getCounter(ConfigManager.LAUNCH_COUNT_KEY)); // the App counted its launch
        // "shows" is a new key and starts from zero, so two increments give 2.
        ConfigManager.incrementCounter("shows");
        ConfigManager.incrementCounter("shows");
        assertEquals(2, ConfigManager.getCounter("shows"));
        // setCounter overwrites the count, and resetCounter brings it back to 0.
        ConfigManager.setCounter("shows", 7);
        assertEquals(7, ConfigManager.getCounter("shows"));
        ConfigManager.resetCounter("shows");
        assertEquals(0, ConfigManager.getCounter("shows"));
    }

    @Test
    public void deviceIdIsStoredAndSharesItsKeyWithTheCounters() {
        // The device id and the launch counter are the same preference: once the App has
        // counted its launch, reading the id fails.
        assertThrows(ClassCastException.class, ConfigManager::getDeviceId);

        prefs().edit().clear().commit(); // before any counter was written
        // With the key empty, getDeviceId creates an id and stores it as a string, so the second
        // call returns the same id and reading the key as a counter now fails.
        String id = ConfigManager.getDeviceId();
        assertFalse(id.isEmpty());
        assertEquals(id, ConfigManager.getDeviceId());
        assertThrows(ClassCastException.class, () -> ConfigManager.getCounter(ConfigManager.LAUNCH_COUNT_KEY));
    }

    @Test
    public void eventsAreReportedOnlyWithAValidConfigThatAsksForThem() {
        ConfigManager.reportEvent("event", 1); // config not valid: nothing is read or sent
        ConfigManager.cachedConfig.valid = true;
        ConfigManager.reportEvent("event", 1); // reporting off
        ConfigManager.cachedConfig.data.eventReportEnabled = 1;
        // past both gates the report reads the device id, whose key holds the launch count
        assertThrows(ClassCastException.class, () -> ConfigManager.reportEvent("event", 1));

        prefs().edit().clear().commit();
        ConfigManager.reportEventWithExtra("event", 2, "extra"); // its encryption fails, and is caught
        assertEquals(ConfigManager.getDeviceId(), prefs().getString(ConfigManager.DEVICE_ID_KEY, null));
    }

    @Test
    public void fullScreenShowHidesTheFloatingButtonUntilTheAdEnds() {
        // Building the activity installs the floating button that handleEvent hides and shows.
        Robolectric.buildActivity(MainActivity.class).setup();
        View button = FloatingX.control(ConfigKeys.floatingButtonTag).getView();
        ConfigManager.handleEvent("", 3, "", ""); // shows it again if an earlier test left it hidden
        assertEquals(View.VISIBLE, button.getVisibility());

        // Type 1 for configKey11 hides the button as INVISIBLE, so it keeps its layout space, and
        // sets isActive.
        ConfigManager.handleEvent(ConfigKeys.configKey11, 1, "", "");
        assertEquals(View.INVISIBLE, button.getVisibility());
        assertTrue(ConfigManager.isActive);

        ConfigManager.handleEvent(ConfigKeys.configKey12, 4, "", ""); // a click: the ad still shows
        assertEquals(View.INVISIBLE, button.getVisibility());
        assertFalse(ConfigManager.isActive);

        // Type 3 for configKey12 ends the ad, and the button shows again.
        ConfigManager.handleEvent(ConfigKeys.configKey12, 3, "", "");
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    @Test
    public void debugToastOnlyWhenEnabled() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // While debugEnabled is false, the message is only logged and no toast appears.
        ToastLogger.showAndLog("quiet");
        assertNull(ShadowToast.getLatestToast());

        AdLog.debugEnabled = true;
        ToastLogger.showAndLog("loud");
        assertEquals("loud", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cryptoRoundTripsAndRefusesAnUnknownCharset() throws Exception {
        // The sealed text is Base64 of the cipher output, so it differs from the input, and
        // decrypting with the same key and charset gives it back exactly.
        String text = "{\"code\":200}";
        String sealed = CryptoUtils.encrypt(text, "key", "UTF-8");
        assertNotEquals(text, sealed);
        assertEquals(text, CryptoUtils.decrypt(sealed, "key", "UTF-8"));
        // The charset error comes from getBytes, before any cipher work.
        assertThrows(UnsupportedEncodingException.class, () -> CryptoUtils.encrypt(text, "key", "no-such-charset"));
    }
}
