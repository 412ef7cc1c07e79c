package com.zalravo.globalinnischool.common.network.model;

/**
 * The posting period of a course, in epoch milliseconds.
 */
public class Post extends Period {
}
