package com.jaltalor.ad.template;

import com.StringDecoder;

/**
 * 配置键常量类
 */
public class ConfigKeys {
    public static final String configKey01 = StringDecoder.decode(new byte[]{}, "");
    public static final String configKey02 = StringDecoder.decode(new byte[]{}, "");
    public static final String configKey03 = StringDecoder.decode(new byte[]{}, "");
    public static final String configKey04 = StringDecoder.decode(new byte[]{}, "");
    public static final String configKey05 = StringDecoder.decode(new byte[]{}, "");
    public static final String configKey06 = StringDecoder.decode(new byte[]{}, "");
    public static final String configKey07 = StringDecoder.decode(new byte[]{}, "");
    public static final String configKey08 = StringDecoder.decode(new byte[]{}, "");
    public static final String configKey09 = StringDecoder.decode(new byte[]{}, "");
    public static final String configKey10 = StringDecoder.decode(new byte[]{}, "");
    public static final String configKey11 = StringDecoder.decode(new byte[]{}, "");
    public static final String configKey12 = StringDecoder.decode(new byte[]{}, "");
    public static final String configKey13 = StringDecoder.decode(new byte[]{}, "");
    public static final String configKey14 = StringDecoder.decode(new byte[]{}, "");
    public static final String configKey15 = StringDecoder.decode(new byte[]{}, "");
    public static final String configKey16 = StringDecoder.decode(new byte[]{}, "");
    public static final String configKey17 = StringDecoder.decode(new byte[]{}, "");
    public static final String configKey18 = StringDecoder.decode(new byte[]{}, "");
    public static final String configKey19 = StringDecoder.decode(new byte[]{}, "");
    public static final String configKey20 = StringDecoder.decode(new byte[]{}, "");
    public static final String configKey21 = StringDecoder.decode(new byte[]{}, "");
    public static final String configKey22 = StringDecoder.decode(new byte[]{}, "");
    public static final String configKey23 = StringDecoder.decode(new byte[]{}, "");
    public static final String configKey24 = StringDecoder.decode(new byte[]{}, "");
}
