/*
 * Plain holder for one course information row with an int icon, a label text and a value string.
 */
package com.zalravo.globalinnischool.offline.model;

public class CourseInfoItem {
    public int icon;
    public String text;
    public String value;
}
