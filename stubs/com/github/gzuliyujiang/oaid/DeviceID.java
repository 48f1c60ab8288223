/*
 * Stand-in for the OAID library's support check. The OAID is a device identifier that a
 * phone's vendor service hands out; this machine has no such service, so it is never supported.
 */
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public class DeviceID {

    /** Whether the device offers an OAID. */
    public static boolean supportedOAID(Context context) {
        return false;
    }
}
