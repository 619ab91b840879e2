/*
 * Maps each character of a text to one upper-case initial and joins them, so the output is as long
 * as the input. Chinese characters are looked up by their GB2312 code in the STARTS ranges.
 */
package com.valrarix.demo.baseutils.util;

import java.nio.charset.Charset;

/**
 * Upper-case pinyin initials of a text ("北京" gives "BJ"), from the GB2312 order of the
 * common Chinese characters. Latin letters stay as letters; anything else gives '#'.
 */
public class FirstLetter {

    // GB2312 area*100+position where each initial's first character stands
    private static final int[] STARTS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106,
            3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    private static final Charset GB2312 = Charset.forName("GB2312");

    public static String getSpells(String chinese) {
        StringBuilder spells = new StringBuilder();
        for (int i = 0; i < chinese.length(); i++) {
            spells.append(firstLetter(chinese.charAt(i)));
        }
        return spells.toString();
    }

    private static char firstLetter(char c) {
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return Character.toUpperCase(c);
        }
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        if (bytes.length == 2) {
            // Each GB2312 byte minus 160 gives the area and the position, combined as
            // area*100+position, the form that STARTS uses.
            int code = ((bytes[0] & 0xff) - 160) * 100 + (bytes[1] & 0xff) - 160;
            for (int i = 0; i < LETTERS.length(); i++) {
                // LETTERS has one entry fewer than STARTS, so STARTS[i + 1] closes the last range.
                // Codes below 1601, or from 5590 up, give '#'.
                if (code >= STARTS[i] && code < STARTS[i + 1]) {
                    return LETTERS.charAt(i);
                }
            }
        }
        return '#';
    }
}
