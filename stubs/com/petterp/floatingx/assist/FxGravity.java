/*
 * Stand-in for the floating-window library's FxGravity, written for this project's own calls:
 * where a floating view sits over the activity.
 */
package com.petterp.floatingx.assist;

import android.view.Gravity;

public enum FxGravity {
    RIGHT_OR_TOP(Gravity.END | Gravity.TOP),
    LEFT_OR_TOP(Gravity.START | Gravity.TOP);

    public final int gravity;

    FxGravity(int gravity) {
        this.gravity = gravity;
    }
}
