/*
 * Maps an update response with a Meta and a public Data object carrying ids, language, rate, last
 * and a status Category.
 */
package com.zalravo.globalinnischool.learn.model;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Category;
import com.zalravo.globalinnischool.common.network.model.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LessonupdateResponse implements CommonResponse {
	@Expose
	@SerializedName("meta")
	private Meta meta;

	@Override
	public Meta getMeta() {
		return meta;
	}

	@Override
	public void setMeta(Meta meta) {
	}

	/**
	 * Every numeric field is a boxed Integer, so a key missing from the JSON leaves null rather
	 * than 0.
	 */
	public class Data {
		public Integer id;
		public Integer degreeId;
		public String language;
		public Integer rate;
		public Integer last;
		public Category status;

	}
	public Data data;
}
