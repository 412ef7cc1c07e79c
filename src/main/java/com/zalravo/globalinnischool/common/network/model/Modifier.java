package com.zalravo.globalinnischool.common.network.model;

/**
 * The member who last changed an article or comment: the same shape as its register entry.
 */
public class Modifier extends Register {
}
