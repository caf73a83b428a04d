package com.ralvenia.download.util;

import java.util.Locale;

/**
 * Formats sizes for display.
 */
public class Utils {

    /**
     * A byte count for display, e.g. "0B", "512B", "3.25KB", "1.20MB".
     */
    public static String FormetFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        double size = bytes;
        String[] units = {"KB", "MB", "GB"};
        int unit = -1;
        // Stops at GB, so larger sizes stay in GB: 2^40 bytes gives "1024.00GB". Locale.US keeps
        // the decimal point a dot.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", size, units[unit]);
    }
}
