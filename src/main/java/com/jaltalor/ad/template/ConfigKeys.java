/*
 * Holds string constants that are decoded once, when the class is first loaded, by passing each
 * byte array and key to StringDecoder.decode. ConfigManager.handleEvent compares event names
 * against configKey11 and configKey12 and uses floatingButtonTag to look up the floating button,
 * so these values must match what the callers pass in. Because every field is final and set in
 * static initialisers, reading any constant triggers decoding of all of them.
 */
package com.jaltalor.ad.template;

import com.StringDecoder;

/**
 * 配置键常量类
 */
public class ConfigKeys {
    /**
     * Decoded eagerly during class initialisation, so a failure inside StringDecoder.decode would
     * surface as a class initialisation error on first access to any constant here.
     */
    public static final String placeholder = StringDecoder.decode(new byte[]{}, "");
    public static final String unreported = StringDecoder.decode(new byte[]{}, "");
    public static final String primaryBanner = StringDecoder.decode(new byte[]{}, "");
    public static final String secondaryBanner = StringDecoder.decode(new byte[]{}, "");
    public static final String combined = StringDecoder.decode(new byte[]{}, "");
    public static final String rewardVideo = StringDecoder.decode(new byte[]{}, "");
    public static final String secondaryTemplate = StringDecoder.decode(new byte[]{}, "");
    public static final String tertiaryTemplate = StringDecoder.decode(new byte[]{}, "");
    public static final String fullScreen = StringDecoder.decode(new byte[]{}, "");
    public static final String template = StringDecoder.decode(new byte[]{}, "");
    /**
     * Together with configKey12, an event name that makes handleEvent hide or show the floating
     * button, depending on the event type.
     */
    public static final String configKey11 = StringDecoder.decode(new byte[]{}, "");
    public static final String configKey12 = StringDecoder.decode(new byte[]{}, "");
    public static final String secondaryReward = StringDecoder.decode(new byte[]{}, "");
    public static final String messageState = StringDecoder.decode(new byte[]{}, "");
    public static final String requestSuffix = StringDecoder.decode(new byte[]{}, "");
    public static final String counterSuffix = StringDecoder.decode(new byte[]{}, "");
    public static final String templateCounterKey = StringDecoder.decode(new byte[]{}, "");
    public static final String sideTemplateCounterKey = StringDecoder.decode(new byte[]{}, "");
    public static final String configKey19 = StringDecoder.decode(new byte[]{}, "");
    public static final String configKey20 = StringDecoder.decode(new byte[]{}, "");
    public static final String configKey21 = StringDecoder.decode(new byte[]{}, "");
    public static final String configKey22 = StringDecoder.decode(new byte[]{}, "");
    public static final String configKey23 = StringDecoder.decode(new byte[]{}, "");
    /**
     * Tag that handleEvent passes to FloatingX.isInstalled and FloatingX.control to find the
     * floating button instance.
     */
    public static final String floatingButtonTag = StringDecoder.decode(new byte[]{}, "");
}
