/*
 * Plain mutable holder pairing a text string with a value string.
 */
package com.zalravo.globalinnischool.learn.model;

public class PeriodModel {
	public String text;
	public String value;
}
