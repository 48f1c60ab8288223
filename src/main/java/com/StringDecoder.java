package com;

import java.nio.charset.StandardCharsets;

/**
 * Turns the project's hidden strings into text. It hands the bytes back as they stand and uses
 * no key, so each string is exactly the bytes its caller gives.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(byte[] data, String key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
