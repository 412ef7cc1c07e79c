/*
 * Gson-mapped response whose "data" key holds an array of Category objects and whose "meta" key
 * holds a Meta, read through the CommonResponse accessors.
 */
package com.zalravo.globalinnischool.learn.model;

import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Category;
import com.zalravo.globalinnischool.common.network.model.Meta;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommentFilterResponse implements CommonResponse {
	@Expose
	@SerializedName("data")
	private Category[] data;
	@Expose
	@SerializedName("meta")
	private Meta meta;

	@Override
	public Meta getMeta() {
		return meta;
	}

	@Override
	public void setMeta(Meta meta) {
		this.meta = meta;
	}

	/**
	 * Returns the stored array itself, so callers share it, or null when the JSON had no data key.
	 */
	public Category[] getData() {
		return data;
	}
}
