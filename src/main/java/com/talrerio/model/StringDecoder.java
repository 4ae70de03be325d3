package com.talrerio.model;

/**
 * Turns a hidden name's number codes into a stable key. The codes are not decoded: the key is
 * made from the codes themselves, so the same codes always give the same key.
 */
public final class StringDecoder {

    public static String decode(int... codes) {
        // Example: codes 3 and 14 give "k_3_14"; no codes at all give "k".
        final StringBuilder key = new StringBuilder("k");
        for (int code : codes) {
            key.append('_').append(code);
        }
        return key.toString();
    }
}
