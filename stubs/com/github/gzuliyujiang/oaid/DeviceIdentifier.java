/*
 * Stand-in for the OAID library's identifier call: with no vendor service (see DeviceID)
 * the identifier is empty.
 */
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public class DeviceIdentifier {

    /** The device's OAID, empty where none is offered. */
    public static String getOAID(Context context) {
        return "";
    }
}
