package com.zalravo.globalinnischool.common.network.model;

/**
 * The "goods" object of a course. No caller reads any of its values, so it maps no keys; Gson
 * skips the ones the server sends.
 */
public class Goods {

    @Override
    public String toString() {
        return "Goods{}";
    }
}
