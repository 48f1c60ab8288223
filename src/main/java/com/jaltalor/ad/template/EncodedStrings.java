package com.jaltalor.ad.template;

import com.StringDecoder;

public class EncodedStrings {
    public static final String text01;
    public static final String text02;
    public static final String text03;
    public static final String text04;
    public static final String text05;
    public static final String text06;
    public static final String text07;
    public static final String text08;
    public static final String text09;
    public static final String text10;
    public static final String text11;
    public static final String text12;
    public static final String text13;
    public static final String text14;
    public static final String text15;
    public static final String text16;
    public static final String text17;
    public static final String text18;
    public static final String text19;
    public static final String text20;
    public static final String text21;
    public static final String text22;
    public static final String text23;
    public static final String text24;

    static {
        String key = "";
        text01 = StringDecoder.decode(new byte[]{}, key);
        text02 = StringDecoder.decode(new byte[]{}, key);
        text03 = StringDecoder.decode(new byte[]{}, key);
        text04 = StringDecoder.decode(new byte[]{}, key);
        text05 = StringDecoder.decode(new byte[]{}, key);
        text06 = StringDecoder.decode(new byte[]{}, key);
        text07 = StringDecoder.decode(new byte[]{}, key);
        text08 = StringDecoder.decode(new byte[0], key);
        text09 = StringDecoder.decode(new byte[0], key);
        text10 = StringDecoder.decode(new byte[0], key);
        text11 = StringDecoder.decode(new byte[0], key);
        text12 = StringDecoder.decode(new byte[]{}, key);
        text13 = StringDecoder.decode(new byte[]{}, key);
        text14 = StringDecoder.decode(new byte[0], key);
        text15 = StringDecoder.decode(new byte[0], key);
        text16 = StringDecoder.decode(new byte[0], key);
        text17 = StringDecoder.decode(new byte[0], key);
        text18 = StringDecoder.decode(new byte[]{}, key);
        text19 = StringDecoder.decode(new byte[]{}, key);
        text20 = StringDecoder.decode(new byte[]{}, key);
        text21 = StringDecoder.decode(new byte[]{}, key);
        text22 = StringDecoder.decode(new byte[]{}, key);
        text23 = StringDecoder.decode(new byte[]{}, key);
        text24 = StringDecoder.decode(new byte[]{}, key);
    }
}
