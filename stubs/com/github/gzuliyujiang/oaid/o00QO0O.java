/*
 * Stand-in for the OAID library's identifier call: with no vendor service (see oQoOQOo_2)
 * the identifier is empty.
 */
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public class o00QO0O {

    /** The device's OAID, empty where none is offered. */
    public static String oQoOQOo(Context context) {
        return "";
    }
}
