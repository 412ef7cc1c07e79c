/*
 * Holds the plain values of one badge row. An assignTime of 0 makes the adapter hide the date.
 */
package com.zalravo.globalinnischool.badge.model;

import com.zalravo.globalinnischool.common.network.model.Image;

public class BadgeItem {
    public boolean achieved;
    public long assignTime;
    public Image  image;
    public String name;
    public Integer number;
    public Integer achievedCount;
}
