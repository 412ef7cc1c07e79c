package com.zalravo.globalinnischool.common.network.model;

/**
 * The "modifierInfo" object of a course. No caller reads any of its values, so it maps no keys;
 * Gson skips the ones the server sends.
 */
public class ModifierInfo {

    @Override
    public String toString() {
        return "ModifierInfo{}";
    }
}
