/*
 * Builds MainActivity through create, start and resume under Robolectric with native graphics,
 * then checks that the floating button it installs keeps its text on one line.
 */
package com.jaltalor.game;

import static org.junit.Assert.assertEquals;

import android.widget.Button;

import com.jaltalor.ad.template.ConfigKeys;
import com.petterp.floatingx.FloatingX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Test
    public void floatingButtonKeepsItsWordOnOneLine() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // If setup installed nothing under this tag, control gives null and this line throws
        // NullPointerException.
        Button button = (Button) FloatingX.control(ConfigKeys.floatingButtonTag).getView();
        assertEquals(1, button.getLineCount());
    }
}
