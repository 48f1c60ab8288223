/*
 * Holds twenty-four constant strings as public static final fields, each set once by
 * StringDecoder.decode when the class is first initialised, so later reads are plain field
 * accesses. The static block is the only place they are assigned, and Java requires each final
 * static to be set exactly once there, so a new field needs its own decode line in the block.
 */
package com.jaltalor.ad.template;

import com.StringDecoder;

public class EncodedStrings {
    public static final String unreportedFirst;
    public static final String unreportedSecond;
    public static final String rewardFirst;
    public static final String rewardSecond;
    public static final String extraRewardFirst;
    public static final String extraRewardSecond;
    public static final String combinedFirst;
    public static final String combinedSecond;
    public static final String primaryBannerFirst;
    public static final String primaryBannerSecond;
    public static final String secondaryBannerFirst;
    public static final String secondaryBannerSecond;
    public static final String templateFirst;
    public static final String templateSecond;
    public static final String templateThird;
    public static final String templateFourth;
    public static final String fullScreenFirst;
    public static final String fullScreenSecond;
    public static final String fullScreenThird;
    public static final String text20;
    public static final String text21;
    public static final String text22;
    public static final String text23;
    public static final String text24;

    static {
        // One key variable feeds every decode call below, so changing it changes how all
        // twenty-four fields are decoded.
        String key = "";
        // Decoding runs during class initialisation; if any decode call throws, the whole class
        // fails to initialise and every later use of EncodedStrings fails, not only the one field.
        unreportedFirst = StringDecoder.decode(new byte[]{}, key);
        unreportedSecond = StringDecoder.decode(new byte[]{}, key);
        rewardFirst = StringDecoder.decode(new byte[]{}, key);
        rewardSecond = StringDecoder.decode(new byte[]{}, key);
        extraRewardFirst = StringDecoder.decode(new byte[]{}, key);
        extraRewardSecond = StringDecoder.decode(new byte[]{}, key);
        combinedFirst = StringDecoder.decode(new byte[]{}, key);
        // The new byte[0] and new byte[]{} spellings in this block build the same kind of array
        // and behave alike.
        combinedSecond = StringDecoder.decode(new byte[0], key);
        primaryBannerFirst = StringDecoder.decode(new byte[0], key);
        primaryBannerSecond = StringDecoder.decode(new byte[0], key);
        secondaryBannerFirst = StringDecoder.decode(new byte[0], key);
        secondaryBannerSecond = StringDecoder.decode(new byte[]{}, key);
        templateFirst = StringDecoder.decode(new byte[]{}, key);
        templateSecond = StringDecoder.decode(new byte[0], key);
        templateThird = StringDecoder.decode(new byte[0], key);
        templateFourth = StringDecoder.decode(new byte[0], key);
        fullScreenFirst = StringDecoder.decode(new byte[0], key);
        fullScreenSecond = StringDecoder.decode(new byte[]{}, key);
        fullScreenThird = StringDecoder.decode(new byte[]{}, key);
        text20 = StringDecoder.decode(new byte[]{}, key);
        text21 = StringDecoder.decode(new byte[]{}, key);
        text22 = StringDecoder.decode(new byte[]{}, key);
        text23 = StringDecoder.decode(new byte[]{}, key);
        text24 = StringDecoder.decode(new byte[]{}, key);
    }
}
