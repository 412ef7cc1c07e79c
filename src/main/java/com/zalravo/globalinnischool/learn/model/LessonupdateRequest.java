/*
 * Request body for lesson progress; the constructor takes total before current, so (120, 30)
 * stores 30 of 120.
 */
package com.zalravo.globalinnischool.learn.model;

public class LessonupdateRequest {
	private double current;
	private double total;
	public LessonupdateRequest(double total,double current){
		this.current=current;
		this.total=total;
	}
}
