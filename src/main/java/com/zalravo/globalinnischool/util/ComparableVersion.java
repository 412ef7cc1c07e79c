package com.zalravo.globalinnischool.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A version string such as "1.4.6", compared part by part: 1.4.6 < 1.4.10 < 1.5.
 * Parts are split on '.', '-' and '_'. Numeric parts compare as numbers, other parts as text
 * (case-insensitive), and a numeric part sorts after a text part. Missing trailing parts count as 0,
 * so "1.5" equals "1.5.0". A null or empty string is version 0.
 */
public class ComparableVersion implements Comparable<ComparableVersion> {

    private final String value;
    private final List<String> parts;

    public ComparableVersion(String version) {
        this.value = version == null ? "" : version.trim();
        this.parts = parse(this.value);
    }

    private static List<String> parse(String version) {
        List<String> result = new ArrayList<>();
        if (version.isEmpty()) {
            return result;
        }
        for (String part : version.split("[.\\-_]")) {
            result.add(part.trim());
        }
        // "1.5.0" and "1.5" are the same version.
        while (!result.isEmpty() && isZero(result.get(result.size() - 1))) {
            result.remove(result.size() - 1);
        }
        return Collections.unmodifiableList(result);
    }

    private static boolean isNumeric(String part) {
        if (part.isEmpty()) {
            return false;
        }
        for (int i = 0; i < part.length(); i++) {
            if (!Character.isDigit(part.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static boolean isZero(String part) {
        if (part.isEmpty()) {
            return true;
        }
        if (!isNumeric(part)) {
            return false;
        }
        for (int i = 0; i < part.length(); i++) {
            if (part.charAt(i) != '0') {
                return false;
            }
        }
        return true;
    }

    private static int comparePart(String a, String b) {
        boolean aNum = isNumeric(a);
        boolean bNum = isNumeric(b);
        if (aNum && bNum) {
            return compareNumbers(a, b);
        }
        if (aNum) {
            return 1;
        }
        if (bNum) {
            return -1;
        }
        return a.compareToIgnoreCase(b);
    }

    /**
     * Compares digit strings of any length without overflow.
     */
    private static int compareNumbers(String a, String b) {
        String x = stripLeadingZeros(a);
        String y = stripLeadingZeros(b);
        if (x.length() != y.length()) {
            return x.length() < y.length() ? -1 : 1;
        }
        int c = x.compareTo(y);
        return c < 0 ? -1 : (c > 0 ? 1 : 0);
    }

    private static String stripLeadingZeros(String s) {
        int i = 0;
        while (i < s.length() - 1 && s.charAt(i) == '0') {
            i++;
        }
        return s.substring(i);
    }

    @Override
    public int compareTo(ComparableVersion other) {
        int n = Math.max(parts.size(), other.parts.size());
        for (int i = 0; i < n; i++) {
            String a = i < parts.size() ? parts.get(i) : "0";
            String b = i < other.parts.size() ? other.parts.get(i) : "0";
            int c = comparePart(a, b);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ComparableVersion && compareTo((ComparableVersion) o) == 0;
    }

    @Override
    public int hashCode() {
        int h = 1;
        for (String part : parts) {
            String key = isNumeric(part) ? stripLeadingZeros(part) : part.toLowerCase();
            h = 31 * h + key.hashCode();
        }
        return h;
    }

    @Override
    public String toString() {
        return value;
    }
}
