/*
 * Plain mutable holder for a text, a value and a nullable Integer image.
 */
package com.zalravo.globalinnischool.learn.model;

public class CompletionPolicyModel {
	public String text;
	public String value;
	public Integer image;
}
