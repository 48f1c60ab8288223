/*
 * Holds eight string constants, each computed once when the class is initialized by passing a byte
 * array and a key string to StringDecoder.decode; other code reads them as public static fields.
 */
package com.jaltalor.ad.template;

import com.StringDecoder;

public class AttributionConstants {
    /**
     * Because these are static final fields set by a call, their values are fixed when the class
     * is first loaded and cannot be inlined by the compiler.
     */
    public static final String stringKey1 = StringDecoder.decode(new byte[]{}, "");
    public static final String stringKey2 = StringDecoder.decode(new byte[]{}, "");
    public static final String stringKey3 = StringDecoder.decode(new byte[]{}, "");
    public static final String deviceInfoUrl = StringDecoder.decode(new byte[]{}, "");
    public static final String eventReportUrl = StringDecoder.decode(new byte[]{}, "");
    public static final String stringKey6 = StringDecoder.decode(new byte[]{}, "");
    public static final String stringKey7 = StringDecoder.decode(new byte[]{}, "");
    public static final String stringKey8 = StringDecoder.decode(new byte[]{}, "");
}
