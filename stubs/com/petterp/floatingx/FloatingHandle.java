/*
 * Stand-in for the floating-window library: the control of one floating view.
 */
package com.petterp.floatingx;

import android.view.View;

public class FloatingHandle {
    private final View view;

    FloatingHandle(View view) {
        this.view = view;
    }

    /** The floating view. */
    public View getView() {
        return view;
    }
}
