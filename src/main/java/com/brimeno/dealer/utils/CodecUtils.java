package com.brimeno.dealer.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class CodecUtils {

    /** Base64 (UTF-8) to text; text that is not valid Base64 comes back unchanged. */
    public static String decodeBase64String(String str) {
        try {
            return new String(Base64.getDecoder().decode(str), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return str;
        }
    }
}
