package com.zalravo.globalinnischool.util;

/**
 * A dotted version such as "1.4.6", compared part by part as numbers, so "1.4.10" is newer than
 * "1.4.9". A missing part counts as 0, so "1.5" and "1.5.0" are equal.
 */
public class ComparableVersion implements Comparable<ComparableVersion> {
    private final String[] parts;

    public ComparableVersion(String version) {
        parts = version == null ? new String[0] : version.trim().split("\\.");
    }

    @Override
    public int compareTo(ComparableVersion other) {
        for (int i = 0; i < Math.max(parts.length, other.parts.length); i++) {
            int c = Long.compare(number(i), other.number(i));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private long number(int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
