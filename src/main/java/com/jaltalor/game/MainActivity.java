/*
 * Sets up the game's screen. It inflates the layout that holds the ad containers, hands the
 * activity and that root to OverlayManager, and installs a floating button over them. The button
 * is built in code and registered under ConfigKeys.floatingButtonTag, the tag that other code uses
 * to find it and hide it while a full-screen ad shows. Its gravity and size come from
 * OverlayManager.
 */
package com.jaltalor.game;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.res.Resources;
import com.jaltalor.ad.template.ConfigKeys;
import com.jaltalor.ad.template.OverlayManager;
import com.jaltalor.util.AdLog;
import com.petterp.floatingx.FloatingX;

/**
 * The game's screen: the ad containers of its layout, and the floating button over them.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(Resources.Layouts.layoutFirst, null);
        setContentView(root);
        OverlayManager overlay = OverlayManager.getInstance();
        // The tests read this activity back through OverlayManager.getActivity. This call comes
        // before the button takes its gravity and size from OverlayManager.
        overlay.attachRootView(this, root);

        Button button = new Button(this);
        button.setText(R.string.floating_button);
        button.setTextColor(Color.BLACK);
        button.setBackgroundResource(R.drawable.floating_button);
        button.setPadding(0, 0, 0, 0);
        // getSlotSize(0) gives the button's width; the tests check its layout width against that
        // value and find the button hung on the window's decor view.
        FloatingX.install(this, ConfigKeys.floatingButtonTag, button, overlay.getGravity(), overlay.getSlotSize(0));
        AdLog.log("main activity started");
    }

    public void sendMsg(String message) {
        AdLog.log("message to the game: " + message);
    }
}
