/*
 * Gson-mapped progress record for one language id, holding current and total as doubles with plain
 * getters and setters.
 */
package com.zalravo.globalinnischool.learn.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LessonProgressInfo {

	@Expose
	@SerializedName("languageId")
	private String languageId;
	@Expose
	@SerializedName("current")
	private double current;
	@Expose
	@SerializedName("total")
	private double total;

	public String getLanguageId() {
		return languageId;
	}

	public void setLanguageId(String languageId) {
		this.languageId = languageId;
	}

	public double getCurrent() {
		return current;
	}

	public void setCurrent(double current) {
		this.current = current;
	}

	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	/**
	 * Builds a debug string, e.g. languageId "en", current 12 and total 40 print as
	 * LessonProgressInfo{languageId='en', current=12.0, total=40.0}.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("LessonProgressInfo{");
		sb.append("languageId='").append(languageId).append('\'');
		sb.append(", current=").append(current);
		sb.append(", total=").append(total);
		sb.append('}');
		return sb.toString();
	}
}
