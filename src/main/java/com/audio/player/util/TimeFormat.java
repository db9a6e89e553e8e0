package com.audio.player.util;

import java.util.Locale;

public class TimeFormat {

    /**
     * "mm:ss" or "hh:mm:ss" to milliseconds; text that is not a time gives 0.
     */
    public static long parseTime(String time) {
        long seconds = 0;
        try {
            for (String part : time.split(":")) {
                seconds = seconds * 60 + Long.parseLong(part.trim());
            }
        } catch (RuntimeException e) {
            return 0;
        }
        return seconds * 1000;
    }

    /**
     * Milliseconds to "mm:ss".
     */
    public static String format(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
